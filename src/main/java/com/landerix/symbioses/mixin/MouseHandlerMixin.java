/*
 * Forwards the client's mouse input to SymbiosesClient at the head of each injected MouseHandler
 * method. Cursor moves and button events are always passed on, and vanilla handling then runs as
 * usual. A scroll is cancelled only when scrollPossessedHotbar reports that it consumed it.
 */
package com.landerix.symbioses.mixin;

import com.landerix.symbioses.SymbiosesClient;

import net.minecraft.client.MouseHandler;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Hands the client's mouse entry points to SymbiosesClient. Only a consumed scroll is cancelled.
 */
@Mixin(MouseHandler.class)
public abstract class MouseHandlerMixin {
    @Inject(method = "m_91561_", at = @At("HEAD"), remap = false)
    private void symbioses$mouseMoved(long window, double x, double y, CallbackInfo ci) {
        SymbiosesClient.mouseMoved(x, y);
    }

    @Inject(method = "m_91530_", at = @At("HEAD"), remap = false)
    private void symbioses$mouseButton(long window, int button, int action, int modifiers, CallbackInfo ci) {
        SymbiosesClient.mouseButton(button, action);
    }

    @Inject(method = "m_91526_", at = @At("HEAD"), cancellable = true, remap = false)
    private void symbioses$scroll(long window, double xOffset, double yOffset, CallbackInfo ci) {
        // Cancelling at HEAD skips the rest of the injected method, so a consumed scroll has no
        // vanilla effect; an unconsumed one falls through unchanged.
        if (SymbiosesClient.scrollPossessedHotbar(yOffset)) ci.cancel();
    }
}
