/*
 * Moves the camera at the tail of Camera.m_90575_, after vanilla has placed it, using the first
 * source that applies: a captured position, the full-body view entity, the head view entity, or
 * the bonded host. Each branch writes through the two @Invoker methods and then returns, so a
 * later branch never overrides an earlier one. The three static fields carry state from one frame
 * to the next to hold the eye height of a grounded illager host steady.
 */
package com.landerix.symbioses.mixin;

import com.landerix.symbioses.SymbiosesClient;

import net.minecraft.client.Camera;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Camera.class)
public abstract class CameraMixin {

    @Invoker(value = "m_90584_", remap = false)
    protected abstract void symbioses$setPosition(double x, double y, double z);

    @Invoker(value = "m_90572_", remap = false)
    protected abstract void symbioses$setRotation(float yRot, float xRot);

    /**
     * Entity id of the host whose grounded eye height is cached; it starts at Integer.MIN_VALUE so
     * it matches no earlier host.
     */
    private static int symbioses$groundedHostId = Integer.MIN_VALUE;

    /**
     * Cached eye Y reused while the illager host stays grounded.
     */
    private static double symbioses$groundedEyeY;

    /**
     * Whether the previous frame took the grounded illager path; false forces a fresh eye height
     * on the next grounded frame.
     */
    private static boolean symbioses$wasGrounded;

    @Inject(method = "m_90575_", at = @At("TAIL"), remap = false)
    private void symbioses$hostView(BlockGetter level, Entity cameraOwner, boolean detached,
                                    boolean mirrored, float partialTick, CallbackInfo ci) {
        Vec3 captured = SymbiosesClient.capturedCameraPosition(partialTick);
        // A captured position replaces only the location and keeps the rotation vanilla set, and
        // it applies even when the camera is detached.
        if (captured != null) {
            symbioses$setPosition(captured.f_82479_, captured.f_82480_, captured.f_82481_);
            return;
        }
        var fullBody = SymbiosesClient.fullBodyViewEntity();
        // The full-body view adds fullBody.m_20192_() to Y and takes both yaw and pitch from that
        // entity, not from cameraOwner.
        if (!detached && fullBody != null) {
            symbioses$setPosition(
                    Mth.m_14139_(partialTick, fullBody.f_19790_, fullBody.m_20185_()),
                    Mth.m_14139_(partialTick, fullBody.f_19791_, fullBody.m_20186_()) + fullBody.m_20192_(),
                    Mth.m_14139_(partialTick, fullBody.f_19792_, fullBody.m_20189_()));
            symbioses$setRotation(
                    Mth.m_14189_(partialTick, fullBody.f_19859_, fullBody.m_146908_()),
                    Mth.m_14179_(partialTick, fullBody.f_19860_, fullBody.m_146909_()));
            return;
        }
        var head = SymbiosesClient.headViewEntity();
        // The head view uses the head entity's Y without the m_20192_ offset, while the rotation
        // still comes from cameraOwner.
        if (head != null && !detached) {
            symbioses$setPosition(
                    Mth.m_14139_(partialTick, head.f_19790_, head.m_20185_()),
                    Mth.m_14139_(partialTick, head.f_19791_, head.m_20186_()),
                    Mth.m_14139_(partialTick, head.f_19792_, head.m_20189_()));
            symbioses$setRotation(
                    Mth.m_14189_(partialTick, cameraOwner.f_19859_, cameraOwner.m_146908_()),
                    Mth.m_14179_(partialTick, cameraOwner.f_19860_, cameraOwner.m_146909_()));
            return;
        }
        // Roaming has no camera override - take the normal player-eye view.
        if (SymbiosesClient.isFullBodyController() || SymbiosesClient.isRoamingMode()) return;
        // Detached cameras and unbonded clients keep the vanilla placement.
        if (detached || !SymbiosesClient.isBonded()) return;
        var host = SymbiosesClient.bondedHost();
        if (host == null) return;
        double hostY = Mth.m_14139_(partialTick, host.f_19791_, host.m_20186_()) + host.m_20192_();
        // For a grounded illager host, the cached Y is kept while the host id is unchanged and the
        // new Y stays within 0.24 of it. For example, with a cached 65.62, a new 65.80 differs by
        // 0.18, so the camera stays at 65.62; a new 65.90 differs by 0.28, so the cache becomes
        // 65.90.
        if (SymbiosesClient.isIllagerHost() && host.m_20096_()) {
            if (!symbioses$wasGrounded
                    || symbioses$groundedHostId != host.m_19879_()
                    || Math.abs(hostY - symbioses$groundedEyeY) >= 0.24) {
                symbioses$groundedEyeY = hostY;
            }
            hostY = symbioses$groundedEyeY;
            symbioses$groundedHostId = host.m_19879_();
            symbioses$wasGrounded = true;
        } else {
            symbioses$wasGrounded = false;
            symbioses$groundedHostId = host.m_19879_();
            symbioses$groundedEyeY = hostY;
        }
        symbioses$setPosition(
                Mth.m_14139_(partialTick, host.f_19790_, host.m_20185_()),
                hostY,
                Mth.m_14139_(partialTick, host.f_19792_, host.m_20189_()));
        // shouldFollowHostLook decides whether the rotation follows the host or stays with
        // cameraOwner; the position is the host's either way.
        if (SymbiosesClient.shouldFollowHostLook()) {
            symbioses$setRotation(
                    Mth.m_14189_(partialTick, host.f_19859_, host.m_146908_()),
                    Mth.m_14179_(partialTick, host.f_19860_, host.m_146909_()));
        } else {
            symbioses$setRotation(
                    Mth.m_14189_(partialTick, cameraOwner.f_19859_, cameraOwner.m_146908_()),
                    Mth.m_14179_(partialTick, cameraOwner.f_19860_, cameraOwner.m_146909_()));
        }
    }
}
