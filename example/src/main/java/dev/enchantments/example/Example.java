package dev.enchantments.example;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;

import dev.enchantments.EnchantmentsMod;
import dev.enchantments.SoulboundHandler;
import dev.enchantments.VeinMiningHandler;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.PackType;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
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

/**
 * Does the loader's part for the mod as NeoForge would, then plays each job once as the game would.
 */
public class Example {
    public static void main(String[] args) throws Exception {
        System.setProperty("fml.gameDir", "example/run");
        TagKey<Block> pickaxeMineable = TagKey.create(Registries.BLOCK, id("minecraft", "mineable/pickaxe"));
        Block ironOre = BuiltInRegistries.BLOCK.register(id("minecraft", "iron_ore"),
                new Block(true, false, 1, TagKey.create(Registries.BLOCK, id("c", "ores")), pickaxeMineable));
        item("iron_ore", new Item());
        Item pickaxe = item("diamond_pickaxe", new Item(1561, 8.0F, pickaxeMineable));
        Item chestplate = item("diamond_chestplate", new ArmorItem(ArmorItem.Type.CHESTPLATE));
        Item bread = item("bread", new Item());
        Item clock = item("clock", new Item());
        Item compass = item("compass", new Item());
        ModList.get().setLoaded("curios");
        IEventBus modBus = BusBuilder.builder().build();
        new EnchantmentsMod(modBus, new ModContainer());
        NeoForge.EVENT_BUS.register(SoulboundHandler.class);
        NeoForge.EVENT_BUS.register(VeinMiningHandler.class);

        modBus.post(new AddPackFindersEvent(PackType.SERVER_DATA)).getSources().forEach(source -> source.loadPacks(pack -> {
            try {
                long items = Files.readAllLines(pack.open().getRootResource("data/enchantments/tags/item/all_items.json"))
                        .stream().filter(line -> line.startsWith("    \"")).count();
                System.out.println("Pack " + pack.location().id() + ": all_items lists " + items + " items");
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }));

        ServerLevel level = new ServerLevel();
        ServerPlayer player = new ServerPlayer(level, UUID.randomUUID());
        Holder<Enchantment> soulbound = enchantment(level, EnchantmentsMod.SOULBOUND);
        player.getInventory().setItem(3, enchanted(pickaxe, soulbound, 1));
        player.setItemSlot(EquipmentSlot.CHEST, enchanted(chestplate, soulbound, 1));
        player.getInventory().setItem(5, new ItemStack(bread, 16));
        player.die();
        System.out.println("Death: in the level lie " + level.getAllEntities().stream().map(Example::describe).toList());
        ServerPlayer respawned = player.respawn();
        for (int slot = 0; slot < respawned.getInventory().getContainerSize(); slot++) {
            ItemStack stack = respawned.getInventory().getItem(slot);
            if (!stack.isEmpty()) System.out.println("Respawn: " + name(stack) + " is back in slot " + slot);
        }

        DropRulesEvent rules = NeoForge.EVENT_BUS.post(new DropRulesEvent(respawned));
        for (ItemStack curio : List.of(enchanted(clock, soulbound, 1), new ItemStack(compass))) {
            boolean kept = rules.getOverrides().stream().anyMatch(o -> o.getB() == ICurio.DropRule.ALWAYS_KEEP && o.getA().test(curio));
            System.out.println("Curios: " + name(curio) + (kept ? " is kept" : " drops"));
        }

        ServerLevel mine = new ServerLevel();
        List<BlockPos> vein = BlockPos.betweenClosed(new BlockPos(0, 10, 0), new BlockPos(3, 11, 4));
        vein.forEach(pos -> mine.setBlock(pos, ironOre.defaultBlockState()));
        ServerPlayer miner = new ServerPlayer(mine, UUID.randomUUID());
        miner.getInventory().setItem(0, enchanted(pickaxe, enchantment(mine, EnchantmentsMod.VEIN_MINING), 2));
        miner.setShiftKeyDown(true);
        miner.gameMode.destroyBlock(vein.get(0));
        System.out.println("Vein: " + vein.stream().filter(pos -> mine.getBlockState(pos).isAir()).count() + " of " + vein.size()
                + " iron ore mined; drops " + mine.getAllEntities().stream().map(Example::describe).collect(Collectors.toSet()));
        System.out.println("Vein: tool damage " + miner.getMainHandItem().getDamageValue() + ", exhaustion " + miner.getFoodData().getExhaustionLevel());
    }

    private static ResourceLocation id(String namespace, String path) {
        return ResourceLocation.fromNamespaceAndPath(namespace, path);
    }

    private static Item item(String name, Item item) {
        return BuiltInRegistries.ITEM.register(id("minecraft", name), item);
    }

    private static Holder<Enchantment> enchantment(ServerLevel level, ResourceKey<Enchantment> key) {
        return level.registryAccess().registryOrThrow(Registries.ENCHANTMENT).getHolder(key).orElseThrow();
    }

    private static ItemStack enchanted(Item item, Holder<Enchantment> enchantment, int enchantmentLevel) {
        ItemStack stack = new ItemStack(item);
        stack.enchant(enchantment, enchantmentLevel);
        return stack;
    }

    private static String name(ItemStack stack) {
        return BuiltInRegistries.ITEM.getKey(stack.getItem()).toString();
    }

    private static String describe(Entity entity) {
        String what = entity instanceof ItemEntity drop ? name(drop.getItem()) : "XP";
        return what + " at " + entity.blockPosition();
    }
}
