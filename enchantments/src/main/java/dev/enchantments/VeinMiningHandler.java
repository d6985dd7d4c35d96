/*
 * Turns one player block break into a breadth-first sweep of connected blocks of the same type,
 * breaking each one through the same break-event and harvest steps a normal break uses.
 * onBlockBreak reads the activation rule and block budget from config and the enchantment level,
 * records the player's origin in ACTIVE, then runs veinMine, which pulls queued neighbours and
 * calls harvest on each match. While a player is in ACTIVE, the nested break events fired by
 * harvest are ignored. Item entities and experience orbs spawning within range are moved to that
 * origin. Block filtering is driven by config, and the parsed block list is cached.
 */
package dev.enchantments;

import com.google.common.collect.Sets;
import com.mojang.logging.LogUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.util.Tuple;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.GameMasterBlock;
import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.common.CommonHooks;
import net.neoforged.neoforge.common.util.FakePlayer;
import net.neoforged.neoforge.event.EventHooks;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.level.BlockEvent;

import org.slf4j.Logger;

@EventBusSubscriber(modid = EnchantmentsMod.MODID)
public class VeinMiningHandler {

    private static final Logger LOGGER = LogUtils.getLogger();

    /**
     * Serves two purposes: the step limit of the sweep, and the Manhattan radius for moving
     * spawned entities. A block reached at distance 200 is still harvested, but its neighbours are
     * not queued.
     */
    private static final int MAX_DISTANCE = 200;
    /**
     * The six face neighbours, queued when diagonal mining is off.
     */
    private static final Direction[] CARDINAL = {
            Direction.DOWN, Direction.UP, Direction.EAST, Direction.WEST, Direction.NORTH, Direction.SOUTH
    };

    /**
     * Ores are recognised by either of these two namespace tags.
     */
    private static final TagKey<Block> C_ORES =
            TagKey.create(Registries.BLOCK, ResourceLocation.fromNamespaceAndPath("c", "ores"));
    private static final TagKey<Block> FORGE_ORES =
            TagKey.create(Registries.BLOCK, ResourceLocation.fromNamespaceAndPath("forge", "ores"));

    // Aktif vein mining sırasında break event'leri tekrar tetiklemesin (recursion guard).
    private static final Map<UUID, BlockPos> ACTIVE = new ConcurrentHashMap<>();

    /**
     * Holds the last list read from config, so the list is reparsed only when it no longer equals
     * the current one. Null means it has never been parsed.
     */
    private static List<? extends String> cachedRaw = null;
    private static Set<ResourceLocation> cachedIds = new HashSet<>();
    private static List<TagKey<Block>> cachedTags = new ArrayList<>();

    /**
     * Returns empty when the registry has no such entry; onBlockBreak then keeps the enchantment
     * level at 0.
     */
    private static Optional<Holder.Reference<Enchantment>> enchantment(ServerPlayer player) {
        return player.registryAccess().registryOrThrow(Registries.ENCHANTMENT).getHolder(EnchantmentsMod.VEIN_MINING);
    }

    /**
     * Runs after higher-priority listeners. It only starts a sweep and never cancels the original
     * break, which the game finishes itself.
     */
    @SubscribeEvent(priority = EventPriority.LOW)
    public static void onBlockBreak(BlockEvent.BreakEvent event) {
        if (!(event.getPlayer() instanceof ServerPlayer player) || player instanceof FakePlayer) {
            return;
        }
        // harvest fires a break event for every block it takes, and that event re-enters here;
        // this check keeps it from starting a second sweep.
        if (ACTIVE.containsKey(player.getUUID())) return;

        try {
            int base = VeinMiningConfig.MAX_BLOCKS_BASE.get();
            int level = 0;
            Optional<Holder.Reference<Enchantment>> holder = enchantment(player);
            if (holder.isPresent()) {
                level = EnchantmentHelper.getItemEnchantmentLevel(holder.get(), player.getMainHandItem());
            }

            // An enchanted tool, or a base of 0, takes the enchanted activation setting.
            boolean mustHaveEnchant = base == 0;
            // An enchanted tool uses the enchanted activation setting, and so does any tool when
            // base is 0. Only an unenchanted tool with a positive base uses the other setting.
            VeinMiningConfig.ActivationState state = mustHaveEnchant || level > 0
                    ? VeinMiningConfig.ACTIVATION_STATE.get()
                    : VeinMiningConfig.ACTIVATION_STATE_WITHOUT_ENCHANTMENT.get();

            // STANDING activates only while not crouching; every other state activates only while
            // crouching.
            boolean enabled = state == VeinMiningConfig.ActivationState.STANDING
                    ? !player.isCrouching()
                    : player.isCrouching();
            if (!enabled) return;

            // Example: base 5, 3 per level, level 2 gives 11 blocks, counting the one already
            // being broken. With base 0 and no enchantment the budget is 0 and nothing happens.
            int maxBlocks = base + VeinMiningConfig.MAX_BLOCKS_PER_LEVEL.get() * level;
            if (maxBlocks <= 0) return;

            // The origin is stored before mining starts and removed in finally. An exception
            // therefore cannot leave the player marked active and silently block all later sweeps.
            ACTIVE.put(player.getUUID(), event.getPos());
            try {
                veinMine(player, event.getPos(), event.getState(), maxBlocks);
            } finally {
                ACTIVE.remove(player.getUUID());
            }
        } catch (Throwable t) {
            // Also covers failures from config reads before the put; removing an absent key is
            // harmless.
            ACTIVE.remove(player.getUUID());
            LOGGER.error("Enchantments: Vein Mining sirasinda hata", t);
        }
    }

    @SubscribeEvent
    public static void onEntityJoin(EntityJoinLevelEvent event) {
        // ACTIVE is non-empty only while some sweep is running, so this is a quick exit for every
        // other entity spawn.
        if (event.getLevel().isClientSide() || ACTIVE.isEmpty()) return;
        if (!(event.getEntity() instanceof ItemEntity) && !(event.getEntity() instanceof ExperienceOrb)) return;
        try {
            // A config read that throws is treated the same as relocation being disabled.
            if (!VeinMiningConfig.RELOCATE_DROPS.get()) return;
        } catch (Throwable t) {
            return;
        }

        BlockPos entityPos = event.getEntity().blockPosition();
        // The first origin in range wins. Example: origin (0,64,0) and entity at (3,60,2) are 9
        // apart, so the entity moves to (0.5,64.5,0.5).
        for (BlockPos origin : ACTIVE.values()) {
            if (origin.distManhattan(entityPos) <= MAX_DISTANCE) {
                event.getEntity().setPos(origin.getX() + 0.5, origin.getY() + 0.5, origin.getZ() + 0.5);
                return;
            }
        }
    }

    /**
     * The origin counts as block 1 because the triggering event breaks it. The checks before the
     * loop can cancel the whole sweep based on the origin block alone.
     */
    private static void veinMine(ServerPlayer player, BlockPos pos, BlockState sourceState, int maxBlocks) {
        ServerLevel world = player.serverLevel();
        ItemStack stack = player.getMainHandItem();
        Block source = sourceState.getBlock();

        if (VeinMiningConfig.REQUIRE_CORRECT_TOOL.get()) {
            if (!sourceState.canHarvestBlock(world, pos, player)) return;
        }

        float destroySpeed = stack.getDestroySpeed(sourceState);
        // A destroy speed of 0 skips this threshold check.
        if (destroySpeed > 0 && destroySpeed < VeinMiningConfig.REQUIRED_DESTROY_SPEED.get()) return;
        if (!isValidBlock(sourceState)) return;

        // The natural-tree test applies only to logs; other blocks skip it.
        if (VeinMiningConfig.ONLY_NATURAL_TREES.get() && sourceState.is(BlockTags.LOGS)
                && !isNaturalTree(world, pos, source)) return;

        boolean limitByWorld = VeinMiningConfig.LIMITED_BY_WORLD.get();
        int blocks = 1;
        // The origin is marked visited so it is never harvested again. Positions can be queued
        // more than once, and visited.add filters the repeats when they are polled.
        Set<BlockPos> visited = Sets.newHashSet(pos);
        LinkedList<Tuple<BlockPos, Integer>> candidates = new LinkedList<>();
        addNeighbors(candidates, pos, 1);

        while (!candidates.isEmpty() && blocks < maxBlocks) {
            Tuple<BlockPos, Integer> candidate = candidates.poll();
            BlockPos blockPos = candidate.getA();
            int distance = candidate.getB();

            // This is a return, not a skip: polling any candidate at or below the minimum build
            // height ends the entire sweep.
            if (limitByWorld && blockPos.getY() <= world.getMinBuildHeight()) return;
            // Checked before every candidate, so the tool's wear from the previous harvest can
            // stop the sweep.
            if (stopVeining(stack)) return;

            BlockState state = world.getBlockState(blockPos);
            // Matching compares Block, not BlockState, so other states of the same block also
            // match. A failed harvest neither counts toward the budget nor expands the search.
            if (visited.add(blockPos) && !state.isAir() && state.getBlock() == source && isValidBlock(state)) {
                if (harvest(player, blockPos)) {
                    if (distance < MAX_DISTANCE) addNeighbors(candidates, blockPos, distance + 1);
                    blocks++;
                }
            }
        }
    }

    /**
     * Any mode not listed uses the config block list, read as an allow list or a deny list.
     */
    private static boolean isValidBlock(BlockState state) {
        switch (VeinMiningConfig.BLOCKS.get()) {
            case ALL: return true;
            case NO_BLOCK_ENTITIES: return !state.hasBlockEntity();
            case ORES: return isOre(state);
            case ORES_LOGS: return isOre(state) || state.is(BlockTags.LOGS);
            case ORES_STONE: return isOre(state) || isStone(state);
            case ORES_STONE_LOGS: return isOre(state) || isStone(state) || state.is(BlockTags.LOGS);
            default:
                boolean listed = matchesList(state);
                return VeinMiningConfig.BLOCKS_LIST_TYPE.get() == VeinMiningConfig.ListType.ALLOW ? listed : !listed;
        }
    }

    private static boolean isOre(BlockState state) {
        return state.is(C_ORES) || state.is(FORGE_ORES);
    }

    private static boolean isStone(BlockState state) {
        return state.is(BlockTags.BASE_STONE_OVERWORLD) || state.is(BlockTags.BASE_STONE_NETHER);
    }

    /**
     * Synchronized because it swaps the shared cache fields. The new set and list are assigned
     * only after the whole list has been parsed.
     */
    private static synchronized boolean matchesList(BlockState state) {
        List<? extends String> raw = VeinMiningConfig.BLOCKS_LIST.get();
        if (cachedRaw == null || !cachedRaw.equals(raw)) {
            Set<ResourceLocation> ids = new HashSet<>();
            List<TagKey<Block>> tags = new ArrayList<>();
            for (String entry : raw) {
                if (entry == null || entry.isEmpty()) continue;
                // A leading '#' marks a tag: "#minecraft:logs" becomes a block tag, while
                // "minecraft:stone" becomes a block id. Entries that do not parse are dropped.
                boolean isTag = entry.charAt(0) == '#';
                ResourceLocation rl = ResourceLocation.tryParse(isTag ? entry.substring(1) : entry);
                if (rl == null) continue;
                if (isTag) tags.add(TagKey.create(Registries.BLOCK, rl));
                else ids.add(rl);
            }
            cachedIds = ids;
            cachedTags = tags;
            cachedRaw = raw;
        }

        if (cachedIds.contains(BuiltInRegistries.BLOCK.getKey(state.getBlock()))) return true;
        for (TagKey<Block> tag : cachedTags) {
            if (state.is(tag)) return true;
        }
        return false;
    }

    /**
     * Flood-fills over all 26 surrounding positions, following only the same log block, and
     * returns true as soon as any reached log touches natural foliage. The 3000 cap counts every
     * position checked, not only logs; reaching it returns false.
     */
    private static boolean isNaturalTree(ServerLevel world, BlockPos start, Block logBlock) {
        Set<BlockPos> seen = Sets.newHashSet(start);
        LinkedList<BlockPos> queue = new LinkedList<>();
        queue.add(start);

        while (!queue.isEmpty() && seen.size() < 3000) {
            BlockPos current = queue.poll();
            if (touchesNaturalFoliage(world, current)) return true;
            for (int dx = -1; dx <= 1; dx++) {
                for (int dy = -1; dy <= 1; dy++) {
                    for (int dz = -1; dz <= 1; dz++) {
                        BlockPos next = current.offset(dx, dy, dz);
                        if (seen.add(next) && world.getBlockState(next).is(logBlock)) queue.add(next);
                    }
                }
            }
        }
        return false;
    }

    private static boolean touchesNaturalFoliage(ServerLevel world, BlockPos pos) {
        for (int dx = -1; dx <= 1; dx++) {
            for (int dy = -1; dy <= 1; dy++) {
                for (int dz = -1; dz <= 1; dz++) {
                    BlockState state = world.getBlockState(pos.offset(dx, dy, dz));
                    if (state.is(BlockTags.LEAVES)) {
                        // Leaves without a PERSISTENT property count as natural.
                        if (!state.hasProperty(LeavesBlock.PERSISTENT) || !state.getValue(LeavesBlock.PERSISTENT)) {
                            return true;
                        }
                    } else if (state.is(BlockTags.WART_BLOCKS)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Example with max damage 250: the sweep stops at damage 250, or at 249 when tool destruction
     * is prevented. Tools that cannot be damaged never stop it.
     */
    private static boolean stopVeining(ItemStack stack) {
        return stack.isDamageableItem() && VeinMiningConfig.LIMITED_BY_DURABILITY.get()
                && (stack.getDamageValue() >= stack.getMaxDamage()
                || (VeinMiningConfig.PREVENT_TOOL_DESTRUCTION.get()
                && stack.getDamageValue() >= stack.getMaxDamage() - 1));
    }

    /**
     * Diagonal mode queues 2 vertical positions plus 8 horizontal ring positions for each of the
     * three layers: 26 in all, the full 3x3x3 cube minus its centre.
     */
    private static void addNeighbors(LinkedList<Tuple<BlockPos, Integer>> out, BlockPos source, int distance) {
        if (VeinMiningConfig.DIAGONAL_MINING.get()) {
            BlockPos up = source.above();
            BlockPos down = source.below();
            out.add(new Tuple<>(up, distance));
            out.add(new Tuple<>(down, distance));
            for (BlockPos base : new BlockPos[]{up, down, source}) {
                out.add(new Tuple<>(base.west(), distance));
                out.add(new Tuple<>(base.east(), distance));
                out.add(new Tuple<>(base.north(), distance));
                out.add(new Tuple<>(base.south(), distance));
                out.add(new Tuple<>(base.north().west(), distance));
                out.add(new Tuple<>(base.north().east(), distance));
                out.add(new Tuple<>(base.south().west(), distance));
                out.add(new Tuple<>(base.south().east(), distance));
            }
        } else {
            for (Direction d : CARDINAL) {
                out.add(new Tuple<>(source.relative(d), distance));
            }
        }
    }

    /**
     * Repeats the steps of a player break: fires the break event, then checks game-master and
     * restriction rules. Returns true once those checks pass, whether or not the block was
     * actually removed.
     */
    private static boolean harvest(ServerPlayer player, BlockPos pos) {
        ServerLevel world = player.serverLevel();
        BlockState blockstate = world.getBlockState(pos);

        GameType gameType = player.gameMode.getGameModeForPlayer();
        BlockEvent.BreakEvent event = CommonHooks.fireBlockBreak(world, gameType, player, pos, blockstate);
        if (event.isCanceled()) return false;

        BlockEntity blockentity = world.getBlockEntity(pos);
        Block block = blockstate.getBlock();

        if (block instanceof GameMasterBlock && !player.canUseGameMasterBlocks()) {
            // Resends the unchanged block so the client does not show it as broken.
            world.sendBlockUpdated(pos, blockstate, blockstate, Block.UPDATE_ALL);
            return false;
        }
        if (player.blockActionRestricted(world, pos, gameType)) return false;

        if (gameType.isCreative()) {
            removeBlock(player, pos, false);
        } else {
            ItemStack tool = player.getMainHandItem();
            // The copy keeps the tool as it was before this hit; playerDestroy and the
            // destroy-item hook need it even if the tool breaks now.
            ItemStack toolCopy = tool.copy();
            boolean canHarvest = blockstate.canHarvestBlock(world, pos, player);
            int damageBefore = tool.getDamageValue();

            tool.mineBlock(world, blockstate, pos, player);
            if (tool.isEmpty() && !toolCopy.isEmpty()) {
                EventHooks.onPlayerDestroyItem(player, toolCopy, InteractionHand.MAIN_HAND);
            } else if (tool.isDamageableItem()) {
                applyToolDamageRules(tool, damageBefore);
            }

            boolean removed = removeBlock(player, pos, canHarvest);
            if (removed && canHarvest) {
                FoodData food = player.getFoodData();
                // Exhaustion added by playerDestroy is measured, undone, then re-added after
                // scaling. Example: a difference of 0.005 with multiplier 2 adds 0.01; with
                // ADD_EXHAUSTION off, none is added.
                float before = food.getExhaustionLevel();
                block.playerDestroy(world, player, pos, blockstate, blockentity, toolCopy);
                float diff = food.getExhaustionLevel() - before;
                food.setExhaustion(before);
                if (VeinMiningConfig.ADD_EXHAUSTION.get()) {
                    food.addExhaustion((float) (diff * VeinMiningConfig.EXHAUSTION_MULTIPLIER.get()));
                }
            }
        }
        return true;
    }

    private static void applyToolDamageRules(ItemStack tool, int damageBefore) {
        // Example: damage goes from 10 to 11 and the multiplier is 3, giving 13; with destruction
        // prevented, the result is capped at max damage minus 1. With ADD_TOOL_DAMAGE off, damage
        // returns to its earlier value. No rise in damage leaves the tool untouched.
        int delta = tool.getDamageValue() - damageBefore;
        if (delta <= 0) return;
        if (!VeinMiningConfig.ADD_TOOL_DAMAGE.get()) {
            delta = 0;
        } else {
            delta = Math.max(0, delta * VeinMiningConfig.TOOL_DAMAGE_MULTIPLIER.get());
        }
        int newDamage = damageBefore + delta;
        if (VeinMiningConfig.PREVENT_TOOL_DESTRUCTION.get()) {
            newDamage = Math.min(newDamage, tool.getMaxDamage() - 1);
        }
        tool.setDamageValue(newDamage);
    }

    private static boolean removeBlock(Player player, BlockPos pos, boolean canHarvest) {
        Level world = player.getCommandSenderWorld();
        BlockState state = world.getBlockState(pos);
        // The block's destroy callback runs only when onDestroyedByPlayer reports that the block
        // was removed.
        boolean removed = state.onDestroyedByPlayer(world, pos, player, canHarvest, world.getFluidState(pos));
        if (removed) {
            state.getBlock().destroy(world, pos, state);
        }
        return removed;
    }
}
