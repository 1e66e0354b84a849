// Stand-in for NeoForge's ModConfigSpec: a list of defined keys, read from the TOML config the loader hands in.
package net.neoforged.neoforge.common;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.function.Supplier;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.UnmodifiableConfig;
import com.electronwill.nightconfig.toml.TomlFormat;

public class ModConfigSpec {

    private final List<ConfigValue<?>> values;
    private final Map<List<String>, String> groupComments;
    private volatile CommentedConfig config;

    private ModConfigSpec(List<ConfigValue<?>> values, Map<List<String>, String> groupComments) {
        this.values = List.copyOf(values);
        this.groupComments = groupComments;
    }

    public List<ConfigValue<?>> getValues() {
        return values;
    }

    /**
     * Builds the config to keep from what was read (null when there was no file): every key in definition
     * order, a missing or invalid value replaced by its default, with its comment. The returned flag is set
     * when anything was replaced, so the file must be written again.
     */
    public Corrected correct(UnmodifiableConfig read) {
        final CommentedConfig out = TomlFormat.newConfig(LinkedHashMap::new);
        // Keys in the file that no value defines are left out of the result but do not set
        // changed, so the file keeps them; NeoForge's correct removes them and counts each as a
        // correction.
        boolean changed = read == null;
        for (final ConfigValue<?> value : values) {
            Object raw = read == null ? null : read.get(value.path);
            if (raw == null || value.convert(raw) == null) {
                raw = value.storedDefault();
                changed = true;
            }
            out.set(value.path, raw);
            if (!value.comment.isEmpty()) {
                out.setComment(value.path, value.comment);
            }
        }
        groupComments.forEach((path, comment) -> out.setComment(path, comment));
        return new Corrected(out, changed);
    }

    public record Corrected(CommentedConfig config, boolean changed) {
    }

    /** Takes the loaded config that get() reads from. */
    public void acceptConfig(CommentedConfig config) {
        this.config = config;
    }

    public CommentedConfig getConfig() {
        return config;
    }

    public boolean isLoaded() {
        return config != null;
    }

    public static class Builder {
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private final Map<List<String>, String> groupComments = new LinkedHashMap<>();
        private final List<String> currentPath = new ArrayList<>();
        private String pendingComment = "";

        public Builder comment(String comment) {
            this.pendingComment = pendingComment.isEmpty() ? comment : pendingComment + "\n" + comment;
            return this;
        }

        public Builder push(String group) {
            currentPath.addAll(Arrays.asList(group.split("\\.")));
            if (!pendingComment.isEmpty()) {
                groupComments.put(List.copyOf(currentPath), pendingComment);
                pendingComment = "";
            }
            return this;
        }

        public Builder pop() {
            if (currentPath.isEmpty()) {
                throw new IllegalArgumentException("Attempted to pop a group with none pushed");
            }
            currentPath.remove(currentPath.size() - 1);
            return this;
        }

        private <V extends ConfigValue<?>> V add(V value) {
            values.add(value);
            pendingComment = "";
            return value;
        }

        private List<String> pathOf(String key) {
            final List<String> path = new ArrayList<>(currentPath);
            path.addAll(Arrays.asList(key.split("\\.")));
            return List.copyOf(path);
        }

        public BooleanValue define(String path, boolean defaultValue) {
            return add(new BooleanValue(pathOf(path), defaultValue, pendingComment));
        }

        public ConfigValue<String> define(String path, String defaultValue) {
            return add(new ConfigValue<>(pathOf(path), defaultValue, pendingComment,
                    raw -> raw instanceof String s ? s : null));
        }

        public IntValue defineInRange(String path, int defaultValue, int min, int max) {
            return add(new IntValue(pathOf(path), defaultValue, rangeComment(min, max), min, max));
        }

        public DoubleValue defineInRange(String path, double defaultValue, double min, double max) {
            return add(new DoubleValue(pathOf(path), defaultValue, rangeComment(min, max), min, max));
        }

        public <V extends Enum<V>> EnumValue<V> defineEnum(String path, V defaultValue) {
            final String allowed = "Allowed Values: " + String.join(", ",
                    Arrays.stream(defaultValue.getDeclaringClass().getEnumConstants()).map(Enum::name).toList());
            final String comment = pendingComment.isEmpty() ? allowed : pendingComment + "\n" + allowed;
            return add(new EnumValue<>(pathOf(path), defaultValue, comment, defaultValue.getDeclaringClass()));
        }

        public <T> ConfigValue<List<? extends T>> defineListAllowEmpty(String path, List<? extends T> defaultValue,
                                                                       Supplier<T> newElementSupplier,
                                                                       Predicate<Object> elementValidator) {
            return add(new ConfigValue<List<? extends T>>(pathOf(path), defaultValue, pendingComment, raw -> {
                if (!(raw instanceof List<?> list) || !list.stream().allMatch(elementValidator)) {
                    return null;
                }
                @SuppressWarnings("unchecked")
                final List<? extends T> typed = (List<? extends T>) List.copyOf(list);
                return typed;
            }));
        }

        private String rangeComment(Object min, Object max) {
            final String range = "Range: " + min + " ~ " + max;
            return pendingComment.isEmpty() ? range : pendingComment + "\n" + range;
        }

        public ModConfigSpec build() {
            final ModConfigSpec spec = new ModConfigSpec(values, new LinkedHashMap<>(groupComments));
            for (final ConfigValue<?> value : values) {
                value.spec = spec;
            }
            return spec;
        }
    }

    public static class ConfigValue<T> implements Supplier<T> {
        private final List<String> path;
        private final T defaultValue;
        private final String comment;
        private final java.util.function.Function<Object, T> converter;
        private ModConfigSpec spec;

        ConfigValue(List<String> path, T defaultValue, String comment, java.util.function.Function<Object, T> converter) {
            this.path = path;
            this.defaultValue = defaultValue;
            this.comment = comment;
            this.converter = converter;
        }

        public List<String> getPath() {
            return path;
        }

        public T getDefault() {
            return defaultValue;
        }

        /** The stored value in this key's type, or null when it is of another type or out of bounds. */
        T convert(Object raw) {
            return converter.apply(raw);
        }

        Object storedDefault() {
            return defaultValue instanceof Enum<?> e ? e.name() : defaultValue;
        }

        @Override
        public T get() {
            if (spec == null || spec.config == null) {
                throw new IllegalStateException("Cannot get config value before config is loaded: " + String.join(".", path));
            }
            final T value = convert(spec.config.get(path));
            return value != null ? value : defaultValue;
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(List<String> path, boolean defaultValue, String comment) {
            super(path, defaultValue, comment, raw -> raw instanceof Boolean b ? b : null);
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(List<String> path, int defaultValue, String comment, int min, int max) {
            super(path, defaultValue, comment, raw -> raw instanceof Number n && n.doubleValue() == n.intValue()
                    && n.intValue() >= min && n.intValue() <= max ? n.intValue() : null);
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        DoubleValue(List<String> path, double defaultValue, String comment, double min, double max) {
            super(path, defaultValue, comment, raw -> raw instanceof Number n
                    && n.doubleValue() >= min && n.doubleValue() <= max ? n.doubleValue() : null);
        }
    }

    public static class EnumValue<T extends Enum<T>> extends ConfigValue<T> {
        EnumValue(List<String> path, T defaultValue, String comment, Class<T> type) {
            super(path, defaultValue, comment, raw -> {
                if (type.isInstance(raw)) {
                    return type.cast(raw);
                }
                for (final T constant : type.getEnumConstants()) {
                    // Matches names exactly; NeoForge's defineEnum by default also accepts a name
                    // in any letter case.
                    if (constant.name().equals(raw)) {
                        return constant;
                    }
                }
                return null;
            });
        }
    }
}
