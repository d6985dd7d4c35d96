// Stand-in for Minecraft's FluidState: no fluids here, so a broken block leaves air.
package net.minecraft.world.level.material;

import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class FluidState {
    public BlockState createLegacyBlock() { return Blocks.AIR.defaultBlockState(); }
}
