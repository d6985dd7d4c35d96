// Stand-in for Minecraft's EquipmentSlot.
package net.minecraft.world.entity;

public enum EquipmentSlot {
    CHEST(2);

    private final int index;

    EquipmentSlot(int index) { this.index = index; }

    public int getIndex() { return index; }
}
