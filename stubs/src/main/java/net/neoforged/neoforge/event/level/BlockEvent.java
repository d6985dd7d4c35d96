// Stand-in for NeoForge's BlockEvent.
package net.neoforged.neoforge.event.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;

public final class BlockEvent {
    public static class BreakEvent extends Event implements ICancellableEvent {
        private final BlockPos pos;
        private final BlockState state;
        private final Player player;

        /**
         * No Level argument or getLevel, unlike NeoForge's BreakEvent.
         */
        public BreakEvent(BlockPos pos, BlockState state, Player player) { this.pos = pos; this.state = state; this.player = player; }

        public BlockPos getPos() { return pos; }
        public BlockState getState() { return state; }
        public Player getPlayer() { return player; }
    }
}
