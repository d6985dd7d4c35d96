// Stand-in for Minecraft's ServerPlayerGameMode.
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.common.CommonHooks;
import net.neoforged.neoforge.event.EventHooks;

public class ServerPlayerGameMode {
    private final ServerPlayer player;
    private GameType gameType = GameType.SURVIVAL;

    public ServerPlayerGameMode(ServerPlayer player) { this.player = player; }

    public GameType getGameModeForPlayer() { return gameType; }
    public void changeGameModeForPlayer(GameType gameType) { this.gameType = gameType; }

    public boolean destroyBlock(BlockPos pos) {
        ServerLevel level = player.serverLevel();
        BlockState state = level.getBlockState(pos);
        // Game master blocks are not refused here, whereas the game refuses them to a player who
        // cannot use such blocks.
        if (CommonHooks.fireBlockBreak(level, gameType, player, pos, state).isCanceled()) return false;
        BlockEntity blockEntity = level.getBlockEntity(pos);
        boolean creative = gameType.isCreative();
        boolean canHarvest = !creative && state.canHarvestBlock(level, pos, player);
        ItemStack tool = player.getMainHandItem(), used = tool.copy();
        if (!creative) tool.mineBlock(level, state, pos, player);
        if (tool.isEmpty() && !used.isEmpty()) EventHooks.onPlayerDestroyItem(player, used, InteractionHand.MAIN_HAND);
        boolean removed = state.onDestroyedByPlayer(level, pos, player, canHarvest, level.getFluidState(pos));
        if (removed) state.getBlock().destroy(level, pos, state);
        if (removed && canHarvest) state.getBlock().playerDestroy(level, player, pos, state, blockEntity, used);
        return true;
    }
}
