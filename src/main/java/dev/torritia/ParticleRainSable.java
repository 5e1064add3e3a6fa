/*
 * Mod entry point for the client. The constructor registers TorriTiaConfig.SPEC as the CLIENT
 * config, so glassMode can read it once it is loaded, and then logs startup. The nested
 * ClientSetup subscriber runs on the mod bus during client setup. It checks with a type test
 * whether CustomParticle implements ParticleSubLevelKickable at runtime. A failed check is only
 * logged as an error, and startup continues.
 */
package dev.torritia;

import dev.ryanhcode.sable.api.particle.ParticleSubLevelKickable;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pigcart.particlerain.particle.CustomParticle;

/**
 * Bridges Particle Rain weather particles with the Sable / Aeronautics physics framework so
 * that rain and snow collide with sub-levels and stay visible through glass.
 *
 * <p><b>Client-side only.</b> {@code @Mod(dist = Dist.CLIENT)} keeps the mod off the
 * dedicated server.
 *
 * <p><b>Fail-safe.</b> Every Sable call in {@link SableRainCompat} is guarded; after an
 * unexpected error the compatibility layer disables itself and the client falls back to
 * stock Particle Rain behaviour instead of crashing.
 */
@Mod(value = "particlerainsable", dist = Dist.CLIENT)
public final class ParticleRainSable {

    /**
     * Also serves as the modid for both event subscribers and as the prefix of SableRainCompat's
     * disable log line.
     */
    public static final String MOD_ID = "particlerainsable";

    private static final Logger LOGGER = LoggerFactory.getLogger("ParticleRainSable");

    /**
     * Registers the client config spec.
     */
    public ParticleRainSable(ModContainer container) {
        // Registration happens in the constructor, so the spec is known to the loader before any
        // config-dependent code can run.
        container.registerConfig(ModConfig.Type.CLIENT, TorriTiaConfig.SPEC);

        LOGGER.info("Particle Rain x Aeronautics Compat 1.0.6 enabled (client-side)");
    }

    /**
     * Startup verification: checks that {@link CustomParticle} was actually patched by the
     * mixin rather than merely existing.
     */
    @EventBusSubscriber(modid = MOD_ID, value = Dist.CLIENT, bus = EventBusSubscriber.Bus.MOD)
    public static final class ClientSetup {

        private ClientSetup() {
        }

        @SubscribeEvent
        public static void onClientSetup(FMLClientSetupEvent event) {
            // The test passes only when CustomParticle, as loaded, is assignable to
            // ParticleSubLevelKickable; per the log message, anything else means the mixin did not
            // apply.
            if (ParticleSubLevelKickable.class.isAssignableFrom(CustomParticle.class)) {
                LOGGER.debug("CustomParticle mixin active");
                return;
            }

            // Nothing is disabled here; the client keeps going and the particles behave as stock
            // Particle Rain.
            LOGGER.error("CustomParticle mixin was not applied - weather particles will behave like stock Particle Rain");
        }
    }
}
