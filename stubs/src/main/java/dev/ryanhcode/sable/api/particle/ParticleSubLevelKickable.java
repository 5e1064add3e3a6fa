/* Stand-in for Sable's ParticleSubLevelKickable: what Sable asks a particle about sub-level tracking. */
package dev.ryanhcode.sable.api.particle;

public interface ParticleSubLevelKickable {

    boolean sable$shouldCareAboutIntersectingSubLevels();

    boolean sable$shouldKickFromTracking();

    boolean sable$shouldCollideWithTrackingSubLevel();
}
