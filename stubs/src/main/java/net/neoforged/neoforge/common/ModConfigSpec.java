// Stand-in for NeoForge's ModConfigSpec: values answer once the spec is loaded.
package net.neoforged.neoforge.common;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import java.util.function.Supplier;

public class ModConfigSpec {
    private final List<ConfigValue<?>> values = new ArrayList<>();
    private boolean loaded;

    // A new config file holds each value at its default.
    public void load() {
        values.forEach(ConfigValue::reset);
        loaded = true;
    }

    public static class Builder {
        private final ModConfigSpec spec = new ModConfigSpec();

        // The comment goes into the config file, which this host does not write.
        public Builder comment(String comment) { return this; }
        public ConfigValue<Boolean> define(String path, boolean defaultValue) { return add(path, defaultValue); }
        public ConfigValue<Integer> defineInRange(String path, int defaultValue, int min, int max) { return add(path, defaultValue); }
        public ConfigValue<Double> defineInRange(String path, double defaultValue, double min, double max) { return add(path, defaultValue); }
        public <V extends Enum<V>> ConfigValue<V> defineEnum(String path, V defaultValue) { return add(path, defaultValue); }
        public ModConfigSpec build() { return spec; }

        public <T> ConfigValue<List<? extends T>> defineListAllowEmpty(String path, List<? extends T> defaultValue,
                Supplier<T> newElementSupplier, Predicate<Object> elementValidator) {
            return add(path, defaultValue);
        }

        private <T> ConfigValue<T> add(String path, T defaultValue) {
            ConfigValue<T> value = new ConfigValue<>(spec, path, defaultValue);
            spec.values.add(value);
            return value;
        }
    }

    public static class ConfigValue<T> implements Supplier<T> {
        private final ModConfigSpec spec;
        private final String path;
        private final T defaultValue;
        private T value;

        ConfigValue(ModConfigSpec spec, String path, T defaultValue) { this.spec = spec; this.path = path; this.defaultValue = defaultValue; }

        public void set(T value) { this.value = value; }
        private void reset() { value = defaultValue; }

        @Override
        public T get() {
            if (!spec.loaded) throw new IllegalStateException("Cannot get config value before config is loaded: " + path);
            return value;
        }
    }
}
