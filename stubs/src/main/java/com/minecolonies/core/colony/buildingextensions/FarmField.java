// Stand-in for the colony mod's FarmField: a field around its centre block with a radius toward each side and the
// seed planted in it; saved as NBT and sent to clients in a buffer.
package com.minecolonies.core.colony.buildingextensions;

import java.util.EnumMap;
import java.util.Map;

import com.minecolonies.api.colony.buildingextensions.registry.BuildingExtensionRegistries;
import com.minecolonies.api.util.Utils;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.item.ItemStack;

public class FarmField extends AbstractBuildingExtension {
    /** The radius toward each side until set. */
    public static final int DEFAULT_RADIUS = 3;
    private static final Direction[] SIDES = {Direction.NORTH, Direction.EAST, Direction.SOUTH, Direction.WEST};

    private ItemStack seed = ItemStack.EMPTY;
    private final Map<Direction, Integer> radii = new EnumMap<>(Direction.class);

    public FarmField(BuildingExtensionRegistries.BuildingExtensionEntry fieldType, BlockPos position) {
        super(fieldType, position);
    }

    public ItemStack getSeed() {
        return seed;
    }

    public void setSeed(ItemStack seed) {
        this.seed = seed.copyWithCount(1);
    }

    public int getRadius(Direction direction) {
        return radii.getOrDefault(direction, DEFAULT_RADIUS);
    }

    public void setRadius(Direction direction, int radius) {
        radii.put(direction, radius);
    }

    public CompoundTag serializeNBT(HolderLookup.Provider provider) {
        final CompoundTag tag = new CompoundTag();
        tag.put("seed", seed.saveOptional(provider));
        for (final Direction side : SIDES) {
            tag.putInt("radius_" + side.name().toLowerCase(), getRadius(side));
        }
        return tag;
    }

    public void deserializeNBT(HolderLookup.Provider provider, CompoundTag compound) {
        seed = ItemStack.parseOptional(provider, compound.getCompound("seed"));
        for (final Direction side : SIDES) {
            radii.put(side, compound.getInt("radius_" + side.name().toLowerCase()));
        }
    }

    public void serialize(RegistryFriendlyByteBuf buf) {
        Utils.serializeCodecMess(buf, seed);
        for (final Direction side : SIDES) {
            buf.writeVarInt(getRadius(side));
        }
    }

    public void deserialize(RegistryFriendlyByteBuf buf) {
        seed = Utils.deserializeCodecMess(buf);
        for (final Direction side : SIDES) {
            radii.put(side, buf.readVarInt());
        }
    }
}
