/* Stand-in for Minecraft's Particle: position, velocity, the level it lives in and whether it was removed. */
package net.minecraft.client.particle;

import net.minecraft.client.Camera;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.phys.Vec3;

public abstract class Particle {

    protected final ClientLevel level;
    protected double x, y, z, xd, yd, zd;
    private boolean removed;

    protected Particle(ClientLevel level, double x, double y, double z) {
        this.level = level;
        setPos(x, y, z);
    }

    public abstract void tick();

    // Draws nothing: no renderer is rebuilt.
    public void render(Camera camera, float partialTick) { }
    public ParticleRenderType getRenderType() { return ParticleRenderType.PARTICLE_SHEET_TRANSLUCENT; }
    public Vec3 getPos() { return new Vec3(x, y, z); }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void remove() { removed = true; }
    public boolean isAlive() { return !removed; }
}
