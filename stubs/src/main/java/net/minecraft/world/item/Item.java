// Stand-in for Minecraft's Item.
package net.minecraft.world.item;

import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class Item {
    final int maxDamage;
    private final float miningSpeed;
    private final TagKey<Block> mineable;

    public Item() { this(0, 1.0F, null); }
    public Item(int maxDamage, float miningSpeed, TagKey<Block> mineable) { this.maxDamage = maxDamage; this.miningSpeed = miningSpeed; this.mineable = mineable; }

    boolean isCorrectToolForDrops(BlockState state) { return mineable != null && state.is(mineable); }
    float getDestroySpeed(BlockState state) { return isCorrectToolForDrops(state) ? miningSpeed : 1.0F; }
}
