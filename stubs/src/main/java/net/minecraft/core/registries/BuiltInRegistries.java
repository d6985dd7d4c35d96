// Stand-in for Minecraft's BuiltInRegistries.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public final class BuiltInRegistries {
    /**
     * getKey on an unregistered item gives null here, where Minecraft's registry gives air.
     */
    public static final Registry<Item> ITEM = new Registry<>(null, null);
    public static final Registry<Block> BLOCK = new Registry<>(null, null);

    static {
        ITEM.register(ResourceLocation.withDefaultNamespace("air"), new Item());
        BLOCK.register(ResourceLocation.withDefaultNamespace("air"), Blocks.AIR);
    }
}
