/* Stand-in for Sable's read-only pose: maps plot space to world space and back. */
package dev.ryanhcode.sable.companion.math;

import net.minecraft.world.phys.Vec3;

import org.joml.Vector3d;

public interface Pose3dc {

    Vec3 transformPosition(Vec3 position);

    Vector3d transformPositionInverse(Vector3d position);

    Vec3 transformNormal(Vec3 normal);
}
