/*
 * Renders the particle engine an extra time at the AFTER_BLOCK_ENTITIES stage, before translucent
 * blocks. This happens only when the engine is marked with WeatherParticleFilter and
 * shouldRenderEarly agrees. While that call runs, prePass is true, so other code can use isPrePass
 * to tell the early draw apart from the normal one. Three static flags hold the state: prePass for
 * the length of the call, failed to stop every later pass after one exception, and reported to log
 * the mode decision once.
 */
package dev.torritia;

import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.Minecraft;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Renders the weather particles at the {@code AFTER_BLOCK_ENTITIES} stage, before
 * translucent blocks, so that rain stays visible through glass - see
 * {@link TorriTiaConfig.GlassMode} for when this pass runs.
 *
 * <p>If the pass ever fails, it stays off for the rest of the session and the stock
 * particle order is used.
 */
@EventBusSubscriber(modid = ParticleRainSable.MOD_ID, value = Dist.CLIENT)
public final class WeatherParticleRenderPass {

    private static final Logger LOGGER = LoggerFactory.getLogger("ParticleRainSable");

    /** Whether the engine is currently inside this pass. */
    private static boolean prePass;

    /** Set after a failed pre-pass; the pass then stays off. */
    private static boolean failed;

    /** Whether the configuration resolution has been reported for this session. */
    private static boolean reported;

    private WeatherParticleRenderPass() {
    }

    /** Whether the engine is currently inside this pass. */
    public static boolean isPrePass() {
        // This is true only while the render call below is running; the finally block clears it
        // even when that call fails.
        return prePass;
    }

    @SubscribeEvent
    public static void onRenderLevelStage(RenderLevelStageEvent event) {
        // The cheapest checks come first: after a failure, or at any other stage, nothing else is
        // evaluated.
        if (failed || event.getStage() != RenderLevelStageEvent.Stage.AFTER_BLOCK_ENTITIES)
            return;

        Minecraft minecraft = Minecraft.getInstance();
        // With no level loaded there is nothing to draw.
        if (minecraft.level == null)
            return;

        // Only engines marked as carrying weather particles are rendered early.
        if (!(minecraft.particleEngine instanceof WeatherParticleFilter))
            return;

        if (!shouldRenderEarly())
            return;

        prePass = true;
        try {
            // The filter accepts every render type, so this call does no narrowing of its own.
            minecraft.particleEngine.render(
                minecraft.gameRenderer.lightTexture(),
                event.getCamera(),
                event.getPartialTick().getGameTimeDeltaPartialTick(false),
                event.getFrustum(),
                type -> true
            );
        } catch (Throwable throwable) {
            // failed is never cleared, so the pass stays off until the client restarts.
            failed = true;
            LOGGER.error("[particlerainsable] could not render weather particles before glass - falling back to stock particle order", throwable);
        } finally {
            prePass = false;
            // Depth writes are switched back on whether or not the render succeeded, before the
            // translucent pass that follows.
            RenderSystem.depthMask(true);
        }
    }

    /** The mode resolution, reported once per session. */
    private static boolean shouldRenderEarly() {
        // The mode and the shader check are both read on every call, so a config change or a
        // toggled pack takes effect on the next frame; only the log line is one-shot.
        TorriTiaConfig.GlassMode mode = TorriTiaConfig.glassMode();
        boolean early = switch (mode) {
            case ALWAYS -> true;
            case NEVER -> false;
            case AUTO -> !ShaderPacks.inUse();
        };

        // Only the first decision is logged; later changes of mode are not reported again.
        if (!reported) {
            reported = true;

            if (early)
                LOGGER.debug("rain-through-glass pass enabled (glass_mode={})", mode);
            else if (mode == TorriTiaConfig.GlassMode.AUTO)
                LOGGER.info("shader pack detected - rain-through-glass pass disabled, stock particle order is used (set glass_mode=ALWAYS in the client config to force it)");
            else
                LOGGER.debug("rain-through-glass pass disabled (glass_mode={})", mode);
        }

        return early;
    }
}
