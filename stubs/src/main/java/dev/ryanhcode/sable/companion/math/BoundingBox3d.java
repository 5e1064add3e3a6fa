/* Stand-in for Sable's BoundingBox3d: an axis-aligned box in world space. */
package dev.ryanhcode.sable.companion.math;

import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.Vec3;

public class BoundingBox3d {

    private final double minX, minY, minZ, maxX, maxY, maxZ;

    public BoundingBox3d(Vec3 a, Vec3 b) {
        minX = Math.min(a.x, b.x);
        minY = Math.min(a.y, b.y);
        minZ = Math.min(a.z, b.z);
        maxX = Math.max(a.x, b.x);
        maxY = Math.max(a.y, b.y);
        maxZ = Math.max(a.z, b.z);
    }

    public BoundingBox3d(BlockPos pos) { this(new Vec3(pos.x(), pos.y(), pos.z()), new Vec3(pos.x() + 1, pos.y() + 1, pos.z() + 1)); }
    public boolean intersects(BoundingBox3d other) { return minX <= other.maxX && maxX >= other.minX && minY <= other.maxY && maxY >= other.minY && minZ <= other.maxZ && maxZ >= other.minZ; }
}
