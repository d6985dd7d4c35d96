// Stand-in for Minecraft's Inventory: 36 main slots (0-8 hotbar), armor 36-39 feet to head, offhand 40.
package net.minecraft.world.entity.player;

import java.util.Arrays;

import net.minecraft.world.item.ItemStack;

public class Inventory {
    public static final int SLOT_OFFHAND = 40;

    private final ItemStack[] items = new ItemStack[41];
    public int selected;

    public Inventory() { Arrays.fill(items, ItemStack.EMPTY); }

    public int getContainerSize() { return items.length; }
    public ItemStack getItem(int slot) { return items[slot]; }
    public void setItem(int slot, ItemStack stack) { items[slot] = stack; }

    /**
     * Never merges into a matching stack, unlike Minecraft's add, which fills those first.
     */
    public boolean add(ItemStack stack) {
        for (int slot = 0; slot < 36; slot++) {
            if (items[slot].isEmpty()) {
                items[slot] = stack;
                return true;
            }
        }
        return false;
    }
}
