/* The mod's start, its client config, the setup check and the tracking answers. */
package dev.torritia;

import static org.junit.jupiter.api.Assertions.*;

import dev.ryanhcode.sable.api.particle.ParticleSubLevelKickable;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import pigcart.particlerain.particle.CustomParticle;

class StartTest {

    /**
     * One config directory for the whole class, written once by start.
     */
    @TempDir
    static Path dir;
    static TorriTiaConfig.GlassMode before;
    static String log, file;

    @BeforeAll
    static void start() throws Exception {
        // Read before Host.start has run for this directory; a test below expects AUTO.
        before = TorriTiaConfig.glassMode();
        // Start and the client setup it posts are logged together, and the tests below search this
        // one capture.
        log = Host.logs(() -> Host.start(dir));
        file = Files.readString(dir.resolve("particlerainsable-client.toml"));
    }

    @Test
    void startWritesTheConfigWithItsComment() {
        // Start is expected to write AUTO as the default, along with the comment lines that
        // explain each mode.
        assertTrue(file.contains("glass_mode = \"AUTO\"") && file.contains("#NEVER  - disabled, stock Particle Rain behaviour."), file);
        assertTrue(log.contains("INFO ParticleRainSable - Particle Rain x Aeronautics Compat 1.0.6 enabled"), log);
    }

    @Test
    void clientSetupSeesTheMixin() {
        assertTrue(log.contains("DEBUG ParticleRainSable - CustomParticle mixin active"), log);
        assertFalse(log.contains("ERROR"), log);
    }

    @Test
    void glassModeIsReadFromTheFile() throws Exception {
        assertEquals(TorriTiaConfig.GlassMode.AUTO, before);
        // Each call to glassMode is expected to reread the file, and an unknown value falls back
        // to AUTO.
        Host.setGlassMode("NEVER");
        assertEquals(TorriTiaConfig.GlassMode.NEVER, TorriTiaConfig.glassMode());
        Host.setGlassMode("SOMETIMES");
        assertEquals(TorriTiaConfig.GlassMode.AUTO, TorriTiaConfig.glassMode());
    }

    @Test
    void customParticlesStayOutOfTracking() {
        // Typed as Object so the interface check happens at runtime on the particle's class.
        Object particle = new CustomParticle(Host.level(), 0, 70, 0, 0, 0, 0);
        ParticleSubLevelKickable kickable = assertInstanceOf(ParticleSubLevelKickable.class, particle);
        // Expected: ignore intersecting sub-levels, be kicked from tracking, never collide with a
        // tracked one.
        assertFalse(kickable.sable$shouldCareAboutIntersectingSubLevels());
        assertTrue(kickable.sable$shouldKickFromTracking());
        assertFalse(kickable.sable$shouldCollideWithTrackingSubLevel());
    }
}
