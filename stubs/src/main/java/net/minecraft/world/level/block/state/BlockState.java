// Stand-in for Minecraft's BlockState.
package net.minecraft.world.level.block.state;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.material.FluidState;

public record BlockState(Block getBlock, Map<BooleanProperty, Boolean> values) {
    public boolean is(TagKey<Block> tag) { return getBlock.tags.contains(tag); }
    public boolean is(Block block) { return getBlock == block; }
    public boolean isAir() { return getBlock == Blocks.AIR; }
    public boolean hasBlockEntity() { return getBlock.hasBlockEntity; }
    public boolean hasProperty(BooleanProperty property) { return values.containsKey(property); }

    public Boolean getValue(BooleanProperty property) { return values.get(property); }

    public BlockState setValue(BooleanProperty property, boolean value) {
        Map<BooleanProperty, Boolean> changed = new HashMap<>(values);
        changed.put(property, value);
        return new BlockState(getBlock, changed);
    }

    public boolean canHarvestBlock(Level level, BlockPos pos, Player player) {
        // No HarvestCheck event is posted here, unlike NeoForge, whose check lets handlers change
        // the answer.
        return !getBlock.requiresCorrectTool || player.getMainHandItem().isCorrectToolForDrops(this);
    }

    public boolean onDestroyedByPlayer(Level level, BlockPos pos, Player player, boolean willHarvest, FluidState fluid) {
        return level.setBlock(pos, Blocks.AIR.defaultBlockState());
    }
}
