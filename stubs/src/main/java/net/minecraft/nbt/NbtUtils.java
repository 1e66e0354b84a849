// Stand-in for Minecraft's NbtUtils: block positions as NBT.
package net.minecraft.nbt;

import java.util.Optional;

import net.minecraft.core.BlockPos;

public final class NbtUtils {
    private NbtUtils() {
    }

    /** A position as a list of its three coordinates. */
    public static Tag writeBlockPos(BlockPos pos) {
        final ListTag list = new ListTag();
        list.add(new NumericTag(Tag.TAG_INT, pos.getX()));
        list.add(new NumericTag(Tag.TAG_INT, pos.getY()));
        list.add(new NumericTag(Tag.TAG_INT, pos.getZ()));
        return list;
    }

    public static Optional<BlockPos> readBlockPos(CompoundTag tag, String key) {
        final ListTag list = tag.getList(key, Tag.TAG_INT);
        return list.size() == 3 ? Optional.of(new BlockPos(list.getInt(0), list.getInt(1), list.getInt(2))) : Optional.empty();
    }
}
