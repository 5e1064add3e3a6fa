/*
 * Stand-in for Particle Rain's CustomParticle: each tick it clips its move against the level, is
 * removed where that hits a block (where it is, as it vanishes), and otherwise moves and reports
 * the new position.
 */
package pigcart.particlerain.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;

public class CustomParticle extends Particle {

    public CustomParticle(ClientLevel level, double x, double y, double z, double xd, double yd, double zd) {
        super(level, x, y, z);
        this.xd = xd;
        this.yd = yd;
        this.zd = zd;
    }

    @Override
    public void tick() {
        tickCollisions();
        if (!isAlive())
            return;
        setPos(x + xd, y + yd, z + zd);
        onPositionUpdate();
    }

    public void tickCollisions() {
        Vec3 from = getPos();
        BlockHitResult hit = this.level.clip(new ClipContext(from, from.add(xd, yd, zd), ClipContext.Block.COLLIDER, ClipContext.Fluid.ANY, CollisionContext.empty()));
        if (hit.getType() == HitResult.Type.BLOCK)
            remove();
    }

    public void onPositionUpdate() { }
}
