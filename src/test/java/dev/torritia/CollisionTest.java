/* Weather particles against sub-level blocks, in world space. */
package dev.torritia;

import static org.junit.jupiter.api.Assertions.*;

import dev.ryanhcode.sable.sublevel.SubLevel;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3d;
import org.junit.jupiter.api.Test;

import pigcart.particlerain.ParticleSpawner;
import pigcart.particlerain.particle.CustomParticle;

/**
 * Drops CustomParticles onto posed sub-level roofs and checks where they are removed, comparing
 * heights in plot space, where the top face of plot row 100 is y 101.0.
 */
class CollisionTest {

    final ClientLevel level = Host.level();

    // Ticks a particle falling at speed until it is removed; returns where it was hit, 0.03 back along the roof's world normal.
    Vec3 hitOf(SubLevel roof, double x, double y, double z, double speed) {
        CustomParticle particle = new CustomParticle(level, x, y, z, 0, -speed, 0);
        for (int tick = 0; tick < 30 && particle.isAlive(); tick++)
            particle.tick();
        assertFalse(particle.isAlive());
        // For a 20 degree tilt about z this is about (-0.342, 0.940, 0).
        Vec3 normal = roof.logicalPose().transformNormal(new Vec3(0, 1, 0));
        return particle.getPos().add(normal.x * -0.03, normal.y * -0.03, normal.z * -0.03);
    }

    static double plotY(SubLevel roof, Vec3 world) {
        return roof.logicalPose().transformPositionInverse(new Vector3d(world.x, world.y, world.z)).y;
    }

    @Test
    void particlesStopOnTheNearestTiltedRoof() {
        SubLevel roof = Host.roof(level, 1000, 100, 72.0, 20.0, 1, Host.STONE);
        Vec3 hit = hitOf(roof, 3.5, 80, 3.5, 1.0);
        // The offset adds 0.0103 to x, so exact x and z of 3.5 mean the particle rests 0.03 out
        // along the normal from where its straight fall meets the roof.
        assertEquals(3.5, hit.x, 1e-9);
        assertEquals(3.5, hit.z, 1e-9);
        assertEquals(101.0, plotY(roof, hit), 1e-9);

        // One move that crosses this roof, a lower one scaled by 4 and the floor stops on this roof.
        Host.roof(level, 1010, 200, 68.0, 20.0, 4, Host.STONE);
        // From y 90, one tick at speed 30 ends at y 60, past all three surfaces.
        assertEquals(101.0, plotY(roof, hitOf(roof, 3.5, 90, 3.5, 30.0)), 1e-9);
    }

    @Test
    void aWorldClipOnAPlotBlockIsMovedToTheWorld() {
        SubLevel roof = Host.roof(level, 1000, 100, 72.0, 20.0, 1, Host.STONE);
        Vec3 expected = roof.logicalPose().transformPosition(new Vec3(1003.5, 101.0, 1003.5));
        // From above the plot's own blocks, the hit is expected at the posed image of their top
        // face.
        assertEquals(0.0, hitOf(roof, 1003.5, 103, 1003.5, 1.0).distanceToSqr(expected), 1e-18);
    }

    @Test
    void particlesInsideFullSolidPlotBlocksVanish() {
        ParticleSpawner.IGNORED.add(Host.LEAVES);
        Host.roof(level, 1000, 100, 72.0, 0.0, 1, Host.STONE);
        Host.roof(level, 1010, 100, 76.0, 0.0, 1, Host.SLAB);
        Host.roof(level, 1020, 100, 80.0, 0.0, 1, Host.LEAVES);
        Host.roof(level, 1030, 400, 84.0, 0.0, 1, Host.STONE);
        // Each start is at a roof's centre, inside its block row; only y 72 should remove the
        // particle, not the slab, the ignored leaves or the stone in plot row 400.
        for (double y = 72.0; y <= 84.0; y += 4.0) {
            CustomParticle particle = new CustomParticle(level, 3.5, y, 3.5, 0, 0, 0);
            particle.tick();
            assertEquals(y != 72.0, particle.isAlive(), "at y " + y);
        }
    }
}
