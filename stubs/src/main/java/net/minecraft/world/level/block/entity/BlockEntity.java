// Stand-in for Minecraft's BlockEntity: a block's extra data; none is kept here.
package net.minecraft.world.level.block.entity;

public class BlockEntity {
}
