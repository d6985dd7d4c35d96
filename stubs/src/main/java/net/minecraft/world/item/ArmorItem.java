// Stand-in for Minecraft's ArmorItem.
package net.minecraft.world.item;

import net.minecraft.world.entity.EquipmentSlot;

public class ArmorItem extends Item {
    private final Type type;

    public ArmorItem(Type type) { this.type = type; }

    public Type getType() { return type; }

    public enum Type {
        CHESTPLATE(EquipmentSlot.CHEST);

        private final EquipmentSlot slot;

        Type(EquipmentSlot slot) { this.slot = slot; }

        public EquipmentSlot getSlot() { return slot; }
    }
}
