/* No rain spawns under a sub-level roof or inside its blocks. */
package dev.torritia;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

import org.junit.jupiter.api.Test;

import pigcart.particlerain.ParticleSpawner;
import pigcart.particlerain.config.ParticleData;

class SpawnTest {

    static final ParticleData RAIN = new ParticleData(1.0);

    // The particles that one spawn tick around (0, centreY, 0) spawned, over a level with one roof.
    static List<Particle> spawned(boolean sky, int centreY, double roofY, double degrees, BlockState roofBlock) {
        ClientLevel level = Host.level();
        Host.roof(level, 1000, 100, roofY, degrees, 1, roofBlock);
        // Each call builds a new level and clears the shared engine list, so only this tick's
        // spawns are counted; both spawn kinds are expected to try 25 points.
        List<Particle> particles = Minecraft.getInstance().particleEngine.particles;
        particles.clear();
        BlockPos centre = new BlockPos(0, centreY, 0);
        assertEquals(25, sky ? ParticleSpawner.tickSkyFX(level, centre, RAIN) : ParticleSpawner.tickSurfaceFX(level, centre, RAIN));
        // A copy, so the next call's clear does not empty the returned list.
        return List.copyOf(particles);
    }

    static boolean underTheRoof(Particle particle) {
        // The roof's 7 x 7 footprint around (3.5, 3.5) before tilting; the 20 degree tilt narrows
        // it on x to about 0.21 through 6.79.
        return particle.getPos().x > 0 && particle.getPos().x < 7 && particle.getPos().z > 0 && particle.getPos().z < 7;
    }

    @Test
    void skyAndSurfaceSpawnsSkipThePointsUnderTheRoof() {
        for (List<Particle> particles : List.of(spawned(false, 64, 72.0, 20.0, Host.STONE), spawned(true, 50, 72.0, 20.0, Host.STONE))) {
            // Nine of the 25 points are skipped, for surface spawns around y 64 and sky spawns
            // around y 50 alike.
            assertEquals(16, particles.size());
            assertTrue(particles.stream().noneMatch(SpawnTest::underTheRoof));
        }
    }

    @Test
    void ignoredOrFarRoofsBlockNothing() {
        ParticleSpawner.IGNORED.add(Host.LEAVES);
        // Ignored leaves and a flat stone roof at y 146 skip no points.
        assertEquals(25, spawned(false, 64, 72.0, 20.0, Host.LEAVES).size());
        assertEquals(25, spawned(false, 64, 146.0, 0.0, Host.STONE).size());
    }

    @Test
    void spawnsInsideSolidPlotBlocksAreSkipped() {
        List<Particle> particles = spawned(true, 64, 80.0, 0.0, Host.STONE);
        // A flat roof whose blocks span y 79.5 to 80.5, above a sky spawn centred at 64, is
        // expected to skip 9 points and leave none under it.
        assertEquals(16, particles.size());
        assertTrue(particles.stream().noneMatch(SpawnTest::underTheRoof));
    }
}
