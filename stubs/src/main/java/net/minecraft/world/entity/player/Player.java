// Stand-in for Minecraft's Player.
package net.minecraft.world.entity.player;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;

public class Player extends Entity {
    private final Inventory inventory = new Inventory();
    private final FoodData foodData = new FoodData();
    private boolean crouching;

    public Player(Level level, UUID uuid) { super(level, uuid); }

    public Inventory getInventory() { return inventory; }
    public FoodData getFoodData() { return foodData; }
    public boolean isCrouching() { return crouching; }
    public void setShiftKeyDown(boolean crouching) { this.crouching = crouching; }
    public ItemStack getMainHandItem() { return inventory.getItem(inventory.selected); }
    public ItemStack getOffhandItem() { return inventory.getItem(Inventory.SLOT_OFFHAND); }
    public ItemStack getItemBySlot(EquipmentSlot slot) { return inventory.getItem(36 + slot.getIndex()); }
    public void setItemSlot(EquipmentSlot slot, ItemStack stack) { inventory.setItem(36 + slot.getIndex(), stack); }
    /**
     * Adventure mode always counts as restricted here, whereas Minecraft lets an adventure player
     * break what the held item allows.
     */
    public boolean blockActionRestricted(Level level, BlockPos pos, GameType gameType) { return gameType.isBlockPlacingRestricted(); }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        inventory.setItem(hand == InteractionHand.MAIN_HAND ? inventory.selected : Inventory.SLOT_OFFHAND, stack);
    }
}
