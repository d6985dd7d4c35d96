// Stand-in for Minecraft's Registry; a data-driven one has an id only with data/<namespace>/<folder>/<path>.json on the classpath.
package net.minecraft.core;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class Registry<T> {
    private final Map<ResourceLocation, T> byId = new LinkedHashMap<>();
    private final String dataFolder;
    private final Supplier<T> fromData;

    public Registry(String dataFolder, Supplier<T> fromData) { this.dataFolder = dataFolder; this.fromData = fromData; }

    /**
     * A repeated id silently replaces the old value here, while Minecraft's mapped registries
     * throw on a duplicate key.
     */
    public T register(ResourceLocation id, T value) { byId.put(id, value); return value; }
    public T get(ResourceLocation id) { return byId.get(id); }
    public Set<ResourceLocation> keySet() { return byId.keySet(); }

    public ResourceLocation getKey(T value) {
        return byId.entrySet().stream().filter(e -> e.getValue() == value).map(Map.Entry::getKey).findFirst().orElse(null);
    }

    public Optional<Holder.Reference<T>> getHolder(ResourceKey<T> key) {
        ResourceLocation id = key.location();
        if (dataFolder != null && !byId.containsKey(id) && getClass().getClassLoader()
                .getResource("data/" + id.namespace() + "/" + dataFolder + "/" + id.path() + ".json") != null) {
            register(id, fromData.get());
        }
        return Optional.ofNullable(byId.get(id)).map(value -> new Holder.Reference<>(key, value));
    }
}
