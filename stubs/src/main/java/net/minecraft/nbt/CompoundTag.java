// Stand-in for Minecraft's CompoundTag: named tags with typed getters that answer 0/""/empty when absent.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.jetbrains.annotations.Nullable;

public class CompoundTag implements Tag {
    private final Map<String, Tag> tags = new LinkedHashMap<>();

    @Override
    public byte getId() {
        return TAG_COMPOUND;
    }

    public Set<String> getAllKeys() {
        return tags.keySet();
    }

    public int size() {
        return tags.size();
    }

    public boolean isEmpty() {
        return tags.isEmpty();
    }

    public boolean contains(String key) {
        return tags.containsKey(key);
    }

    /** Whether the key holds a tag of that type (TAG_ANY_NUMERIC matching any number). */
    public boolean contains(String key, int type) {
        final Tag tag = tags.get(key);
        if (tag == null) {
            return false;
        }
        return tag.getId() == type || type == TAG_ANY_NUMERIC && tag instanceof NumericTag;
    }

    @Nullable
    public Tag get(String key) {
        return tags.get(key);
    }

    @Nullable
    public Tag put(String key, Tag tag) {
        return tags.put(key, tag);
    }

    public void remove(String key) {
        tags.remove(key);
    }

    public void putBoolean(String key, boolean value) {
        put(key, new NumericTag(TAG_BYTE, (byte) (value ? 1 : 0)));
    }

    public void putByte(String key, byte value) {
        put(key, new NumericTag(TAG_BYTE, value));
    }

    public void putInt(String key, int value) {
        put(key, new NumericTag(TAG_INT, value));
    }

    public void putLong(String key, long value) {
        put(key, new NumericTag(TAG_LONG, value));
    }

    public void putFloat(String key, float value) {
        put(key, new NumericTag(TAG_FLOAT, value));
    }

    public void putDouble(String key, double value) {
        put(key, new NumericTag(TAG_DOUBLE, value));
    }

    public void putString(String key, String value) {
        put(key, StringTag.valueOf(value));
    }

    public void putUUID(String key, UUID value) {
        // Minecraft stores a UUID as an int array of four ints; this stub stores its text as a
        // string tag, so a missing key makes getUUID throw from UUID.fromString("").
        putString(key, value.toString());
    }

    private Number number(String key) {
        return tags.get(key) instanceof NumericTag tag ? tag.getAsNumber() : 0;
    }

    public boolean getBoolean(String key) {
        return number(key).byteValue() != 0;
    }

    public byte getByte(String key) {
        return number(key).byteValue();
    }

    public int getInt(String key) {
        return number(key).intValue();
    }

    public long getLong(String key) {
        return number(key).longValue();
    }

    public float getFloat(String key) {
        return number(key).floatValue();
    }

    public double getDouble(String key) {
        return number(key).doubleValue();
    }

    public String getString(String key) {
        return tags.get(key) instanceof StringTag tag ? tag.value() : "";
    }

    public UUID getUUID(String key) {
        return UUID.fromString(getString(key));
    }

    public CompoundTag getCompound(String key) {
        return tags.get(key) instanceof CompoundTag tag ? tag : new CompoundTag();
    }

    /** The list under key when its elements are of that type (or it is empty); else a new empty list. */
    public ListTag getList(String key, int elementType) {
        if (tags.get(key) instanceof ListTag list && (list.isEmpty() || list.get(0).getId() == elementType)) {
            return list;
        }
        return new ListTag();
    }

    public CompoundTag merge(CompoundTag other) {
        // Minecraft merges a nested compound into an existing compound under the same key; this
        // stub replaces it with a copy.
        other.tags.forEach((key, tag) -> put(key, tag.copy()));
        return this;
    }

    @Override
    public CompoundTag copy() {
        final CompoundTag copy = new CompoundTag();
        tags.forEach((key, tag) -> copy.put(key, tag.copy()));
        return copy;
    }

    @Override
    public String getAsString() {
        // Minecraft gives SNBT such as {count:3}; this stub gives Java's map text, {count=3}.
        return tags.toString();
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof CompoundTag tag && tags.equals(tag.tags);
    }

    @Override
    public int hashCode() {
        return tags.hashCode();
    }

    @Override
    public String toString() {
        return getAsString();
    }
}
