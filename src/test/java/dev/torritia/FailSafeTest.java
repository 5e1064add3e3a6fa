/* After an unexpected error the compat layer logs once and stands aside. */
package dev.torritia;

import static org.junit.jupiter.api.Assertions.*;

import dev.ryanhcode.sable.Sable;
import dev.ryanhcode.sable.companion.math.Pose3dc;
import dev.ryanhcode.sable.sublevel.SubLevel;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;

import org.junit.jupiter.api.Test;

import pigcart.particlerain.ParticleSpawner;
import pigcart.particlerain.config.ParticleData;
import pigcart.particlerain.particle.CustomParticle;

class FailSafeTest {

    @Test
    void anErrorDisablesTheCompatLayer() {
        ClientLevel level = Host.level();
        SubLevel roof = Host.roof(level, 1000, 100, 72.0, 20.0, 1, Host.STONE);
        // The broken sub-level copies the roof's plot and pose but throws only from logicalPose;
        // its worldBounds reads the pose field, so intersection queries still find it and the
        // throw comes when the mod asks for its pose.
        Sable.HELPER.add(level, new SubLevel(new BlockPos(1000, 100, 1000), new BlockPos(1006, 100, 1006), roof.logicalPose()) {
            @Override public Pose3dc logicalPose() { throw new IllegalStateException("broken pose"); }
        });
        CustomParticle particle = new CustomParticle(level, 3.5, 80, 3.5, 0, -1, 0);
        String log = Host.logs(() -> {
            ParticleSpawner.tickSurfaceFX(level, new BlockPos(0, 64, 0), new ParticleData(1.0));
            for (int tick = 0; tick < 30 && particle.isAlive(); tick++)
                particle.tick();
        });
        // Spawning and falling both meet the broken pose, yet exactly one disable message is
        // expected.
        assertEquals(1, log.split("Sable compatibility disabled").length - 1, log);
        // All 25 spawn points spawn, unlike the 16 left by a working roof, since the disabled
        // layer skips nothing.
        assertEquals(25, Minecraft.getInstance().particleEngine.particles.size());
        assertTrue(particle.getPos().y < 66.0, "fell through the roof to the floor");
    }
}
