/* Stand-in for Minecraft's ClipContext, with Sable's ClipContextExtension mixed in: a ray to clip. */
package net.minecraft.world.level;

import dev.ryanhcode.sable.mixinterface.clip_overwrite.ClipContextExtension;

import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;

public class ClipContext implements ClipContextExtension {

    public enum Block { COLLIDER }
    public enum Fluid { ANY }

    private final Vec3 from, to;

    // Sable projects a clip into sub-levels unless this is set; the stand-in level never projects.
    private boolean doNotProject;

    public ClipContext(Vec3 from, Vec3 to, Block block, Fluid fluid, CollisionContext collisionContext) {
        this.from = from;
        this.to = to;
    }

    public Vec3 getFrom() { return from; }
    public Vec3 getTo() { return to; }
    @Override public void sable$setDoNotProject(boolean doNotProject) { this.doNotProject = doNotProject; }
}
