// Stand-in for Minecraft's CompoundTag; a missing compound reads as a new empty one, not stored.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class CompoundTag {
    private final Map<String, Object> tags = new LinkedHashMap<>();

    public void put(String key, CompoundTag value) { tags.put(key, value); }
    public void putInt(String key, int value) { tags.put(key, value); }
    public void putString(String key, String value) { tags.put(key, value); }
    public int getInt(String key) { return tags.get(key) instanceof Integer value ? value : 0; }
    public String getString(String key) { return tags.get(key) instanceof String value ? value : ""; }
    public CompoundTag getCompound(String key) { return tags.get(key) instanceof CompoundTag value ? value : new CompoundTag(); }
    public boolean contains(String key) { return tags.containsKey(key); }
    /**
     * Keys keep insertion order in this stub; Minecraft's CompoundTag uses a HashMap, so its key
     * order is not fixed.
     */
    public void remove(String key) { tags.remove(key); }
    public Set<String> getAllKeys() { return tags.keySet(); }
}
