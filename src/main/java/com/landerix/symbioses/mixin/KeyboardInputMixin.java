/*
 * Writes KeyboardInput's movement state at the head of m_214106_ and cancels the vanilla read for
 * each state it handles, checked in order: anchored, captured, bonded outside full-body and
 * roaming, then host control. Vanilla input runs only when none of these apply, or when host
 * control uses partial mode 1. The impulse pair is always derived from the same booleans, as +1, 0
 * or -1.
 */
package com.landerix.symbioses.mixin;

import com.landerix.symbioses.BondingManager;
import com.landerix.symbioses.SymbiosesClient;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.Input;
import net.minecraft.client.player.KeyboardInput;

import org.lwjgl.glfw.GLFW;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(KeyboardInput.class)
public abstract class KeyboardInputMixin extends Input {
    @Inject(method = "m_214106_", at = @At("HEAD"), cancellable = true, remap = false)
    private void symbioses$lockHostInput(boolean dismounting, float rounding, CallbackInfo ci) {
        // Anchored and captured states clear both impulses and every boolean, so the player gets
        // no movement input this tick.
        if (SymbiosesClient.isHostAnchored()) {
            f_108567_ = 0.0f; f_108566_ = 0.0f;
            f_108573_ = f_108568_ = f_108569_ = f_108570_ = f_108571_ = false;
            f_108572_ = false;
            ci.cancel();
            return;
        }
        if (SymbiosesClient.isCaptured()) {
            f_108567_ = 0.0f; f_108566_ = 0.0f;
            f_108573_ = f_108568_ = f_108569_ = f_108570_ = f_108571_ = false;
            f_108572_ = false;
            ci.cancel(); return;
        }
        // This branch always cancels, so the dismounting and rounding arguments never reach
        // vanilla here.
        if (SymbiosesClient.isBonded()
                && !SymbiosesClient.isFullBodyController()
                && !SymbiosesClient.isRoamingMode()) {
            if (SymbiosesClient.isAdaptiveBondedController()) {
                // Read the movement keys directly into full-strength impulses.
                Minecraft mc = Minecraft.m_91087_();
                f_108568_ = mc.f_91066_.f_92085_.m_90857_();
                f_108569_ = mc.f_91066_.f_92087_.m_90857_();
                f_108570_ = mc.f_91066_.f_92086_.m_90857_();
                f_108571_ = mc.f_91066_.f_92088_.m_90857_();
                f_108572_ = mc.f_91066_.f_92089_.m_90857_();
                f_108573_ = mc.f_91066_.f_92090_.m_90857_();
                // Forward and back held together give 1 - 1 = 0, and likewise for left and right.
                f_108567_ = (f_108568_ ? 1.0f : 0.0f) - (f_108569_ ? 1.0f : 0.0f);
                f_108566_ = (f_108570_ ? 1.0f : 0.0f) - (f_108571_ ? 1.0f : 0.0f);
                if (mc.f_91074_ != null) {
                    // Sprint is set when the f_92091_ mapping is down or either Control key is
                    // pressed, and both Control keys are read straight from the window handle.
                    mc.f_91074_.m_6858_(mc.f_91066_.f_92091_.m_90857_()
                            || GLFW.glfwGetKey(mc.m_91268_().m_85439_(), GLFW.GLFW_KEY_LEFT_CONTROL) == GLFW.GLFW_PRESS
                            || GLFW.glfwGetKey(mc.m_91268_().m_85439_(), GLFW.GLFW_KEY_RIGHT_CONTROL) == GLFW.GLFW_PRESS);
                }
            } else {
                f_108567_ = 0.0f; f_108566_ = 0.0f;
                f_108573_ = f_108568_ = f_108569_ = f_108570_ = f_108571_ = false;
                f_108572_ = false;
            }
            ci.cancel();
            return;
        }
        if (!SymbiosesClient.isHostControlActive()) return;
        // In mode 1 vanilla reads the keyboard, while the key handler blocks the mapped control
        // keys.
        if (SymbiosesClient.hostPartialControlMode() == 1) return;

        // Every flag comes from the host control packet, and its sprint value is also pushed onto
        // the player.
        BondingManager.ControlPacket controls = SymbiosesClient.hostControls();
        f_108568_ = controls.forward();
        f_108569_ = controls.back();
        f_108570_ = controls.left();
        f_108571_ = controls.right();
        f_108567_ = (f_108568_ ? 1.0f : 0.0f) - (f_108569_ ? 1.0f : 0.0f);
        f_108566_ = (f_108570_ ? 1.0f : 0.0f) - (f_108571_ ? 1.0f : 0.0f);
        f_108572_ = controls.jump();
        f_108573_ = controls.sneak();

        Minecraft hostClient = Minecraft.m_91087_();
        if (hostClient.f_91074_ != null) hostClient.f_91074_.m_6858_(controls.sprint());
        ci.cancel();
    }
}
