/*
 * Filters keyboard input for bonding and possession states through two head injections: m_90889_
 * for typed characters and m_90893_ for key events. The key handler tests the mod keys in a fixed
 * order: ability list cycling, eat host, take control, partial form, floating head, tendril mode,
 * evoker abilities and transformation. Each of these sends at most one BondingManager request on a
 * press and cancels, so the vanilla binding never fires as well. After them, active host control
 * applies a lock whose strength depends on hostPartialControlMode.
 */
package com.landerix.symbioses.mixin;

import com.landerix.symbioses.BondingManager;
import com.landerix.symbioses.SymbiosesClient;

import net.minecraft.client.KeyboardHandler;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.ChatScreen;

import org.lwjgl.glfw.GLFW;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(KeyboardHandler.class)
public abstract class KeyboardHandlerMixin {
    // Typed characters are blocked while the host is controlled, except in chat.
    @Inject(method = "m_90889_", at = @At("HEAD"), cancellable = true, remap = false)
    private void symbioses$lockPossessedHostTyping(long handle, int codePoint, int modifiers, CallbackInfo ci) {
        if (!SymbiosesClient.isHostControlActive()) return;
        // A null screen also fails the instanceof test, so typed characters are dropped in game as
        // well as in every non-chat screen.
        if (!(Minecraft.m_91087_().f_91080_ instanceof ChatScreen)) ci.cancel();
    }

    @Inject(method = "m_90893_", at = @At("HEAD"), cancellable = true, remap = false)
    private void symbioses$lockPossessedHostKeyboard(long handle, int key, int scancode, int action, int modifiers, CallbackInfo ci) {
        Minecraft minecraft = Minecraft.m_91087_();
        // With any screen open (f_91080_ non-null), every key reaches vanilla unchanged, so none
        // of the rules below apply in menus.
        if (minecraft.f_91080_ != null) return;
        // A passive bonded observer gets no hand or hotbar keys.
        if (action != GLFW.GLFW_RELEASE && SymbiosesClient.isPassiveBondedObserver()) {
            // The key is tested against f_92094_, f_92093_ and every mapping in f_92056_; a press
            // or repeat that matches any of them is cancelled, while releases pass so vanilla
            // still sees the key go up.
            boolean possible = minecraft.f_91066_.f_92094_.m_90832_(key, scancode)
                    || minecraft.f_91066_.f_92093_.m_90832_(key, scancode);
            for (var mapping : minecraft.f_91066_.f_92056_) {
                possible |= mapping.m_90832_(key, scancode);
            }
            if (possible) {
                ci.cancel();
                return;
            }
        }
        // Only GLFW_PRESS triggers mod actions, so repeats and releases of these keys fall through
        // to the later checks.
        if (action == GLFW.GLFW_PRESS && SymbiosesClient.cycleAdaptiveAbilityList(key, scancode)) {
            ci.cancel();
            return;
        }
        if (action == GLFW.GLFW_PRESS && SymbiosesClient.isBonded()
                && SymbiosesClient.matchesEatHostKey(key, scancode)) {
            BondingManager.sendEatHost();
            ci.cancel();
            return;
        }
        // Take control and partial form are both refused in full-body, head or roaming mode; the
        // key then continues down the chain and may reach vanilla.
        if (action == GLFW.GLFW_PRESS && SymbiosesClient.isBonded()
                && !SymbiosesClient.isFullBodyController()
                && !SymbiosesClient.isHeadMode() && !SymbiosesClient.isRoamingMode()
                && SymbiosesClient.matchesTakeControlKey(key, scancode)) {
            BondingManager.sendTakeControlToggle();
            ci.cancel();
            return;
        }
        if (action == GLFW.GLFW_PRESS
                && SymbiosesClient.matchesPartialFormKey(key, scancode)
                && SymbiosesClient.isBonded()
                && !SymbiosesClient.isFullBodyController()
                && !SymbiosesClient.isHeadMode() && !SymbiosesClient.isRoamingMode()) {
            BondingManager.sendPartialFormToggle();
            ci.cancel();
            return;
        }
        // Partial modes swallow the floating-head key; full-body control uses it
        // for the half-face toggle, everything else for head mode.
        if (action == GLFW.GLFW_PRESS
                && SymbiosesClient.matchesFloatingHeadKey(key, scancode)
                && SymbiosesClient.isBonded()) {
            // Any nonzero bondedPartialMode swallows the key without sending a request.
            if (SymbiosesClient.bondedPartialMode() != 0) {
                ci.cancel();
                return;
            }
            if (SymbiosesClient.isFullBodyController()) {
                BondingManager.sendHalfFaceToggle();
            } else {
                BondingManager.sendHeadModeToggle();
            }
            ci.cancel();
            return;
        }
        // Unlike take control, this check does not exclude roaming mode, so the toggle can still
        // be sent while roaming is on.
        if (action == GLFW.GLFW_PRESS && SymbiosesClient.isBonded()
                && !SymbiosesClient.isFullBodyController()
                && !SymbiosesClient.isHeadMode()
                && SymbiosesClient.matchesTendrilModeKey(key, scancode)) {
            BondingManager.sendRoamingModeToggle();
            ci.cancel();
            return;
        }
        if (action == GLFW.GLFW_PRESS && SymbiosesClient.isEvokerHost()) {
            // Ability slot 1 sends evoker ability 2 and slot 2 sends ability 3; any other key
            // falls through.
            if (SymbiosesClient.isFsangAbilityKey(1, key, scancode)) {
                BondingManager.sendEvokerAbility(2);
                ci.cancel();
                return;
            }
            if (SymbiosesClient.isFsangAbilityKey(2, key, scancode)) {
                BondingManager.sendEvokerAbility(3);
                ci.cancel();
                return;
            }
        }
        if (action == GLFW.GLFW_PRESS && SymbiosesClient.isFsangTransformationKey(key, scancode)) {
            // Outside symbiote power mode the key keeps its normal handling;
            // head mode swallows it.
            if (SymbiosesClient.isBonded()) {
                if (!SymbiosesClient.isSymbiotePowerMode()) return;
                if (SymbiosesClient.isHeadMode()) { ci.cancel(); return; }
                BondingManager.sendFullSymbioteToggle();
                ci.cancel();
                return;
            }
            // A possessed client whose host control or full-body host view is active has the
            // transformation key swallowed; otherwise the key falls through.
            if (SymbiosesClient.isBeingPossessed()
                    && (SymbiosesClient.isHostControlActive() || SymbiosesClient.isFullBodyHostView())) {
                ci.cancel();
                return;
            }
        }
        if (!SymbiosesClient.isHostControlActive()) return;

        // Mode 2 passes every key. Mode 1 blocks only the same mapping set used for the observer,
        // and like it lets releases pass. Any other value reaches the full lock below.
        int partialMode = SymbiosesClient.hostPartialControlMode();
        if (partialMode == 2) return;
        if (partialMode == 1) {
            boolean possibleHostControl = minecraft.f_91066_.f_92094_.m_90832_(key, scancode)
                    || minecraft.f_91066_.f_92093_.m_90832_(key, scancode);
            for (var mapping : minecraft.f_91066_.f_92056_) {
                possibleHostControl |= mapping.m_90832_(key, scancode);
            }
            if (possibleHostControl && action != GLFW.GLFW_RELEASE) ci.cancel();
            return;
        }

        // Releases always pass; presses are blocked except function keys,
        // Escape and the one exempt binding.
        if (action == GLFW.GLFW_RELEASE) return;
        // F1 through F12 pass as one contiguous range of GLFW key codes.
        if (key >= GLFW.GLFW_KEY_F1 && key <= GLFW.GLFW_KEY_F12) return;
        if (key == GLFW.GLFW_KEY_ESCAPE) return;
        if (minecraft.f_91066_.f_92098_.m_90832_(key, scancode)) return;
        ci.cancel();
    }
}
