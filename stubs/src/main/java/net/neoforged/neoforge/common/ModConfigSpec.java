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

        public Builder comment(String comment) { return this; }
        /**
         * The path is ignored and values are never validated, unlike NeoForge, which keys entries
         * by path and corrects invalid ones.
         */
        public <T> ConfigValue<T> define(String path, T defaultValue) { return add(defaultValue); }
        public <V extends Enum<V>> ConfigValue<V> defineEnum(String path, V defaultValue) { return add(defaultValue); }
        public ModConfigSpec build() { return spec; }

        public <T> ConfigValue<List<? extends T>> defineListAllowEmpty(String path, List<? extends T> defaultValue,
                Supplier<T> newElementSupplier, Predicate<Object> elementValidator) {
            return add(defaultValue);
        }

        private <T> ConfigValue<T> add(T defaultValue) {
            ConfigValue<T> value = new ConfigValue<>(spec, defaultValue);
            spec.values.add(value);
            return value;
        }
    }

    public static class ConfigValue<T> implements Supplier<T> {
        private final ModConfigSpec spec;
        private final T defaultValue;
        private T value;

        ConfigValue(ModConfigSpec spec, T defaultValue) { this.spec = spec; this.defaultValue = defaultValue; }

        public void set(T value) { this.value = value; }
        private void reset() { value = defaultValue; }

        @Override
        public T get() {
            if (!spec.loaded) throw new IllegalStateException("Cannot get config value before config is loaded");
            return value;
        }
    }
}
