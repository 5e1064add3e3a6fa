/*
 * Stand-in for Minecraft's Level: a map of block states (air where unset) within the build height
 * -64..319, and clip, a voxel walk that stops at the first full block the ray enters.
 */
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public class Level {

    // The face a ray enters through, per axis, for a negative and a positive step.
    private static final Direction[][] ENTERED = {{Direction.EAST, Direction.WEST}, {Direction.UP, Direction.DOWN}, {Direction.SOUTH, Direction.NORTH}};

    private final Map<BlockPos, BlockState> blocks = new HashMap<>();

    public BlockState getBlockState(BlockPos pos) { return blocks.getOrDefault(pos, BlockState.AIR); }
    public void setBlock(BlockPos pos, BlockState state) { blocks.put(pos, state); }
    public int getMaxBuildHeight() { return 320; }
    public boolean isLoaded(BlockPos pos) { return pos.y() >= -64 && pos.y() < getMaxBuildHeight(); }

    public BlockHitResult clip(ClipContext context) {
        Vec3 from = context.getFrom(), to = context.getTo();
        double[] start = {from.x, from.y, from.z}, delta = {to.x - from.x, to.y - from.y, to.z - from.z};
        double[] next = new double[3], step = new double[3];
        int[] block = new int[3], sign = new int[3];
        for (int axis = 0; axis < 3; axis++) {
            block[axis] = (int) Math.floor(start[axis]);
            sign[axis] = (int) Math.signum(delta[axis]);
            // Ray parameter of the next block boundary on this axis, and between two boundaries.
            next[axis] = sign[axis] == 0 ? Double.POSITIVE_INFINITY : (block[axis] + (sign[axis] > 0 ? 1 : 0) - start[axis]) / delta[axis];
            step[axis] = sign[axis] == 0 ? Double.POSITIVE_INFINITY : sign[axis] / delta[axis];
        }
        while (true) {
            int axis = next[0] <= next[1] && next[0] <= next[2] ? 0 : next[1] <= next[2] ? 1 : 2;
            double t = next[axis];
            if (t > 1.0)
                return new BlockHitResult(HitResult.Type.MISS, to, null, BlockPos.containing(to.x, to.y, to.z));
            block[axis] += sign[axis];
            next[axis] += step[axis];
            BlockPos pos = new BlockPos(block[0], block[1], block[2]);
            if (getBlockState(pos).isCollisionShapeFullBlock(this, pos))
                return new BlockHitResult(HitResult.Type.BLOCK, new Vec3(start[0] + delta[0] * t, start[1] + delta[1] * t, start[2] + delta[2] * t), ENTERED[axis][sign[axis] > 0 ? 1 : 0], pos);
        }
    }
}
