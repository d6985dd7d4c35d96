// Stand-in for Minecraft's ItemStack.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(null, 0);

    private final Item item;
    private int count;
    private int damage;
    private final Map<ResourceKey<Enchantment>, Integer> enchantments = new HashMap<>();

    public ItemStack(Item item) { this(item, 1); }
    public ItemStack(Item item, int count) { this.item = item; this.count = count; }

    public boolean isEmpty() { return item == null || count <= 0; }
    public Item getItem() { return item; }
    public void enchant(Holder<Enchantment> enchantment, int level) { enchantments.put(enchantment.key(), level); }
    public int getEnchantmentLevel(Holder<Enchantment> enchantment) { return enchantments.getOrDefault(enchantment.key(), 0); }
    public int getMaxDamage() { return isEmpty() ? 0 : item.maxDamage; }
    public boolean isDamageableItem() { return getMaxDamage() > 0; }
    public int getDamageValue() { return damage; }
    public void setDamageValue(int damage) { this.damage = damage; }
    public float getDestroySpeed(BlockState state) { return isEmpty() ? 1.0F : item.getDestroySpeed(state); }
    public boolean isCorrectToolForDrops(BlockState state) { return !isEmpty() && item.isCorrectToolForDrops(state); }

    public ItemStack copy() {
        if (isEmpty()) return EMPTY;
        ItemStack copy = new ItemStack(item, count);
        copy.damage = damage;
        copy.enchantments.putAll(enchantments);
        return copy;
    }

    public void mineBlock(Level level, BlockState state, BlockPos pos, Player player) {
        // Unbreaking is ignored, so every call adds one damage, unlike Minecraft, where that
        // enchantment can skip it.
        if (isDamageableItem() && ++damage >= getMaxDamage()) {
            count--;
            damage = 0;
        }
    }

    /**
     * Damage and enchantments are top-level keys here, unlike Minecraft, which nests them under
     * components.
     */
    public CompoundTag saveOptional(RegistryAccess registries) {
        CompoundTag tag = new CompoundTag(), levels = new CompoundTag();
        if (isEmpty()) return tag;
        enchantments.forEach((key, level) -> levels.putInt(key.location().toString(), level));
        tag.putString("id", BuiltInRegistries.ITEM.getKey(item).toString());
        tag.putInt("count", count);
        tag.putInt("damage", damage);
        tag.put("enchantments", levels);
        return tag;
    }

    public static ItemStack parseOptional(RegistryAccess registries, CompoundTag tag) {
        ResourceLocation id = ResourceLocation.tryParse(tag.getString("id"));
        Item item = id == null ? null : BuiltInRegistries.ITEM.get(id);
        if (item == null) return EMPTY;
        ItemStack stack = new ItemStack(item, tag.getInt("count"));
        stack.damage = tag.getInt("damage");
        CompoundTag levels = tag.getCompound("enchantments");
        Registry<Enchantment> registry = registries.registryOrThrow(Registries.ENCHANTMENT);
        for (String key : levels.getAllKeys()) {
            ResourceLocation enchantment = ResourceLocation.tryParse(key);
            if (enchantment != null) registry.getHolder(ResourceKey.create(Registries.ENCHANTMENT, enchantment))
                    .ifPresent(holder -> stack.enchant(holder, levels.getInt(key)));
        }
        return stack;
    }

    public static boolean matches(ItemStack a, ItemStack b) {
        return a.item == b.item && a.count == b.count && a.damage == b.damage && a.enchantments.equals(b.enchantments);
    }
}
