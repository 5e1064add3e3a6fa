/*
 * Marks Minecraft's particle engine, which carries Particle Rain's weather particles, as a
 * WeatherParticleFilter, so WeatherParticleRenderPass renders it in the early pass.
 */
package dev.torritia.mixin;

import dev.torritia.WeatherParticleFilter;

import net.minecraft.client.particle.ParticleEngine;

import org.spongepowered.asm.mixin.Mixin;

@Mixin(ParticleEngine.class)
public abstract class ParticleEngineMixin implements WeatherParticleFilter {
}
