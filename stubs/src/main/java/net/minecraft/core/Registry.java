// Stand-in for Minecraft's Registry: entries by location, in registration order.
package net.minecraft.core;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.Nullable;

public class Registry<T> implements Iterable<T> {
    private final Map<ResourceLocation, T> byLocation = new LinkedHashMap<>();
    private final Map<T, ResourceLocation> byValue = new LinkedHashMap<>();
    private final ResourceLocation defaultKey;

    /** A registry whose get answers the entry at defaultKey for an unknown location (none when null). */
    public Registry(@Nullable ResourceLocation defaultKey) {
        this.defaultKey = defaultKey;
    }

    public <V extends T> V register(ResourceLocation location, V value) {
        byLocation.put(location, value);
        byValue.put(value, location);
        return value;
    }

    /** The entry at that location, or the default entry (null for a registry without one). */
    public T get(@Nullable ResourceLocation location) {
        final T value = location == null ? null : byLocation.get(location);
        return value != null || defaultKey == null ? value : byLocation.get(defaultKey);
    }

    public Optional<T> getOptional(@Nullable ResourceLocation location) {
        return Optional.ofNullable(location == null ? null : byLocation.get(location));
    }

    public boolean containsKey(ResourceLocation location) {
        return byLocation.containsKey(location);
    }

    @Nullable
    public ResourceLocation getKey(T value) {
        return byValue.get(value);
    }

    @Override
    public Iterator<T> iterator() {
        return byLocation.values().iterator();
    }
}
