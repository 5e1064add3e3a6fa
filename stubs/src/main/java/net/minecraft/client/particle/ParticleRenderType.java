/* Stand-in for Minecraft's ParticleRenderType. */
package net.minecraft.client.particle;

public final class ParticleRenderType {

    /**
     * A bare marker here, unlike Minecraft, where this type also carries how translucent particles
     * are drawn.
     */
    public static final ParticleRenderType PARTICLE_SHEET_TRANSLUCENT = new ParticleRenderType();
}
