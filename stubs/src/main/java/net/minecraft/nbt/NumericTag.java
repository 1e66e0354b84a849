// Stand-in for Minecraft's numeric NBT tags (byte, int, long, float, double) in one class.
package net.minecraft.nbt;

public final class NumericTag implements Tag {
    private final byte id;
    private final Number value;

    NumericTag(int id, Number value) {
        this.id = (byte) id;
        this.value = value;
    }

    @Override
    public byte getId() {
        return id;
    }

    public Number getAsNumber() {
        return value;
    }

    @Override
    public Tag copy() {
        return this;
    }

    @Override
    public String getAsString() {
        // Minecraft writes a type suffix, such as 1b or 4L; this stub gives the bare number.
        return value.toString();
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof NumericTag tag && tag.id == id && tag.value.equals(value);
    }

    @Override
    public int hashCode() {
        return value.hashCode() * 31 + id;
    }

    @Override
    public String toString() {
        return getAsString();
    }
}
