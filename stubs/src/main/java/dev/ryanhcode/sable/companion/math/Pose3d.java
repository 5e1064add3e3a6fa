/* Stand-in for Sable's pose: world = orientation * (plot - rotationPoint) * scale + position. */
package dev.ryanhcode.sable.companion.math;

import net.minecraft.world.phys.Vec3;

import org.joml.Quaterniond;
import org.joml.Vector3d;

public class Pose3d implements Pose3dc {

    private final Vector3d position;
    private final Quaterniond orientation;
    private final Vector3d rotationPoint;
    private final double scale;

    public Pose3d(Vector3d position, Quaterniond orientation, Vector3d rotationPoint, double scale) {
        this.position = position;
        this.orientation = orientation;
        this.rotationPoint = rotationPoint;
        this.scale = scale;
    }

    @Override
    public Vec3 transformPosition(Vec3 position) {
        Vector3d world = orientation.transform(new Vector3d(position.x, position.y, position.z).sub(rotationPoint).mul(scale)).add(this.position);
        return new Vec3(world.x, world.y, world.z);
    }

    @Override public Vector3d transformPositionInverse(Vector3d position) { return orientation.transformInverse(position.sub(this.position)).div(scale).add(rotationPoint); }

    @Override
    public Vec3 transformNormal(Vec3 normal) {
        Vector3d world = orientation.transform(new Vector3d(normal.x, normal.y, normal.z));
        return new Vec3(world.x, world.y, world.z);
    }
}
