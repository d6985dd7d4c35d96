/*
 * Drives the mod end to end against the stubbed game classes. The static block fills the shared
 * registries with fixture blocks and items, marks curios as loaded and registers the two handlers
 * and a break-cancelling listener on the global NeoForge bus once for the whole run. Each test
 * instance gets its own level, player and mod bus, then posts the events the game would post and
 * checks the world, the inventories and the generated pack. Static state is shared across tests:
 * the registries, the handlers on EVENT_BUS, the VeinMiningConfig values and cancelledBreak.
 */
package dev.enchantments;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.PackSelectionConfig;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.repository.Pack;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ShieldItem;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.LeavesBlock;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.util.FakePlayer;
import net.neoforged.neoforge.event.AddPackFindersEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingDropsEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.level.BlockEvent;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Nested;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import top.theillusivec4.curios.api.event.DropRulesEvent;
import top.theillusivec4.curios.api.type.capability.ICurio;

/** Each job through the mod as the loader joins it; the mod is built anew for each test. */
class EnchantmentsModTest {
    /**
     * ORE, STONE and every pickaxe share this tag, while LOG does not.
     */
    static final TagKey<Block> MINEABLE = TagKey.create(Registries.BLOCK, ResourceLocation.withDefaultNamespace("mineable/pickaxe"));
    /**
     * block() registers a matching item for each fixture block, which is why the block names also
     * appear in the generated all_items tag.
     */
    static final Block ORE = block("iron_ore", new Block(true, false, 1, TagKey.create(Registries.BLOCK, ResourceLocation.fromNamespaceAndPath("c", "ores")), MINEABLE));
    static final Block STONE = block("stone", new Block(true, false, 0, BlockTags.BASE_STONE_OVERWORLD, MINEABLE));
    static final Block LOG = block("oak_log", new Block(false, false, 0, BlockTags.LOGS));
    static final Block LEAVES = block("oak_leaves", new LeavesBlock());
    static final Item PICKAXE = item("diamond_pickaxe", new Item(1561, 8.0F, MINEABLE));
    static final Item CHESTPLATE = item("diamond_chestplate", new ArmorItem(ArmorItem.Type.CHESTPLATE));
    static final Item SHIELD = item("shield", new ShieldItem());
    static final Item BREAD = item("bread", new Item());
    static final BlockPos ORIGIN = new BlockPos(0, 10, 0);
    /**
     * Static because the listener below is registered once for all tests. A null value cancels
     * nothing, since a record's equals returns false for null; VeinMining resets it before each of
     * its tests.
     */
    static BlockPos cancelledBreak;

    static {
        // Runs before any EnchantmentsMod is built in loadMod, so the mod sees curios as present.
        ModList.get().setLoaded("curios");
        // Registered here, once per run, because EVENT_BUS outlives the per-test modBus.
        NeoForge.EVENT_BUS.register(SoulboundHandler.class);
        NeoForge.EVENT_BUS.register(VeinMiningHandler.class);
        // Cancels only the break at cancelledBreak; the creative test uses it to stop one block of
        // a vein.
        NeoForge.EVENT_BUS.addListener(BlockEvent.BreakEvent.class, event -> {
            if (event.getPos().equals(cancelledBreak)) event.setCanceled(true);
        });
    }

    /**
     * New for each test, because JUnit builds a fresh instance per test method, so entity counts
     * start at zero.
     */
    final ServerLevel level = new ServerLevel();
    final ServerPlayer player = new ServerPlayer(level, UUID.randomUUID());
    IEventBus modBus;

    @BeforeEach
    void loadMod() {
        // A fresh bus per test means pack finders from an earlier test's mod are never posted
        // again.
        modBus = BusBuilder.builder().build();
        new EnchantmentsMod(modBus, new ModContainer());
    }

    static Item item(String name, Item item) {
        return BuiltInRegistries.ITEM.register(ResourceLocation.withDefaultNamespace(name), item);
    }

    static Block block(String name, Block block) {
        item(name, new Item());
        return BuiltInRegistries.BLOCK.register(ResourceLocation.withDefaultNamespace(name), block);
    }

    /**
     * orElseThrow fails the test when the key has no entry; in the stub registry, an enchantment
     * exists only if its data JSON is on the classpath.
     */
    ItemStack enchanted(Item item, ResourceKey<Enchantment> enchantment, int enchantmentLevel) {
        ItemStack stack = new ItemStack(item);
        stack.enchant(level.registryAccess().registryOrThrow(Registries.ENCHANTMENT).getHolder(enchantment).orElseThrow(), enchantmentLevel);
        return stack;
    }

    @Nested
    class AllItemsTag {
        @TempDir
        Path gameDir;

        /**
         * Sets the game directory before posting, so the pack is written under the temp folder. It
         * then gathers every pack offered by each source the event collected.
         */
        List<Pack> discover(PackType type) {
            System.setProperty("fml.gameDir", gameDir.toString());
            List<Pack> packs = new ArrayList<>();
            modBus.post(new AddPackFindersEvent(type)).getSources().forEach(source -> source.loadPacks(packs::add));
            return packs;
        }

        @Test
        void theStartRegistersTheServerConfigAndAPackTaggingEveryItemButAir() throws Exception {
            // The ids come out sorted although they were registered as iron_ore, stone, oak_log,
            // oak_leaves, diamond_pickaxe and so on, and air, registered first, is left out. The
            // selection config is required, placed at TOP and not fixed.
            List<Pack> packs = discover(PackType.SERVER_DATA);
            assertEquals(16, VeinMiningConfig.MAX_BLOCKS_PER_LEVEL.get());
            assertEquals(1, packs.size());
            assertEquals("enchantments_all_items", packs.get(0).location().id());
            assertEquals(new PackSelectionConfig(true, Pack.Position.TOP, false), packs.get(0).selectionConfig());
            assertEquals("""
                    {
                      "values": [
                        "minecraft:bread",
                        "minecraft:diamond_chestplate",
                        "minecraft:diamond_pickaxe",
                        "minecraft:iron_ore",
                        "minecraft:oak_leaves",
                        "minecraft:oak_log",
                        "minecraft:shield",
                        "minecraft:stone"
                      ]
                    }
                    """, Files.readString(gameDir.resolve("enchantments_runtime_pack/data/enchantments/tags/item/all_items.json")));
            // Checked as text, so only the presence of this exact fragment matters, not the file's
            // layout.
            assertTrue(Files.readString(gameDir.resolve("enchantments_runtime_pack/pack.mcmeta")).contains("\"pack_format\":48"));
        }

        @Test
        void clientResourcesOrAnUnwritableGameFolderAddNoPack() throws Exception {
            assertTrue(discover(PackType.CLIENT_RESOURCES).isEmpty());
            assertFalse(Files.exists(gameDir.resolve("enchantments_runtime_pack")));
            // Pointing gameDir at a plain file makes the pack folder impossible to create.
            // Discovery must then return nothing rather than throw, since an exception would fail
            // the test.
            gameDir = Files.writeString(gameDir.resolve("plain_file"), "");
            assertTrue(discover(PackType.SERVER_DATA).isEmpty());
        }
    }

    @Nested
    class Soulbound {
        ItemStack soulbound(Item item) {
            return enchanted(item, EnchantmentsMod.SOULBOUND, 1);
        }

        /**
         * Posts LivingDropsEvent and copies what is left, so the result is just what the handlers
         * did not take.
         */
        List<ItemEntity> drops(ItemStack... stacks) {
            List<ItemEntity> drops = new ArrayList<>();
            for (ItemStack stack : stacks) drops.add(new ItemEntity(level, 0, 0, 0, stack));
            return List.copyOf(NeoForge.EVENT_BUS.post(new LivingDropsEvent(player, drops)).getDrops());
        }

        @Test
        void soulboundItemsComeBackToTheirOwnSlotsAfterDeath() {
            // The damage of 7 checks that the damage value survives the round trip. The plain
            // bread in slot 0 is the only stack that should drop, so the level holds exactly one
            // entity afterwards.
            ItemStack pickaxe = soulbound(PICKAXE), bread = soulbound(BREAD), chestplate = soulbound(CHESTPLATE);
            pickaxe.setDamageValue(7);
            player.getInventory().setItem(3, pickaxe.copy());
            player.getInventory().setItem(20, bread.copy());
            player.setItemSlot(EquipmentSlot.CHEST, chestplate.copy());
            player.getInventory().setItem(0, new ItemStack(BREAD, 16));

            player.die();
            assertEquals(1, level.getAllEntities().size());
            assertTrue(ItemStack.matches(new ItemStack(BREAD, 16), ((ItemEntity) level.getAllEntities().get(0)).getItem()));
            ServerPlayer respawned = player.respawn();
            assertTrue(ItemStack.matches(pickaxe, respawned.getInventory().getItem(3)));
            assertTrue(ItemStack.matches(bread, respawned.getInventory().getItem(20)));
            assertTrue(ItemStack.matches(chestplate, respawned.getItemBySlot(EquipmentSlot.CHEST)));
            // After the restore, the soulbound entry is gone from the persisted data.
            assertFalse(respawned.getPersistentData().getCompound("PlayerPersisted").contains(SoulboundHandler.TAG_SOULBOUND));
        }

        @Test
        void itemsWhoseSlotIsTakenOrUnknownGoToArmorOffhandOrInventory() {
            ItemStack chestplate = soulbound(CHESTPLATE), shield = soulbound(SHIELD), bread = soulbound(BREAD);
            // The chestplate sits in slot 5 and stays there, since this player is never cleared.
            // The events are posted in the game's order: death, drops, then Clone with the same
            // player as both sides. So slot 5 is taken at restore time and the chestplate goes to
            // the chest. The shield and bread were never in the inventory, so they have no slot
            // and go to the offhand and slot 0.
            player.getInventory().setItem(5, chestplate);
            NeoForge.EVENT_BUS.post(new LivingDeathEvent(player));
            assertTrue(drops(chestplate, shield, bread).isEmpty());
            NeoForge.EVENT_BUS.post(new PlayerEvent.Clone(player, player, true));
            assertTrue(ItemStack.matches(chestplate, player.getItemBySlot(EquipmentSlot.CHEST)));
            assertTrue(ItemStack.matches(shield, player.getOffhandItem()));
            assertTrue(ItemStack.matches(bread, player.getInventory().getItem(0)));
        }

        @Test
        void keepInventoryAndFakePlayersLeaveSoulboundDropsAlone() {
            // The fake player's soulbound pickaxe still drops as one entity. With keepInventory
            // on, the drops list comes back with the soulbound pickaxe still in it.
            FakePlayer fakePlayer = new FakePlayer(level);
            fakePlayer.getInventory().setItem(0, soulbound(PICKAXE));
            fakePlayer.die();
            assertEquals(1, level.getAllEntities().size());
            level.getGameRules().set(GameRules.RULE_KEEPINVENTORY, true);
            assertEquals(1, drops(soulbound(PICKAXE)).size());
        }

        @Test
        void curiosAlwaysKeepsSoulboundCuriosAndOnlyThose() {
            // Each override pairs a stack predicate (getA) with a drop rule (getB).
            DropRulesEvent rules = NeoForge.EVENT_BUS.post(new DropRulesEvent(player));
            ItemStack soulbound = soulbound(BREAD), plain = new ItemStack(BREAD);
            assertTrue(rules.getOverrides().stream().anyMatch(o -> o.getB() == ICurio.DropRule.ALWAYS_KEEP && o.getA().test(soulbound)));
            assertTrue(rules.getOverrides().stream().noneMatch(o -> o.getA().test(plain)));
        }
    }

    @Nested
    class VeinMining {
        @BeforeEach
        void crouchWithVeinMiningTwo() {
            cancelledBreak = null;
            hold(enchanted(PICKAXE, EnchantmentsMod.VEIN_MINING, 2));
            player.setShiftKeyDown(true);
        }

        void hold(ItemStack tool) {
            player.getInventory().setItem(0, tool);
        }

        /**
         * Gives height blocks straight up from ORIGIN; for example, column(5) covers y 10 to 14.
         */
        List<BlockPos> column(int height) {
            return BlockPos.betweenClosed(ORIGIN, ORIGIN.offset(0, height - 1, 0));
        }

        /**
         * Refills every position, breaks ORIGIN through the game mode and counts the listed
         * positions that are now air, ORIGIN included. Because it refills first, it can be called
         * again on the same positions.
         */
        long mine(List<BlockPos> positions, Block block) {
            positions.forEach(pos -> level.setBlock(pos, block.defaultBlockState()));
            player.gameMode.destroyBlock(ORIGIN);
            return positions.stream().filter(pos -> level.getBlockState(pos).isAir()).count();
        }

        @Test
        void crouchingWithVeinMiningTwoMinesThirtyTwoBlocksOfAFortyBlockVein() {
            level.setBlock(ORIGIN.west(), STONE.defaultBlockState());
            assertEquals(32, mine(BlockPos.betweenClosed(ORIGIN, new BlockPos(3, 11, 4)), ORE));
            assertTrue(level.getBlockState(ORIGIN.west()).is(STONE));
            assertEquals(64, level.getAllEntities().size());
            level.getAllEntities().forEach(dropOrXp -> assertEquals(ORIGIN, dropOrXp.blockPosition()));
            assertEquals(32, player.getMainHandItem().getDamageValue());
        }

        @Test
        void onlyTheOriginBreaksWhenStandingOrWithoutTheEnchantment() {
            // First case: an unenchanted tool with base 0 breaks only the origin. Second case:
            // standing now activates veining for unenchanted tools, but the held tool is
            // enchanted, so its own CROUCHING setting applies and standing still breaks one block.
            hold(new ItemStack(PICKAXE));
            assertEquals(1, mine(column(5), ORE));
            VeinMiningConfig.MAX_BLOCKS_BASE.set(1);
            VeinMiningConfig.ACTIVATION_STATE_WITHOUT_ENCHANTMENT.set(VeinMiningConfig.ActivationState.STANDING);
            hold(enchanted(PICKAXE, EnchantmentsMod.VEIN_MINING, 2));
            player.setShiftKeyDown(false);
            assertEquals(1, mine(column(5), ORE));
        }

        @Test
        void diagonalMiningFollowsDiagonalNeighboursOnlyWhenOn() {
            // (0,10,0) to (1,11,0) share only an edge, and (1,11,0) to (2,12,1) share only a
            // corner, so no link is a face neighbour.
            List<BlockPos> chain = List.of(ORIGIN, ORIGIN.offset(1, 1, 0), ORIGIN.offset(2, 2, 1));
            assertEquals(1, mine(chain, ORE));
            VeinMiningConfig.DIAGONAL_MINING.set(true);
            assertEquals(3, mine(chain, ORE));
        }

        @Test
        void blockSettingsChooseWhatVeins() {
            // With ALLOW, the logs match through their tag and the stone matches by id, while the
            // malformed entry is skipped. Ore is not listed, so only the origin breaks.
            VeinMiningConfig.BLOCKS.set(VeinMiningConfig.BlocksType.ORES);
            assertEquals(1, mine(column(4), LOG));
            VeinMiningConfig.BLOCKS.set(VeinMiningConfig.BlocksType.LIST);
            VeinMiningConfig.BLOCKS_LIST_TYPE.set(VeinMiningConfig.ListType.ALLOW);
            VeinMiningConfig.BLOCKS_LIST.set(List.of("#minecraft:logs", "Not An Id", "minecraft:stone"));
            assertEquals(4, mine(column(4), LOG));
            assertEquals(4, mine(column(4), STONE));
            assertEquals(1, mine(column(4), ORE));
        }

        @Test
        void onlyNaturalTreesVeinsLogsTouchingNaturalLeaves() {
            VeinMiningConfig.ONLY_NATURAL_TREES.set(true);
            assertEquals(1, mine(column(4), LOG));
            // The leaves at (1,14,0) are diagonal to the top log at (0,13,0), not face-adjacent.
            // The first placement is persistent leaves, so it still yields 1; the natural leaves
            // then let all 4 logs go.
            level.setBlock(ORIGIN.offset(1, 4, 0), LEAVES.defaultBlockState().setValue(LeavesBlock.PERSISTENT, true));
            assertEquals(1, mine(column(4), LOG));
            level.setBlock(ORIGIN.offset(1, 4, 0), LEAVES.defaultBlockState());
            assertEquals(4, mine(column(4), LOG));
        }

        @Test
        void toolDamageExhaustionAndToolProtectionFollowTheirSettings() {
            // Damage is 1 for the origin plus 2 × 4 for the veined blocks, giving 9. Exhaustion is
            // 0.005 for the origin plus 4 × 0.01 for the veined blocks.
            VeinMiningConfig.TOOL_DAMAGE_MULTIPLIER.set(2);
            VeinMiningConfig.EXHAUSTION_MULTIPLIER.set(2.0);
            assertEquals(5, mine(column(5), ORE));
            assertEquals(1 + 2 * 4, player.getMainHandItem().getDamageValue());
            assertEquals(0.005F + 4 * 0.01F, player.getFoodData().getExhaustionLevel(), 1e-6);
            VeinMiningConfig.ADD_EXHAUSTION.set(false);
            player.getFoodData().setExhaustion(0);
            mine(column(5), ORE);
            assertEquals(0.005F, player.getFoodData().getExhaustionLevel(), 1e-6);

            // The vein stops with one use left; the broken block then takes it.
            hold(enchanted(new Item(10, 8.0F, MINEABLE), EnchantmentsMod.VEIN_MINING, 2));
            // Set together with a multiplier of 1, so the 20-block column yields only 10 broken
            // blocks, origin included.
            VeinMiningConfig.PREVENT_TOOL_DESTRUCTION.set(true);
            VeinMiningConfig.TOOL_DAMAGE_MULTIPLIER.set(1);
            assertEquals(10, mine(column(20), ORE));
        }

        @Test
        void creativeMinesWithoutDamageOrDropsAndACancelledBreakLeavesItsBlock() {
            // All 5 blocks break, but no entities appear and the tool takes no damage.
            player.gameMode.changeGameModeForPlayer(GameType.CREATIVE);
            assertEquals(5, mine(column(5), ORE));
            assertTrue(level.getAllEntities().isEmpty());
            assertEquals(0, player.getMainHandItem().getDamageValue());
            // Cancelling (0,11,0) in a 3-block column leaves only the origin mined; the break at
            // (0,12,0) is cut off as well, since its only link ran through the cancelled block.
            cancelledBreak = ORIGIN.above();
            assertEquals(1, mine(column(3), ORE));
            assertFalse(level.getBlockState(cancelledBreak).isAir());
        }
    }
}
