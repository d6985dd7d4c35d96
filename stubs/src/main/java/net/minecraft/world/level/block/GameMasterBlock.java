// Stand-in for Minecraft's GameMasterBlock.
package net.minecraft.world.level.block;

public interface GameMasterBlock {
}
