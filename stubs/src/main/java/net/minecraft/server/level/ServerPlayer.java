// Stand-in for Minecraft's ServerPlayer.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameRules;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingDropsEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

public class ServerPlayer extends Player {
    public final ServerPlayerGameMode gameMode = new ServerPlayerGameMode(this);

    public ServerPlayer(ServerLevel level, UUID uuid) { super(level, uuid); }

    public ServerLevel serverLevel() { return (ServerLevel) level(); }
    public boolean canUseGameMasterBlocks() { return gameMode.getGameModeForPlayer().isCreative(); }

    public void die() {
        NeoForge.EVENT_BUS.post(new LivingDeathEvent(this));
        List<ItemEntity> drops = new ArrayList<>();
        Inventory inventory = getInventory();
        boolean keepInventory = level().getGameRules().getBoolean(GameRules.RULE_KEEPINVENTORY);
        for (int slot = 0; slot < inventory.getContainerSize(); slot++) {
            if (keepInventory || inventory.getItem(slot).isEmpty()) continue;
            drops.add(new ItemEntity(level(), getX(), getY(), getZ(), inventory.getItem(slot)));
            inventory.setItem(slot, ItemStack.EMPTY);
        }
        // Drops spawn even if LivingDropsEvent is canceled, unlike NeoForge, where canceling it
        // keeps them from spawning.
        NeoForge.EVENT_BUS.post(new LivingDropsEvent(this, drops));
        drops.forEach(level()::addFreshEntity);
    }

    public ServerPlayer respawn() {
        ServerPlayer player = new ServerPlayer(serverLevel(), getUUID());
        if (getPersistentData().contains("PlayerPersisted")) {
            player.getPersistentData().put("PlayerPersisted", getPersistentData().getCompound("PlayerPersisted"));
        }
        // wasDeath is always true here, whereas the game passes false when a player returns from
        // the End.
        NeoForge.EVENT_BUS.post(new PlayerEvent.Clone(player, this, true));
        return player;
    }
}
