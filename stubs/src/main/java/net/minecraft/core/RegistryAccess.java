// Stand-in for Minecraft's RegistryAccess.
package net.minecraft.core;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.enchantment.Enchantment;

public class RegistryAccess {
    private final Registry<Enchantment> enchantments = new Registry<>("enchantment", Enchantment::new);

    @SuppressWarnings("unchecked")
    public <T> Registry<T> registryOrThrow(ResourceKey<Registry<T>> key) {
        // Only enchantments exist here; Minecraft's access holds many registries.
        if (!key.equals(Registries.ENCHANTMENT)) throw new IllegalStateException("Missing registry: " + key);
        return (Registry<T>) (Registry<?>) enchantments;
    }
}
