// Stand-in for the colony mod's BuildingConcreteMixer: the water positions (by water depth) where powder is
// placed and hardened blocks are mined.
package com.minecolonies.core.colony.buildings.workerbuildings;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import com.minecolonies.api.colony.IColony;
import com.minecolonies.api.entity.citizen.Skill;
import com.minecolonies.core.colony.buildings.AbstractBuilding;
import com.minecolonies.core.colony.buildings.modules.CraftingWorkerBuildingModule;
import com.minecolonies.core.colony.jobs.JobConcreteMixer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.nbt.Tag;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

public class BuildingConcreteMixer extends AbstractBuilding {
    private final Map<Integer, List<BlockPos>> waterPos = new TreeMap<>();

    public BuildingConcreteMixer(IColony colony, BlockPos pos) {
        super(colony, pos);
        registerModule(new CraftingWorkerBuildingModule(JobConcreteMixer.ENTRY, Skill.Knowledge, Skill.Mana, building -> 1));
    }

    @Override
    public String getSchematicName() {
        return "concretemixer";
    }

    public void addWaterPosition(int depth, BlockPos pos) {
        waterPos.computeIfAbsent(depth, d -> new ArrayList<>()).add(pos.immutable());
    }

    /** A water position that holds no solid block yet, shallowest first; null when all are filled. */
    @Nullable
    public BlockPos getBlockToPlace() {
        for (final List<BlockPos> positions : waterPos.values()) {
            for (final BlockPos pos : positions) {
                if (!getColony().getWorld().getBlockState(pos).blocksMotion()) {
                    return pos;
                }
            }
        }
        return null;
    }

    /** A water position that holds a solid block to mine, shallowest first; null when there is none. */
    @Nullable
    public BlockPos getBlockToMine() {
        for (final List<BlockPos> positions : waterPos.values()) {
            for (final BlockPos pos : positions) {
                final BlockState state = getColony().getWorld().getBlockState(pos);
                if (state.blocksMotion()) {
                    return pos;
                }
            }
        }
        return null;
    }

    @Override
    public CompoundTag serializeNBT(HolderLookup.Provider provider) {
        final CompoundTag tag = super.serializeNBT(provider);
        final ListTag water = new ListTag();
        waterPos.forEach((depth, positions) -> {
            for (final BlockPos pos : positions) {
                final CompoundTag entry = new CompoundTag();
                entry.putInt("depth", depth);
                entry.put("pos", NbtUtils.writeBlockPos(pos));
                water.add(entry);
            }
        });
        tag.put("water", water);
        return tag;
    }

    @Override
    public void deserializeNBT(HolderLookup.Provider provider, CompoundTag compound) {
        super.deserializeNBT(provider, compound);
        waterPos.clear();
        final ListTag water = compound.getList("water", Tag.TAG_COMPOUND);
        for (int i = 0; i < water.size(); i++) {
            final CompoundTag entry = water.getCompound(i);
            NbtUtils.readBlockPos(entry, "pos").ifPresent(pos -> addWaterPosition(entry.getInt("depth"), pos));
        }
    }
}
