/*
 * Keeps soulbound-enchanted player items across death in three steps that share state. At death,
 * onPlayerDeath copies each soulbound stack and its inventory index into SNAPSHOTS, keyed by UUID.
 * onPlayerDrop takes that snapshot out, removes soulbound item entities from the drop list and
 * stores them with their matched slots in the player's PlayerPersisted compound. On a death clone,
 * onPlayerRespawn reads that compound and puts each stack back. The death event must run before
 * the drops event for slots to be known; without a snapshot each slot is stored as -1.
 */
package dev.enchantments;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ShieldItem;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.GameRules;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.common.util.FakePlayer;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingDropsEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.items.ItemHandlerHelper;

/**
 * Soulbound: korunan esyalari olumde dusen esyalar listesinden ayirir,
 * oyuncunun kalici verisine yazar ve yeniden dogusta mumkunse orijinal
 * slotlarina geri koyar.
 */
@EventBusSubscriber(modid = EnchantmentsMod.MODID)
public class SoulboundHandler {

    /**
     * Together the keys form indexed entries, e.g. two kept items give count 2,
     * tagSoulboundPrefix0/tagSoulboundSlot0 and tagSoulboundPrefix1/tagSoulboundSlot1.
     */
    public static final String TAG_SOULBOUND_DROP_COUNT = "tagSoulboundDC";
    public static final String TAG_SOULBOUND_PREFIX = "tagSoulboundPrefix";
    public static final String TAG_SOULBOUND = "tagSoulbound";
    public static final String TAG_SLOT = "tagSoulboundSlot";

    /**
     * Entries are removed in onPlayerDrop or cleared at the same player's next death.
     */
    private static final Map<UUID, List<SlotEntry>> SNAPSHOTS = new ConcurrentHashMap<>();

    /**
     * Empty when the enchantment is not registered; every handler returns early in that case.
     */
    private static Optional<Holder.Reference<Enchantment>> soulbound(RegistryAccess regs) {
        return regs.registryOrThrow(Registries.ENCHANTMENT).getHolder(EnchantmentsMod.SOULBOUND);
    }

    private record SlotEntry(int slot, ItemStack stack) {
    }

    /**
     * Olum aninda canli envanteri tarar ve soulbound esyalarin slotlarini
     * daha sonra LivingDropsEvent'te kullanilmak uzere kaydeder.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onPlayerDeath(LivingDeathEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        if (player instanceof FakePlayer) return;

        // Clears any leftover list from an earlier death first, so a death with no soulbound items
        // never leaves an old snapshot for the drops handler.
        SNAPSHOTS.remove(player.getUUID());

        var soulboundHolder = soulbound(player.registryAccess());
        if (soulboundHolder.isEmpty()) return;

        Inventory inv = player.getInventory();
        List<SlotEntry> list = new ArrayList<>();
        // i is the index in the player's combined inventory container, the same index restored
        // later through setItem.
        for (int i = 0; i < inv.getContainerSize(); i++) {
            ItemStack stack = inv.getItem(i);
            if (stack.isEmpty()) continue;
            if (EnchantmentHelper.getItemEnchantmentLevel(soulboundHolder.get(), stack) > 0) {
                // A copy is stored so later changes to the live stack do not alter what findSlot
                // compares against.
                list.add(new SlotEntry(i, stack.copy()));
            }
        }
        if (!list.isEmpty()) {
            SNAPSHOTS.put(player.getUUID(), list);
        }
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onPlayerDrop(LivingDropsEvent event) {
        if (!(event.getEntity() instanceof Player player)) return;
        // LivingDeathEvent'te alinan envanter goruntusunu al ve kaldir.
        List<SlotEntry> invSnapshot = SNAPSHOTS.remove(player.getUUID());

        // The snapshot has already been removed from the map, so each early return below still
        // leaves no stale entry.
        var soulboundHolder = soulbound(player.registryAccess());
        if (soulboundHolder.isEmpty()) return;

        if (player instanceof FakePlayer) return;
        // keepInventory aktifken zaten hic dusme yok — soulbound mudahale gereksiz.
        if (player.level().getGameRules().getBoolean(GameRules.RULE_KEEPINVENTORY)) return;

        Collection<ItemEntity> drops = event.getDrops();
        List<ItemEntity> found = new ArrayList<>();
        // Only item entities whose stack has the enchantment at level 1 or higher are collected.
        for (ItemEntity drop : drops) {
            ItemStack stack = drop.getItem();
            if (stack.isEmpty()) continue;
            if (EnchantmentHelper.getItemEnchantmentLevel(soulboundHolder.get(), stack) > 0) {
                found.add(drop);
            }
        }

        if (found.isEmpty()) return;

        // Removing them from the event's collection keeps them from being dropped in the world.
        drops.removeAll(found);

        CompoundTag tag = new CompoundTag();
        tag.putInt(TAG_SOULBOUND_DROP_COUNT, found.size());
        int i = 0;
        for (ItemEntity drop : found) {
            ItemStack stack = drop.getItem();
            // The stack is serialized with the player's registry access so registry-backed data
            // such as enchantments is written out.
            tag.put(TAG_SOULBOUND_PREFIX + i, stack.saveOptional(player.registryAccess()));
            // Asil slotu snapshot'tan bul, yoksa -1.
            int slot = findSlot(invSnapshot, stack);
            tag.putInt(TAG_SLOT + i, slot);
            i++;
        }

        // The respawn handler reads this compound from the new player, falling back to the old
        // one.
        CompoundTag persist = player.getPersistentData();
        if (!persist.contains("PlayerPersisted")) {
            persist.put("PlayerPersisted", new CompoundTag());
        }
        CompoundTag playerPersisted = persist.getCompound("PlayerPersisted");
        // Replaces any entry left from an earlier death.
        playerPersisted.put(TAG_SOULBOUND, tag);
    }

    /**
     * Snapshot'ta stack ile eslesen ilk girdiyi kaldirip slotunu doner;
     * eslesme yoksa -1.
     */
    private static int findSlot(List<SlotEntry> snapshot, ItemStack stack) {
        // With no snapshot, every stored slot becomes -1.
        if (snapshot == null) return -1;
        for (int i = 0; i < snapshot.size(); i++) {
            // The matched entry is removed, so identical stacks get distinct slots: two equal
            // swords taken from indexes 0 and 5 are stored as 0 and then 5.
            if (ItemStack.matches(snapshot.get(i).stack(), stack)) {
                return snapshot.remove(i).slot();
            }
        }
        return -1;
    }

    /**
     * Olumden sonraki klonlamada kaydedilmis soulbound esyalari yeni oyuncuya
     * geri verir.
     */
    @SubscribeEvent(priority = EventPriority.LOW)
    public static void onPlayerRespawn(PlayerEvent.Clone event) {
        // Only clones caused by death restore items; other clones leave the stored entry
        // untouched.
        if (!event.isWasDeath()) return;
        Player newPlayer = event.getEntity();
        if (soulbound(newPlayer.registryAccess()).isEmpty()) return;

        CompoundTag persist = newPlayer.getPersistentData();
        if (!persist.contains("PlayerPersisted")) {
            // yedek: veri yeni oyuncuda yoksa eski oyuncudan oku.
            persist = event.getOriginal().getPersistentData();
            if (!persist.contains("PlayerPersisted")) return;
        }
        CompoundTag playerPersisted = persist.getCompound("PlayerPersisted");
        if (!playerPersisted.contains(TAG_SOULBOUND)) return;

        CompoundTag tag = playerPersisted.getCompound(TAG_SOULBOUND);
        // getInt returns 0 when the key is missing, so the loop then does nothing.
        int count = tag.getInt(TAG_SOULBOUND_DROP_COUNT);

        Inventory inv = newPlayer.getInventory();
        for (int i = 0; i < count; i++) {
            CompoundTag data = tag.getCompound(TAG_SOULBOUND_PREFIX + i);
            // Data that can't be parsed gives an empty stack, which is skipped.
            ItemStack stack = ItemStack.parseOptional(newPlayer.registryAccess(), data);
            if (stack.isEmpty()) continue;
            stack = stack.copy();

            // Once orijinal slota geri donmeyi dene; dolu/gecersizse bos bir
            // zirh/off-hand slotuna, o da yoksa oyuncuya ver.
            int slot = tag.contains(TAG_SLOT + i) ? tag.getInt(TAG_SLOT + i) : -1;
            // A slot of -1, out of range or already filled falls through to the armor, off-hand
            // and give checks.
            if (slot >= 0 && slot < inv.getContainerSize() && inv.getItem(slot).isEmpty()) {
                inv.setItem(slot, stack);
            } else if (stack.getItem() instanceof ArmorItem armor
                    && newPlayer.getItemBySlot(armor.getType().getSlot()).isEmpty()) {
                // The equipment slot comes from the armor item's type.
                newPlayer.setItemSlot(armor.getType().getSlot(), stack);
            } else if (stack.getItem() instanceof ShieldItem
                    && newPlayer.getOffhandItem().isEmpty()) {
                newPlayer.setItemInHand(InteractionHand.OFF_HAND, stack);
            } else {
                // Gives the stack to the player; if it does not fit in the inventory it is dropped
                // at the player.
                ItemHandlerHelper.giveItemToPlayer(newPlayer, stack);
            }
        }

        // Clearing the entry stops a later death clone from restoring the same items again; this
        // is the compound that was read, which may belong to the original player.
        playerPersisted.remove(TAG_SOULBOUND);
    }
}
