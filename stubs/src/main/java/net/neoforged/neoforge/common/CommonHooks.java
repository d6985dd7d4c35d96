// Stand-in for NeoForge's CommonHooks.
package net.neoforged.neoforge.common;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.event.level.BlockEvent;

public class CommonHooks {
    public static BlockEvent.BreakEvent fireBlockBreak(Level level, GameType gameType, ServerPlayer player, BlockPos pos, BlockState state) {
        BlockEvent.BreakEvent event = new BlockEvent.BreakEvent(pos, state, player);
        // Only the action restriction pre-cancels here; NeoForge also checks whether the held item
        // can break the block.
        event.setCanceled(player.blockActionRestricted(level, pos, gameType));
        return NeoForge.EVENT_BUS.post(event);
    }
}
