package dev.enchantments;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.enchantment.Enchantment;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;

@Mod(EnchantmentsMod.MODID)
public class EnchantmentsMod {
    public static final String MODID = "enchantments";

    /**
     * Every soulbound lookup uses this key. If no enchantment with this id is loaded, all
     * soulbound handling is skipped.
     */
    public static final ResourceKey<Enchantment> SOULBOUND = ResourceKey.create(
            Registries.ENCHANTMENT, ResourceLocation.fromNamespaceAndPath(MODID, "soulbound"));

    /**
     * Every vein mining lookup uses this key. Without it, only the config's base block count applies.
     */
    public static final ResourceKey<Enchantment> VEIN_MINING = ResourceKey.create(
            Registries.ENCHANTMENT, ResourceLocation.fromNamespaceAndPath(MODID, "vein_mining"));

    public EnchantmentsMod(IEventBus modEventBus, ModContainer modContainer) {
        // Vein mining reads this config; the server loads it for each world.
        modContainer.registerConfig(ModConfig.Type.SERVER, VeinMiningConfig.SPEC);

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
