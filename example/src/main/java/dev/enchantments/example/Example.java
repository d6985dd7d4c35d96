/*
 * Builds by hand the setup that NeoForge would do: it registers a few blocks and items, marks
 * curios as loaded, constructs the mod on its own bus and registers the handlers on the global
 * bus. It then runs four scenarios in sequence, printing each outcome: pack discovery, a soulbound
 * death and respawn, the curios drop rule and a crouching vein mine. Every item is registered
 * before AddPackFindersEvent is posted, so all of them can appear in all_items. The vein mine uses
 * a separate level and player, so the death drops do not mix with its entities.
 */
package dev.enchantments.example;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import dev.enchantments.EnchantmentsMod;
import dev.enchantments.SoulboundHandler;
import dev.enchantments.VeinMiningHandler;
import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.repository.Pack;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.block.Block;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.AddPackFindersEvent;
import top.theillusivec4.curios.api.event.DropRulesEvent;
import top.theillusivec4.curios.api.type.capability.ICurio;

/** Does the loader's part as NeoForge would, then plays each job once as the game would. */
public class Example {
    public static void main(String[] args) throws Exception {
        // A relative path, so the pack lands under example/run in the working directory; it must
        // be set before the pack finder event is posted.
        System.setProperty("fml.gameDir", "example/run");
        TagKey<Block> mineable = TagKey.create(Registries.BLOCK, ResourceLocation.withDefaultNamespace("mineable/pickaxe"));
        // The block is registered directly, and its item separately below, where the tests'
        // block() helper does both at once.
        Block ironOre = BuiltInRegistries.BLOCK.register(ResourceLocation.withDefaultNamespace("iron_ore"),
                new Block(true, false, 1, TagKey.create(Registries.BLOCK, ResourceLocation.fromNamespaceAndPath("c", "ores")), mineable));
        Item pickaxe = item("diamond_pickaxe", new Item(1561, 8.0F, mineable));
        Item chestplate = item("diamond_chestplate", new ArmorItem(ArmorItem.Type.CHESTPLATE));
        Item bread = item("bread", new Item());
        Item compass = item("compass", new Item());
        item("iron_ore", new Item());
        ModList.get().setLoaded("curios");
        IEventBus modBus = BusBuilder.builder().build();
        new EnchantmentsMod(modBus, new ModContainer());
        NeoForge.EVENT_BUS.register(SoulboundHandler.class);
        NeoForge.EVENT_BUS.register(VeinMiningHandler.class);

        List<Pack> packs = new ArrayList<>();
        modBus.post(new AddPackFindersEvent(PackType.SERVER_DATA)).getSources().forEach(source -> source.loadPacks(packs::add));
        for (Pack pack : packs) {
            // Counts lines that start with four spaces and a quote, the layout in which each id
            // appears. Here that gives 5 (pickaxe, chestplate, bread, compass, iron_ore), since
            // air is left out.
            long items = Files.readAllLines(pack.open().getRootResource("data/enchantments/tags/item/all_items.json"))
                    .stream().filter(line -> line.startsWith("    \"")).count();
            System.out.println("Pack " + pack.location().id() + ": all_items lists " + items + " items");
        }

        // Only the plain bread in slot 5 should drop; the soulbound pickaxe and chestplate should
        // come back on respawn.
        ServerPlayer player = new ServerPlayer(new ServerLevel(), UUID.randomUUID());
        player.getInventory().setItem(3, enchanted(pickaxe, EnchantmentsMod.SOULBOUND, 1));
        player.setItemSlot(EquipmentSlot.CHEST, enchanted(chestplate, EnchantmentsMod.SOULBOUND, 1));
        player.getInventory().setItem(5, new ItemStack(bread, 16));
        player.die();
        player.level().getAllEntities().forEach(drop -> System.out.println("Death: " + name(((ItemEntity) drop).getItem()) + " lies at " + drop.blockPosition()));
        // respawn returns a new player, so the restored items are read from it rather than from
        // player.
        ServerPlayer respawned = player.respawn();
        System.out.println("Respawn: slot 3 holds " + name(respawned.getInventory().getItem(3))
                + ", the chest slot " + name(respawned.getItemBySlot(EquipmentSlot.CHEST)));

        DropRulesEvent rules = NeoForge.EVENT_BUS.post(new DropRulesEvent(player));
        // The same overrides are checked against an enchanted stack and a plain one.
        System.out.println("Curios: a soulbound compass " + keptOrDropped(rules, enchanted(compass, EnchantmentsMod.SOULBOUND, 1))
                + ", a plain compass " + keptOrDropped(rules, new ItemStack(compass)));

        // vein.get(0) is (0,10,0), because betweenClosed starts at its first corner. Crouching
        // with level 2 on 40 ores should mine 32 and gather their drops there.
        ServerLevel mine = new ServerLevel();
        List<BlockPos> vein = BlockPos.betweenClosed(new BlockPos(0, 10, 0), new BlockPos(3, 11, 4));
        vein.forEach(pos -> mine.setBlock(pos, ironOre.defaultBlockState()));
        ServerPlayer miner = new ServerPlayer(mine, UUID.randomUUID());
        miner.getInventory().setItem(0, enchanted(pickaxe, EnchantmentsMod.VEIN_MINING, 2));
        miner.setShiftKeyDown(true);
        miner.gameMode.destroyBlock(vein.get(0));
        System.out.println("Vein: " + vein.stream().filter(pos -> mine.getBlockState(pos).isAir()).count() + " of " + vein.size()
                + " iron ore mined; drops and XP lie at " + mine.getAllEntities().stream().map(e -> e.blockPosition()).distinct().toList());
        System.out.println("Vein: tool damage " + miner.getMainHandItem().getDamageValue() + ", exhaustion " + miner.getFoodData().getExhaustionLevel());
    }

    private static Item item(String name, Item item) {
        return BuiltInRegistries.ITEM.register(ResourceLocation.withDefaultNamespace(name), item);
    }

    /**
     * A new RegistryAccess is created for each call. orElseThrow ends the run if the enchantment
     * key has no entry.
     */
    private static ItemStack enchanted(Item item, ResourceKey<Enchantment> key, int enchantmentLevel) {
        ItemStack stack = new ItemStack(item);
        stack.enchant(new RegistryAccess().registryOrThrow(Registries.ENCHANTMENT).getHolder(key).orElseThrow(), enchantmentLevel);
        return stack;
    }

    /**
     * Prints "is kept" only when some override is ALWAYS_KEEP and its predicate accepts the stack;
     * any other rule or no match prints "drops".
     */
    private static String keptOrDropped(DropRulesEvent rules, ItemStack curio) {
        return rules.getOverrides().stream().anyMatch(o -> o.getB() == ICurio.DropRule.ALWAYS_KEEP && o.getA().test(curio)) ? "is kept" : "drops";
    }

    /**
     * String.valueOf turns a null key into the text "null" instead of throwing.
     */
    private static String name(ItemStack stack) {
        return String.valueOf(BuiltInRegistries.ITEM.getKey(stack.getItem()));
    }
}
