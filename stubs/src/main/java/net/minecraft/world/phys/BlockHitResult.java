/* Stand-in for Minecraft's BlockHitResult: a ray's stop with the block and the face it entered. */
package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

public class BlockHitResult extends HitResult {

    private final Direction direction;
    private final BlockPos blockPos;

    public BlockHitResult(Type type, Vec3 location, Direction direction, BlockPos blockPos) {
        super(type, location);
        this.direction = direction;
        this.blockPos = blockPos;
    }

    public Direction getDirection() { return direction; }
    public BlockPos getBlockPos() { return blockPos; }
}
