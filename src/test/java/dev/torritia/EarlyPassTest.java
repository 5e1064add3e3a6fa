/* The early render pass, by stage, level, glass mode and shader pack. */
package dev.torritia;

import static net.neoforged.neoforge.client.event.RenderLevelStageEvent.Stage.*;
import static org.junit.jupiter.api.Assertions.*;

import com.mojang.blaze3d.systems.RenderSystem;

import java.nio.file.Path;

import net.irisshaders.iris.api.v0.IrisApi;
import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Counts how often one idle particle is rendered during a single frame stage, which shows whether
 * that stage rendered the particle engine.
 */
class EarlyPassTest {

    /**
     * Shared by both tests, so the glass mode each test writes persists; each test writes its mode
     * before asserting.
     */
    @TempDir
    static Path dir;
    static ClientLevel level;
    static int renders;
    static boolean prePassInside;

    @BeforeAll
    static void start() {
        Host.start(dir);
        level = Host.level();
        Minecraft.getInstance().particleEngine.add(new Particle(level, 0, 70, 0) {
            @Override public void tick() { }
            @Override public void render(Camera camera, float partialTick) {
                renders++;
                // Records whether the pass reports itself as running while this particle is drawn.
                prePassInside = WeatherParticleRenderPass.isPrePass();
            }
        });
    }

    static int rendersIn(RenderLevelStageEvent.Stage stage) {
        renders = 0;
        Host.frame(stage);
        return renders;
    }

    @Test
    void alwaysRendersOnceAfterBlockEntities() throws Exception {
        Host.setGlassMode("ALWAYS");
        // Starts from a false depth mask, which is expected to be true again after the pass.
        RenderSystem.depthMask(false);
        assertEquals(1, rendersIn(AFTER_BLOCK_ENTITIES));
        assertTrue(prePassInside);
        assertFalse(WeatherParticleRenderPass.isPrePass());
        assertTrue(RenderSystem.isDepthMask());
        // The later translucent stage is expected not to render the particle again, so the pass
        // draws it once per frame.
        assertEquals(0, rendersIn(AFTER_TRANSLUCENT_BLOCKS));
        Minecraft.getInstance().level = null;
        assertEquals(0, rendersIn(AFTER_BLOCK_ENTITIES));
        // Restores the level, since Minecraft's instance is shared with the other test.
        Minecraft.getInstance().level = level;
    }

    @Test
    void glassModeAndShaderPackDecide() throws Exception {
        Host.setGlassMode("NEVER");
        assertEquals(0, rendersIn(AFTER_BLOCK_ENTITIES));
        Host.setGlassMode("AUTO");
        assertEquals(1, rendersIn(AFTER_BLOCK_ENTITIES));
        // In AUTO, a shader pack in use, or a failing query about one, keeps the early pass off.
        IrisApi.shaderPackInUse = () -> true;
        assertEquals(0, rendersIn(AFTER_BLOCK_ENTITIES));
        IrisApi.shaderPackInUse = () -> { throw new IllegalStateException("query failed"); };
        assertEquals(0, rendersIn(AFTER_BLOCK_ENTITIES));
    }
}
