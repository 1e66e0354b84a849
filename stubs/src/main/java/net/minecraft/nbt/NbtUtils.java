// Stand-in for Minecraft's NbtUtils: a block position written as a compound of X, Y and Z.
package net.minecraft.nbt;

import java.util.Optional;

import net.minecraft.core.BlockPos;

public final class NbtUtils {
    private NbtUtils() {
    }

    public static Tag writeBlockPos(BlockPos pos) {
        final CompoundTag tag = new CompoundTag();
        tag.putInt("X", pos.getX());
        tag.putInt("Y", pos.getY());
        tag.putInt("Z", pos.getZ());
        return tag;
    }

    /** The position stored under key, or empty when the key holds none. */
    public static Optional<BlockPos> readBlockPos(CompoundTag tag, String key) {
        if (!tag.contains(key, Tag.TAG_COMPOUND)) {
            return Optional.empty();
        }
        final CompoundTag pos = tag.getCompound(key);
        if (!pos.contains("X") || !pos.contains("Y") || !pos.contains("Z")) {
            return Optional.empty();
        }
        return Optional.of(new BlockPos(pos.getInt("X"), pos.getInt("Y"), pos.getInt("Z")));
    }
}
