// Stand-in for Minecraft's LeavesBlock.
package net.minecraft.world.level.block;

import java.util.Map;

import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

public class LeavesBlock extends Block {
    public static final BooleanProperty PERSISTENT = new BooleanProperty("persistent");

    public LeavesBlock() {
        super(false, false, 0, BlockTags.LEAVES);
        // Only the persistent property here; Minecraft's leaves also carry distance and
        // waterlogged.
        defaultState = new BlockState(this, Map.of(PERSISTENT, false));
    }
}
