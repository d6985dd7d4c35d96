// Stand-in for FML's ModContainer: a registered config loads at once, at its defaults.
package net.neoforged.fml;

import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.ModConfigSpec;

public class ModContainer {
    public void registerConfig(ModConfig.Type type, ModConfigSpec spec) { spec.load(); }
}
