/*
 * Hooks the rain mod's CustomParticle into the Sable sub-level particle API. Three constant
 * answers make every such particle leave sub-level tracking and skip colliding with it. Its
 * collision raycast goes through SableRainCompat.resolveCollision. A check at the start of each
 * position update removes the particle when SableRainCompat reports a solid block at its position.
 */
package dev.torritia.mixin;

import dev.torritia.SableRainCompat;
import dev.ryanhcode.sable.api.particle.ParticleSubLevelKickable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import pigcart.particlerain.particle.CustomParticle;

@Mixin(CustomParticle.class)
public abstract class CustomParticleMixin implements ParticleSubLevelKickable {

    @Override
    public boolean sable$shouldCareAboutIntersectingSubLevels() {
        // Each of these overrides returns a constant, so every CustomParticle gives the same
        // answer whatever its position or state.
        return false;
    }

    @Override
    public boolean sable$shouldKickFromTracking() {
        return true;
    }

    @Override
    public boolean sable$shouldCollideWithTrackingSubLevel() {
        return false;
    }

    // Runs the normal world clip, then lets the compat layer handle hits against sub-levels.
    @Redirect(method = "tickCollisions", at = @At(value = "INVOKE", target = "Lnet/minecraft/client/multiplayer/ClientLevel;clip(Lnet/minecraft/world/level/ClipContext;)Lnet/minecraft/world/phys/BlockHitResult;"))
    private BlockHitResult particlerainsable$collideWithSubLevels(ClientLevel level, ClipContext context) {
        // The plain world clip result is returned unchanged, so the caller's own handling is the
        // same as without the redirect; resolveCollision works on the particle only as a side
        // effect.
        BlockHitResult hit = level.clip(context);
        // The double cast through Object is needed because the mixin class is not a Particle at
        // compile time; at runtime this is the CustomParticle instance.
        SableRainCompat.resolveCollision(level, hit, context.getFrom(), context.getTo(), (Particle) (Object) this);
        return hit;
    }

    // Removes the particle once it has moved into a solid block.
    @Inject(method = "onPositionUpdate", at = @At("HEAD"))
    private void particlerainsable$removeInsideSubLevel(CallbackInfo ci) {
        // The level can be null when no world is loaded, so the check is skipped instead of
        // failing.
        ClientLevel level = Minecraft.getInstance().level;
        if (level == null) {
            return;
        }
        Particle self = (Particle) (Object) this;
        Vec3 pos = self.getPos();
        // Because this runs at the head of onPositionUpdate, the check sees the position before
        // the rest of that method runs.
        if (SableRainCompat.isInsideSolidBlock(level, pos.x, pos.y, pos.z)) {
            self.remove();
        }
    }
}
