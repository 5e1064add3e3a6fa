package dev.torritia;

/**
 * Marker for particle engines that carry Particle Rain weather particles and may be
 * rendered in the early pass of {@link WeatherParticleRenderPass}.
 */
public interface WeatherParticleFilter {
}
