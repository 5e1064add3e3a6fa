/*
 * Filters the rain mod's particle spawning. The ParticleStyle.spawn call inside both tickSkyFX and
 * tickSurfaceFX is redirected through SableRainCompat.isSpawnBlocked, so a position the compat
 * layer rejects produces no particle. Allowed spawns pass every argument through unchanged, and no
 * state is kept between calls.
 */
package dev.torritia.mixin;

import dev.torritia.SableRainCompat;

import net.minecraft.client.multiplayer.ClientLevel;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

import pigcart.particlerain.ParticleSpawner;
import pigcart.particlerain.config.ParticleData;

@Mixin(ParticleSpawner.class)
public class ParticleSpawnerMixin {

    // Skips sky particle spawns at positions the compat layer blocks.
    @Redirect(method = "tickSkyFX", at = @At(value = "INVOKE", target = "Lpigcart/particlerain/config/ParticleData$ParticleStyle;spawn(Lnet/minecraft/client/multiplayer/ClientLevel;DDDLpigcart/particlerain/config/ParticleData;)V"))
    private static void particlerainsable$filterSkySpawn(ParticleData.ParticleStyle style, ClientLevel level, double x, double y, double z, ParticleData data) {
        // A blocked position is not moved or retried here; the spawn call just does not happen.
        if (!SableRainCompat.isSpawnBlocked(level, x, y, z)) {
            style.spawn(level, x, y, z, data);
        }
    }

    // Skips surface particle spawns at positions the compat layer blocks.
    @Redirect(method = "tickSurfaceFX", at = @At(value = "INVOKE", target = "Lpigcart/particlerain/config/ParticleData$ParticleStyle;spawn(Lnet/minecraft/client/multiplayer/ClientLevel;DDDLpigcart/particlerain/config/ParticleData;)V"))
    private static void particlerainsable$filterSurfaceSpawn(ParticleData.ParticleStyle style, ClientLevel level, double x, double y, double z, ParticleData data) {
        // The same check as the sky path, so sky and surface effects follow one blocking rule.
        if (!SableRainCompat.isSpawnBlocked(level, x, y, z)) {
            style.spawn(level, x, y, z, data);
        }
    }
}
