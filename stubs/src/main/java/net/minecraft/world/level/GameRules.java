// Stand-in for Minecraft's GameRules.
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.Map;

public class GameRules {
    public static final String RULE_KEEPINVENTORY = "keepInventory";

    private final Map<String, Boolean> rules = new HashMap<>();

    /**
     * Any rule never set reads false here; Minecraft gives each rule its own default, many of them
     * true.
     */
    public boolean getBoolean(String rule) { return rules.getOrDefault(rule, false); }
    public void set(String rule, boolean value) { rules.put(rule, value); }
}
