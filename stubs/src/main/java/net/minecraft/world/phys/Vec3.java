/* Stand-in for Minecraft's Vec3: an immutable vector of doubles. */
package net.minecraft.world.phys;

import java.util.Objects;

public class Vec3 {

    public final double x, y, z;

    public Vec3(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public Vec3 add(double dx, double dy, double dz) { return new Vec3(x + dx, y + dy, z + dz); }
    public Vec3 scale(double factor) { return new Vec3(x * factor, y * factor, z * factor); }
    public double length() { return Math.sqrt(x * x + y * y + z * z); }

    public double distanceToSqr(Vec3 other) {
        double dx = x - other.x, dy = y - other.y, dz = z - other.z;
        return dx * dx + dy * dy + dz * dz;
    }

    /**
     * Compares with ==, so 0.0 equals -0.0 and NaN equals nothing, unlike Minecraft's Vec3, which
     * compares with Double.compare.
     */
    @Override public boolean equals(Object other) { return other instanceof Vec3 vec && vec.x == x && vec.y == y && vec.z == z; }
    @Override public int hashCode() { return Objects.hash(x, y, z); }
    @Override public String toString() { return String.format("(%.3f, %.3f, %.3f)", x, y, z); }
}
