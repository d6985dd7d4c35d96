/*
 * Adds a Curios drop rule on the NeoForge event bus that always keeps curio stacks carrying the
 * soulbound enchantment at level 1 or higher.
 */
package dev.enchantments;

import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.neoforged.neoforge.common.NeoForge;

import top.theillusivec4.curios.api.event.DropRulesEvent;
import top.theillusivec4.curios.api.type.capability.ICurio;

/**
 * Curios entegrasyonu; yalnizca Curios yukluyse baslatilir.
 */
public class CuriosCompat {

    public static void init() {
        NeoForge.EVENT_BUS.addListener(CuriosCompat::soulboundCurio);
    }

    /**
     * Soulbound buyusu olan curio esyalarinin olumde korunmasini saglar.
     */
    private static void soulboundCurio(DropRulesEvent event) {
        // The holder is looked up on each event through the entity's registry access.
        Optional<Holder.Reference<Enchantment>> soulbound = event.getEntity().registryAccess()
                .registryOrThrow(Registries.ENCHANTMENT)
                .getHolder(EnchantmentsMod.SOULBOUND);
        // If the enchantment is not registered there, no override is added.
        if (soulbound.isEmpty()) return;

        // The holder is captured once; Curios then evaluates the predicate for each curio stack.
        event.addOverride(
                stack -> EnchantmentHelper.getItemEnchantmentLevel(soulbound.get(), stack) > 0,
                ICurio.DropRule.ALWAYS_KEEP);
    }
}
