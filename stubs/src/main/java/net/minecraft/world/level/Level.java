// Stand-in for Minecraft's Level.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;

public class Level {
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final List<Entity> entities = new ArrayList<>();
    private final GameRules gameRules = new GameRules();
    private final RegistryAccess registryAccess = new RegistryAccess();

    public BlockState getBlockState(BlockPos pos) { return blocks.getOrDefault(pos, Blocks.AIR.defaultBlockState()); }
    /**
     * Each call makes a new, empty BlockEntity, unlike Minecraft, which returns the one stored at
     * pos.
     */
    public BlockEntity getBlockEntity(BlockPos pos) { return getBlockState(pos).hasBlockEntity() ? new BlockEntity() : null; }
    public FluidState getFluidState(BlockPos pos) { return new FluidState(); }
    public boolean isClientSide() { return !(this instanceof ServerLevel); }
    /**
     * Fixed at -64, whereas Minecraft takes it from the dimension type.
     */
    public int getMinBuildHeight() { return -64; }
    public GameRules getGameRules() { return gameRules; }
    public RegistryAccess registryAccess() { return registryAccess; }
    public List<Entity> getAllEntities() { return entities; }

    public boolean setBlock(BlockPos pos, BlockState state) {
        BlockState old = state.isAir() ? blocks.remove(pos) : blocks.put(pos, state);
        return old == null ? !state.isAir() : old != state;
    }

    // No client watches this level, so no update is sent.
    public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
    }

    public boolean addFreshEntity(Entity entity) {
        return !NeoForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this)).isCanceled() && entities.add(entity);
    }
}
