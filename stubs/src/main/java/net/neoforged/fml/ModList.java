// Stand-in for FML's ModList.
package net.neoforged.fml;

import java.util.HashSet;
import java.util.Set;

public class ModList {
    private static final ModList INSTANCE = new ModList();

    private final Set<String> loaded = new HashSet<>();

    public static ModList get() { return INSTANCE; }

    public boolean isLoaded(String modId) { return loaded.contains(modId); }
    /**
     * Not in FML, whose list is filled by loading mods.
     */
    public void setLoaded(String modId) { loaded.add(modId); }
}
