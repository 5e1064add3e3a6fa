/* Stand-in for Particle Rain's ParticleData: a weather particle's fall speed and the style that spawns it. */
package pigcart.particlerain.config;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;

import pigcart.particlerain.particle.CustomParticle;

public class ParticleData {

    public final ParticleStyle style = new ParticleStyle();
    public final double fallSpeed;

    public ParticleData(double fallSpeed) { this.fallSpeed = fallSpeed; }

    public static class ParticleStyle {

        public void spawn(ClientLevel level, double x, double y, double z, ParticleData data) {
            Minecraft.getInstance().particleEngine.add(new CustomParticle(level, x, y, z, 0.0, -data.fallSpeed, 0.0));
        }
    }
}
