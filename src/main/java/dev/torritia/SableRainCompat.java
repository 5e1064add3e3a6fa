/*
 * Answers two questions for weather particles about Sable sub-levels: whether a moving particle
 * hit a plot block, and whether a spawn point lies inside or beneath one. Both paths map world
 * points into each sub-level's plot space through the pose from poseFor. They then raycast or look
 * up blocks there with the ordinary Level and map any hit back out through toWorld. Every entry
 * point shares one disabled flag. The first caught Throwable sets it through disable, after which
 * collisions are ignored and spawning is never blocked.
 */
package dev.torritia;

import dev.ryanhcode.sable.Sable;
import dev.ryanhcode.sable.companion.math.BoundingBox3d;
import dev.ryanhcode.sable.companion.math.Pose3dc;
import dev.ryanhcode.sable.mixinterface.clip_overwrite.ClipContextExtension;
import dev.ryanhcode.sable.mixinterface.clip_overwrite.LevelPoseProviderExtension;
import dev.ryanhcode.sable.sublevel.SubLevel;

import net.minecraft.client.particle.Particle;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;

import org.joml.Vector3d;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pigcart.particlerain.ParticleSpawner;

/**
 * All work on the Sable plot grid, isolated from the render pipeline.
 *
 * <p>Sub-levels are handled in world space by transforming positions with the sub-level's
 * {@link Pose3dc}: world points are moved into plot space for raycasts and block lookups,
 * and hits are moved back into world space.
 *
 * <p>Every public method is fully guarded: an unexpected error disables the compat layer
 * (after one error log) instead of crashing the client.
 */
public final class SableRainCompat {

    private static final Logger LOGGER = LoggerFactory.getLogger("ParticleRainSable");

    /** Maximum height above a spawn position that is searched for sub-level roofs. */
    private static final double SKY_CHECK_HEIGHT = 80.0;

    /** How far a fresh position is pushed off the hit surface, on the hit normal. */
    private static final double SURFACE_EPSILON = 0.03;

    /**
     * Volatile, so that a trip on one thread is seen by other callers; only disable writes it, and
     * only ever to true, so it is never reset.
     */
    private static volatile boolean disabled;

    private SableRainCompat() {
    }

    /** Contact with a plot, in world space. */
    public static final class SubLevelHit {

        /** World coordinates of the contact. */
        public final Vec3 position;

        /** Unit surface normal in world space, pointing away from the hit block. */
        public final Vec3 normal;

        /** The hit plot block. */
        public final BlockState plotState;

        SubLevelHit(Vec3 position, Vec3 normal, BlockState plotState) {
            this.position = position;
            this.normal = normal;
            this.plotState = plotState;
        }
    }

    /**
     * Reacts to a particle collision with a sub-level. Uses the world clip result if it hit
     * a plot block, otherwise raycasts the sub-levels along the segment; on a hit the
     * particle is moved just off the surface and removed.
     */
    public static void resolveCollision(Level level, BlockHitResult clipResult, Vec3 from, Vec3 to, Particle particle) {
        if (disabled)
            return;

        try {
            SubLevelHit hit = null;

            // A world clip that stopped on a block may already have struck a plot block.
            // describeSubLevelHit returns null when that block belongs to no sub-level, which
            // falls through to the segment sweep.
            if (clipResult.getType() == HitResult.Type.BLOCK)
                hit = describeSubLevelHit(level, clipResult);
            if (hit == null)
                hit = clipSubLevels(level, from, to);
            if (hit == null)
                return;

            Vec3 normal = hit.normal;
            // The particle is pushed off the surface along the normal; a hit at (10, 64, 5) with
            // normal (0, 1, 0) places it at (10, 64.03, 5).
            particle.setPos(
                hit.position.x + normal.x * SURFACE_EPSILON,
                hit.position.y + normal.y * SURFACE_EPSILON,
                hit.position.z + normal.z * SURFACE_EPSILON
            );
            // The particle is removed right after being placed, so a sub-level collision always
            // ends its life.
            particle.remove();
        } catch (Throwable throwable) {
            // Any failure, including a failed cast to a Sable mixin interface, turns the whole
            // layer off.
            disable("particle collision", throwable);
        }
    }

    /** Describes a hit that already occurred on a plot face. */
    private static SubLevelHit describeSubLevelHit(Level level, BlockHitResult hit) {
        // The block position from the clip is looked up directly; null means the block belongs to
        // no sub-level, so the caller falls back to sweeping.
        SubLevel subLevel = Sable.HELPER.getContaining(level, hit.getBlockPos());
        if (subLevel == null)
            return null;

        Pose3dc pose = poseFor(level, subLevel);
        // The state is read from the level at the plot position itself, the same way the sweep
        // reads plot blocks.
        BlockState state = level.getBlockState(hit.getBlockPos());
        return toWorld(pose, hit, state);
    }

    /** Sweeps collider-shape raycasts through every sub-level touching the segment and returns the nearest hit. */
    private static SubLevelHit clipSubLevels(Level level, Vec3 from, Vec3 to) {
        // A zero-length segment gives nothing to raycast along, so no hit is reported.
        if (from.equals(to))
            return null;

        // The box spans both endpoints, so only sub-levels the segment could cross are tested.
        BoundingBox3d bounds = new BoundingBox3d(from, to);
        SubLevelHit best = null;
        double bestDistanceSq = Double.MAX_VALUE;

        for (SubLevel subLevel : Sable.HELPER.getAllIntersecting(level, bounds)) {
            Pose3dc pose = poseFor(level, subLevel);

            // Both endpoints go through the inverse pose, so the clip follows the same segment
            // expressed in that sub-level's plot coordinates.
            Vector3d localFrom = pose.transformPositionInverse(new Vector3d(from.x, from.y, from.z));
            Vector3d localTo = pose.transformPositionInverse(new Vector3d(to.x, to.y, to.z));
            Vec3 clipFrom = new Vec3(localFrom.x, localFrom.y, localFrom.z);
            Vec3 clipTo = new Vec3(localTo.x, localTo.y, localTo.z);

            // COLLIDER stops on block collision shapes and Fluid.ANY on any fluid. The context is
            // flagged with sable$setDoNotProject before the clip, since its endpoints are already
            // in plot space.
            ClipContext context = new ClipContext(clipFrom, clipTo, ClipContext.Block.COLLIDER, ClipContext.Fluid.ANY, CollisionContext.empty());
            ((ClipContextExtension) context).sable$setDoNotProject(true);

            BlockHitResult plotHit = level.clip(context);
            if (plotHit.getType() != HitResult.Type.BLOCK)
                continue;

            // Distance is measured in world space from the segment start, so sub-levels of any
            // scale compare alike, and the strict comparison keeps the earlier one when tied.
            double distanceSq = pose.transformPosition(plotHit.getLocation()).distanceToSqr(from);
            if (distanceSq >= bestDistanceSq)
                continue;

            BlockState state = level.getBlockState(plotHit.getBlockPos());
            bestDistanceSq = distanceSq;
            best = toWorld(pose, plotHit, state);
        }

        return best;
    }

    /**
     * Moves a plot-space hit into world space. The face normal is transformed separately
     * and normalized; it falls back to world-up if it collapses entirely.
     */
    private static SubLevelHit toWorld(Pose3dc pose, BlockHitResult plotHit, BlockState plotState) {
        // The face direction becomes a unit step vector before transformNormal; for example, a hit
        // on the UP face gives (0, 1, 0).
        Vec3 position = pose.transformPosition(plotHit.getLocation());

        Direction direction = plotHit.getDirection();
        Vec3 normal = pose.transformNormal(new Vec3(direction.getStepX(), direction.getStepY(), direction.getStepZ()));

        double length = normal.length();
        // The 1e-4 threshold guards the division. A transformed normal of length 2 is scaled by
        // 0.5 back to unit length, while a near-zero one is replaced with world-up.
        if (length > 1.0E-4)
            normal = normal.scale(1.0 / length);
        else
            normal = new Vec3(0.0, 1.0, 0.0);

        return new SubLevelHit(position, normal, plotState);
    }

    /** Whether spawning is suppressed at this position (inside a plot block, or below a plot roof). */
    public static boolean isSpawnBlocked(Level level, double x, double y, double z) {
        if (disabled)
            return false;

        try {
            // Short-circuits, so the upward sweep runs only when the point is not already inside a
            // solid plot block. isInsideSolidBlock catches its own errors, so this catch mainly
            // covers the sweep.
            return isInsideSolidBlock(level, x, y, z) || isSkyBlocked(level, x, y, z);
        } catch (Throwable throwable) {
            disable("spawn check", throwable);
            return false;
        }
    }

    /**
     * Whether the world point lies inside a full, solid, non-ignored block of any sub-level
     * intersecting it, using the live {@link Pose3dc}.
     */
    public static boolean isInsideSolidBlock(Level level, double x, double y, double z) {
        if (disabled)
            return false;

        try {
            // A one-block box around the containing position selects the candidate sub-levels; the
            // exact point is then mapped into each plot.
            BlockPos worldPos = BlockPos.containing(x, y, z);
            Iterable<SubLevel> subLevels = Sable.HELPER.getAllIntersecting(level, new BoundingBox3d(worldPos));

            for (SubLevel subLevel : subLevels) {
                Vector3d local = poseFor(level, subLevel).transformPositionInverse(new Vector3d(x, y, z));
                BlockPos localPos = BlockPos.containing(local.x, local.y, local.z);

                // Plot positions in unloaded chunks are skipped rather than counted as solid.
                if (!level.isLoaded(localPos))
                    continue;

                BlockState state = level.getBlockState(localPos);
                // Air, and any state ParticleSpawner ignores, never blocks a spawn, even when it
                // is a full cube.
                if (state.isAir() || ParticleSpawner.isIgnored(state))
                    continue;

                // Only full-cube collision shapes count, so slabs, stairs or fences in a plot
                // still let the spawn through.
                if (state.isCollisionShapeFullBlock(level, localPos))
                    return true;
            }
        } catch (Throwable throwable) {
            // After disabling, control reaches the return below, so a failure lets the spawn
            // proceed.
            disable("block check", throwable);
        }

        return false;
    }

    private static boolean isSkyBlocked(Level level, double x, double y, double z) {
        // The sweep ends at whichever is lower: the top build row, or 80 blocks above the point.
        // At y=300 with a max build height of 320, the top is 319 rather than 380.
        double top = Math.min(level.getMaxBuildHeight() - 1.0, y + SKY_CHECK_HEIGHT);
        // If the point is already within 0.05 of that ceiling, there is no upward segment left to
        // test.
        if (top <= y + 0.05)
            return false;

        // The ray starts 0.05 above the spawn point and runs straight up. Only the nearest roof
        // hit is judged, and an ignored state there does not block the spawn.
        SubLevelHit hit = clipSubLevels(level, new Vec3(x, y + 0.05, z), new Vec3(x, top, z));
        return hit != null && !ParticleSpawner.isIgnored(hit.plotState);
    }

    /**
     * The sub-level pose the level provides, falling back to the logical pose when the
     * level does not provide one.
     */
    private static Pose3dc poseFor(Level level, SubLevel subLevel) {
        if (level instanceof LevelPoseProviderExtension provider)
            return provider.sable$getPose(subLevel);
        return subLevel.logicalPose();
    }

    private static void disable(String where, Throwable throwable) {
        // Only the first failure is logged; once the flag is set, later calls return at once.
        if (disabled)
            return;

        disabled = true;
        // With the throwable as the last argument, SLF4J logs it with its stack trace, and where
        // names the entry point that failed.
        LOGGER.error("[" + ParticleRainSable.MOD_ID + "] Sable compatibility disabled after an unexpected error in {} - the client keeps running with stock Particle Rain behaviour", where, throwable);
    }
}
