// Stand-in for NeoForge's EventHooks: told when a tool breaks; nothing here listens.
package net.neoforged.neoforge.event;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class EventHooks {
    public static void onPlayerDestroyItem(Player player, ItemStack original, InteractionHand hand) {
    }
}
