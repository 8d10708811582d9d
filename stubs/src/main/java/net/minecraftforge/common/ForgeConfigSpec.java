// Stand-in for Forge 47's ForgeConfigSpec (the host, not rebuilt here): values defined by a builder and read
// from a TOML file of [section] headers and key = value lines. No file is written.
package net.minecraftforge.common;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import org.apache.commons.lang3.tuple.Pair;

/**
 * Reads only [section] headers and key = value lines and never writes, whereas Forge parses full
 * TOML and saves a corrected file when a value is missing or out of range.
 */
public class ForgeConfigSpec {
    private final List<ConfigValue<?>> values;

    private ForgeConfigSpec(List<ConfigValue<?>> values) {
        this.values = values;
    }

    /** A value that is missing, unreadable or out of range keeps its default. */
    public void load(Path file) throws IOException {
        Map<String, String> read = new HashMap<>();
        if (Files.exists(file)) {
            String section = "";
            for (String line : Files.readAllLines(file)) {
                line = line.strip();
                if (line.startsWith("[") && line.endsWith("]")) {
                    section = line.substring(1, line.length() - 1).strip() + ".";
                } else if (!line.startsWith("#") && line.contains("=")) {
                    String[] keyValue = line.split("=", 2);
                    // Everything after = is kept, so a quoted string or a trailing # comment, both
                    // valid TOML, is unreadable here and leaves the default.
                    read.put(section + keyValue[0].strip(), keyValue[1].strip());
                }
            }
        }
        for (ConfigValue<?> value : values) value.load(read.get(value.path));
    }

    public static class Builder {
        private final List<String> sections = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();

        public Builder push(String section) {
            sections.add(section);
            return this;
        }

        public Builder pop() {
            sections.remove(sections.size() - 1);
            return this;
        }

        /** Comments go into a written file only, and none is written. */
        public Builder comment(String comment) {
            return this;
        }

        public BooleanValue define(String key, boolean defaultValue) {
            return add(new BooleanValue(path(key), defaultValue));
        }

        public DoubleValue defineInRange(String key, double defaultValue, double min, double max) {
            return add(new DoubleValue(path(key), defaultValue, min, max));
        }

        public <T> Pair<T, ForgeConfigSpec> configure(Function<Builder, T> consumer) {
            T built = consumer.apply(this);
            return Pair.of(built, new ForgeConfigSpec(List.copyOf(values)));
        }

        private String path(String key) {
            return String.join(".", sections) + (sections.isEmpty() ? "" : ".") + key;
        }

        private <V extends ConfigValue<?>> V add(V value) {
            values.add(value);
            return value;
        }
    }

    public static class ConfigValue<T> {
        private final String path;
        private final T defaultValue;
        private final Function<String, T> parser;
        private T value;

        ConfigValue(String path, T defaultValue, Function<String, T> parser) {
            this.path = path;
            this.defaultValue = defaultValue;
            this.parser = parser;
            this.value = defaultValue;
        }

        public T get() {
            return value;
        }

        private void load(String text) {
            T parsed = text == null ? null : parser.apply(text);
            value = parsed == null ? defaultValue : parsed;
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(String path, boolean defaultValue) {
            super(path, defaultValue, text -> text.equals("true") ? Boolean.TRUE : text.equals("false") ? Boolean.FALSE : null);
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        DoubleValue(String path, double defaultValue, double min, double max) {
            super(path, defaultValue, text -> {
                try {
                    double value = Double.parseDouble(text);
                    return value >= min && value <= max ? value : null;
                } catch (NumberFormatException exception) {
                    return null;
                }
            });
        }
    }
}
