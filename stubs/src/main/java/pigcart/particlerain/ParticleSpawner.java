/*
 * Stand-in for Particle Rain's ParticleSpawner: picks spawn points on a grid around a centre (sky:
 * at a height above it; surface: on top of the highest full block of each column), spawns a
 * particle at each and returns how many points it tried. The host fills the ignored states.
 */
package pigcart.particlerain;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

import pigcart.particlerain.config.ParticleData;

public final class ParticleSpawner {

    public static final Set<BlockState> IGNORED = new HashSet<>();
    private static final int RADIUS = 6, STEP = 3, SKY_HEIGHT = 16;

    private ParticleSpawner() { }
    public static boolean isIgnored(BlockState state) { return IGNORED.contains(state); }

    public static int tickSkyFX(ClientLevel level, BlockPos centre, ParticleData data) {
        int tried = 0;
        for (int dx = -RADIUS; dx <= RADIUS; dx += STEP) {
            for (int dz = -RADIUS; dz <= RADIUS; dz += STEP, tried++)
                data.style.spawn(level, centre.x() + dx + 0.5, centre.y() + SKY_HEIGHT, centre.z() + dz + 0.5, data);
        }
        return tried;
    }

    public static int tickSurfaceFX(ClientLevel level, BlockPos centre, ParticleData data) {
        int tried = 0;
        for (int dx = -RADIUS; dx <= RADIUS; dx += STEP) {
            for (int dz = -RADIUS; dz <= RADIUS; dz += STEP) {
                int x = centre.x() + dx, y = level.getMaxBuildHeight() - 1, z = centre.z() + dz;
                while (y >= -64 && !level.getBlockState(new BlockPos(x, y, z)).isCollisionShapeFullBlock(level, new BlockPos(x, y, z)))
                    y--;
                if (y >= -64) {
                    data.style.spawn(level, x + 0.5, y + 1.0, z + 0.5, data);
                    tried++;
                }
            }
        }
        return tried;
    }
}
