/*
 * Declares the vein-mining settings as one NeoForge ModConfigSpec. Each static field adds a key,
 * its default and its comment to the shared BUILDER, in declaration order, and SPEC is built last
 * from everything defined above it. The handler and the tests read and set values through these
 * ConfigValue fields. BLOCKS picks a preset set of blocks, or, with LIST, defers to BLOCKS_LIST
 * filtered as BLOCKS_LIST_TYPE says.
 */
package dev.enchantments;

import java.util.List;

import net.neoforged.neoforge.common.ModConfigSpec;
import net.neoforged.neoforge.common.ModConfigSpec.ConfigValue;

public class VeinMiningConfig {

    /**
     * Used by two settings: one applies when the tool has the enchantment and one when it does
     * not.
     */
    public enum ActivationState { STANDING, CROUCHING }

    public enum ListType { ALLOW, DENY }

    /**
     * Only LIST consults BLOCKS_LIST and BLOCKS_LIST_TYPE; the test shows that ORES leaves logs
     * alone.
     */
    public enum BlocksType { ALL, NO_BLOCK_ENTITIES, ORES, ORES_LOGS, ORES_STONE, ORES_STONE_LOGS, LIST }

    /**
     * Static initializers run in textual order, so this must stay above every define below; moved
     * lower, it would still be null when the first field uses it.
     */
    private static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();

    public static final ConfigValue<Integer> MAX_BLOCKS_BASE = BUILDER.comment("Vein size without the enchantment, the broken block included; 0 needs the enchantment.")
            .define("maxBlocksBase", 0);
    /**
     * The tests show the vein cap is this value times the level plus MAX_BLOCKS_BASE: with the
     * defaults, level 2 mines 0 + 2 × 16 = 32 blocks of a 40-block vein.
     */
    public static final ConfigValue<Integer> MAX_BLOCKS_PER_LEVEL = BUILDER.comment("Blocks each enchantment level adds.")
            .define("maxBlocksPerLevel", 16);
    public static final ConfigValue<ActivationState> ACTIVATION_STATE = BUILDER.comment("Standing or crouching veins with the enchantment.")
            .defineEnum("activationState", ActivationState.CROUCHING);
    public static final ConfigValue<ActivationState> ACTIVATION_STATE_WITHOUT_ENCHANTMENT = BUILDER.comment("Standing or crouching veins without the enchantment.")
            .defineEnum("activationStateWithoutEnchantment", ActivationState.CROUCHING);
    public static final ConfigValue<Boolean> RELOCATE_DROPS = BUILDER.comment("Move the vein's drops and XP to the broken block.")
            .define("relocateDrops", true);
    public static final ConfigValue<Boolean> REQUIRE_CORRECT_TOOL = BUILDER.comment("Vein only with a tool that harvests the block.")
            .define("requireCorrectTool", true);
    /**
     * A double, so fractional speeds can be set.
     */
    public static final ConfigValue<Double> REQUIRED_DESTROY_SPEED = BUILDER.comment("Lowest destroy speed of the tool on the block that veins.")
            .define("requiredDestroySpeed", 1.0);
    public static final ConfigValue<Boolean> ONLY_NATURAL_TREES = BUILDER.comment("Vein logs only when they touch natural leaves or wart blocks.")
            .define("onlyNaturalTrees", false);
    public static final ConfigValue<Boolean> LIMITED_BY_WORLD = BUILDER.comment("Stop at the world's minimum build height.")
            .define("limitedByWorld", true);
    public static final ConfigValue<BlocksType> BLOCKS = BUILDER.comment("Blocks that vein; LIST uses blocksList.")
            .defineEnum("blocks", BlocksType.ORES_LOGS);
    public static final ConfigValue<ListType> BLOCKS_LIST_TYPE = BUILDER.comment("Whether blocksList allows or denies.")
            .defineEnum("blocksListType", ListType.DENY);
    /**
     * An empty list is allowed. The validator checks only that each entry is a String, so
     * malformed ids such as "Not An Id" pass here; the test shows the valid entries beside them
     * still work.
     */
    public static final ConfigValue<List<? extends String>> BLOCKS_LIST = BUILDER.comment("Block ids and #tags.")
            .defineListAllowEmpty("blocksList", List.of(), () -> "", entry -> entry instanceof String);
    public static final ConfigValue<Boolean> DIAGONAL_MINING = BUILDER.comment("Vein through diagonal neighbours too.")
            .define("diagonalMining", false);
    public static final ConfigValue<Boolean> LIMITED_BY_DURABILITY = BUILDER.comment("Stop when the tool is used up.")
            .define("limitedByDurability", true);
    public static final ConfigValue<Boolean> PREVENT_TOOL_DESTRUCTION = BUILDER.comment("Stop one use before the tool breaks.")
            .define("preventToolDestruction", false);
    public static final ConfigValue<Boolean> ADD_EXHAUSTION = BUILDER.comment("Add hunger exhaustion per veined block.")
            .define("addExhaustion", true);
    /**
     * The exhaustion multiplier is a double, while the damage multiplier below is an integer, so
     * tool damage can only be scaled by whole numbers.
     */
    public static final ConfigValue<Double> EXHAUSTION_MULTIPLIER = BUILDER.comment("Multiplier on that exhaustion.")
            .define("exhaustionMultiplier", 1.0);
    public static final ConfigValue<Boolean> ADD_TOOL_DAMAGE = BUILDER.comment("Damage the tool per veined block.")
            .define("addToolDamage", true);
    public static final ConfigValue<Integer> TOOL_DAMAGE_MULTIPLIER = BUILDER.comment("Multiplier on that damage.")
            .define("toolDamageMultiplier", 1);

    /**
     * Must stay after every define; a key defined below this line would not be part of the spec.
     */
    public static final ModConfigSpec SPEC = BUILDER.build();
}
