/*
 * Stand-in for Minecraft's ParticleEngine: ticks its particles and drops the removed ones. render
 * draws nothing but visits each live particle whose render type passes, counting them in rendered.
 */
package net.minecraft.client.particle;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.client.Camera;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.culling.Frustum;

public class ParticleEngine {

    public final List<Particle> particles = new ArrayList<>();
    public int rendered;

    public void add(Particle particle) { particles.add(particle); }

    public void tick() {
        particles.forEach(Particle::tick);
        particles.removeIf(particle -> !particle.isAlive());
    }

    public void render(LightTexture lightTexture, Camera camera, float partialTick, Frustum frustum, Predicate<ParticleRenderType> renderTypeFilter) {
        for (Particle particle : particles) {
            if (particle.isAlive() && renderTypeFilter.test(particle.getRenderType())) {
                particle.render(camera, partialTick);
                rendered++;
            }
        }
    }
}
