/* Stand-in for Minecraft's BlockState: a named state whose collision shape is a full block or not (a slab). */
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

public record BlockState(String name, boolean fullBlock) {

    public static final BlockState AIR = new BlockState("air", false);

    public boolean isAir() { return equals(AIR); }
    public boolean isCollisionShapeFullBlock(Level level, BlockPos pos) { return fullBlock; }
}
