/*
 * Stand-in for Sable's SubLevel: a plot (a box of block positions in the same level, far from the
 * world's blocks) and its pose; its world bounds are the plot's corners moved by the pose.
 */
package dev.ryanhcode.sable.sublevel;

import dev.ryanhcode.sable.companion.math.BoundingBox3d;
import dev.ryanhcode.sable.companion.math.Pose3dc;

import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.Vec3;

public class SubLevel {

    private final BlockPos plotMin, plotMax;
    private final Pose3dc pose;

    public SubLevel(BlockPos plotMin, BlockPos plotMax, Pose3dc pose) {
        this.plotMin = plotMin;
        this.plotMax = plotMax;
        this.pose = pose;
    }

    public Pose3dc logicalPose() { return pose; }
    public boolean plotContains(BlockPos pos) { return pos.x() >= plotMin.x() && pos.x() <= plotMax.x() && pos.y() >= plotMin.y() && pos.y() <= plotMax.y() && pos.z() >= plotMin.z() && pos.z() <= plotMax.z(); }

    public BoundingBox3d worldBounds() {
        Vec3 min = null, max = null;
        for (int corner = 0; corner < 8; corner++) {
            Vec3 world = pose.transformPosition(new Vec3(
                (corner & 1) == 0 ? plotMin.x() : plotMax.x() + 1,
                (corner & 2) == 0 ? plotMin.y() : plotMax.y() + 1,
                (corner & 4) == 0 ? plotMin.z() : plotMax.z() + 1));
            min = min == null ? world : new Vec3(Math.min(min.x, world.x), Math.min(min.y, world.y), Math.min(min.z, world.z));
            max = max == null ? world : new Vec3(Math.max(max.x, world.x), Math.max(max.y, world.y), Math.max(max.z, world.z));
        }
        return new BoundingBox3d(min, max);
    }
}
