// Stand-in for Minecraft's Block.
package net.minecraft.world.level.block;

import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class Block {
    public static final int UPDATE_ALL = 3;
    public final boolean requiresCorrectTool, hasBlockEntity;
    private final int experience;
    public final Set<TagKey<Block>> tags;
    protected BlockState defaultState = new BlockState(this, Map.of());

    @SafeVarargs
    public Block(boolean requiresCorrectTool, boolean hasBlockEntity, int experience, TagKey<Block>... tags) {
        this.requiresCorrectTool = requiresCorrectTool;
        this.hasBlockEntity = hasBlockEntity;
        this.experience = experience;
        this.tags = Set.of(tags);
    }

    public BlockState defaultBlockState() { return defaultState; }

    public void destroy(Level level, BlockPos pos, BlockState state) {
    }

    public void playerDestroy(Level level, Player player, BlockPos pos, BlockState state, BlockEntity blockEntity, ItemStack tool) {
        player.getFoodData().addExhaustion(0.005F);
        double x = pos.getX() + 0.5, y = pos.getY() + 0.5, z = pos.getZ() + 0.5;
        // Drops the block's own item and its set experience, unlike Minecraft, which rolls the
        // loot table with the tool.
        ItemStack drop = new ItemStack(BuiltInRegistries.ITEM.get(BuiltInRegistries.BLOCK.getKey(this)));
        if (!drop.isEmpty()) level.addFreshEntity(new ItemEntity(level, x, y, z, drop));
        if (experience > 0) level.addFreshEntity(new ExperienceOrb(level, x, y, z, experience));
    }
}
