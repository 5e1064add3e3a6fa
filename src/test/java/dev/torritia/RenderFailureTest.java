/* A render that throws is logged once and turns the early pass off. */
package dev.torritia;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.particle.Particle;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class RenderFailureTest {

    @Test
    void aFailedRenderTurnsThePassOff(@TempDir Path dir) throws Exception {
        Host.start(dir);
        Host.setGlassMode("ALWAYS");
        // An array, so the anonymous particle can count its renders.
        int[] renders = {0};
        Minecraft.getInstance().particleEngine.add(new Particle(Host.level(), 0, 70, 0) {
            @Override public void tick() { }
            @Override public void render(Camera camera, float partialTick) {
                // Only the first render throws; any later render would succeed and still count.
                if (renders[0]++ == 0)
                    throw new IllegalStateException("render failed");
            }
        });
        String log = Host.logs(() -> {
            Host.frame(RenderLevelStageEvent.Stage.AFTER_BLOCK_ENTITIES);
            Host.frame(RenderLevelStageEvent.Stage.AFTER_BLOCK_ENTITIES);
        });
        // One render after two frames: the second frame never reaches the particle because the
        // first failure turned the pass off.
        assertEquals(1, renders[0]);
        // Counts occurrences by splitting the log on the message; one line is expected for the two
        // frames.
        assertEquals(1, log.split("could not render weather particles before glass").length - 1, log);
    }
}
