// Stand-in for Minecraft's BlockHitResult: a hit on a block (the stand-in keeps no face).
package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;

public class BlockHitResult extends HitResult {
    private final BlockPos blockPos;

    public BlockHitResult(Vec3 location, BlockPos pos) {
        super(location);
        blockPos = pos;
    }

    /** getBlockPos */
    public BlockPos m_82425_() { return blockPos; }
}
