package dev.enchantments;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.enchantment.Enchantment;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.Mod;

@Mod("enchantments")
public class EnchantmentsMod {
    public static final String MODID = "enchantments";

    /**
     * Every soulbound lookup uses this key. If no enchantment with this id is loaded, all
     * soulbound handling is skipped.
     */
    public static final ResourceKey<Enchantment> SOULBOUND = ResourceKey.create(
            Registries.ENCHANTMENT, ResourceLocation.fromNamespaceAndPath(MODID, "soulbound"));

    public EnchantmentsMod(IEventBus modEventBus) {
        // Pack finders are registered on the mod bus.
        modEventBus.addListener(AllItemsPack::onAddPacks);

        // Curios entegrasyonu yalnizca Curios kuruluysa yuklenir.
        if (ModList.get().isLoaded("curios")) {
            // CuriosCompat is referenced only inside this check, so its Curios imports are never
            // needed when Curios is absent.
            CuriosCompat.init();
        }
    }
}
