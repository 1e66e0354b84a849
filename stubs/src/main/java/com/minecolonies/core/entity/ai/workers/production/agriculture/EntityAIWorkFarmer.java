// Stand-in for the colony mod's EntityAIWorkFarmer: at START_WORKING the farmer walks the cells of its hut's
// current farm field, one cell per action (then waits the level delay), and harvests the fully grown plants.
package com.minecolonies.core.entity.ai.workers.production.agriculture;

import java.util.List;

import com.minecolonies.api.entity.ai.statemachine.states.AIWorkerState;
import com.minecolonies.api.entity.ai.statemachine.states.IAIState;
import com.minecolonies.api.entity.ai.statemachine.tickratestatemachine.TickingTransition;
import com.minecolonies.core.colony.buildingextensions.FarmField;
import com.minecolonies.core.colony.buildings.modules.BuildingExtensionsModule;
import com.minecolonies.core.colony.buildings.workerbuildings.BuildingFarmer;
import com.minecolonies.core.colony.jobs.JobFarmer;
import com.minecolonies.core.entity.ai.workers.crafting.AbstractEntityAICrafting;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.SweetBerryBushBlock;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

public class EntityAIWorkFarmer extends AbstractEntityAICrafting<JobFarmer, BuildingFarmer> {
    /** Ticks between two cells at the lowest skill. */
    private static final int BASE_DELAY = 20;

    /** Whether the last cell was worked. */
    private boolean didWork;

    public EntityAIWorkFarmer(JobFarmer job) {
        super(job);
        registerTarget(new TickingTransition<>(AIWorkerState.START_WORKING, this::workAtField));
    }

    /** One cell of the current field; back to the first cell after the last one. */
    private IAIState workAtField() {
        final BuildingExtensionsModule module = building == null ? null : building.getFirstModuleOccurance(BuildingExtensionsModule.class);
        if (module == null || !(module.getCurrentExtension() instanceof FarmField field)) {
            return startWorkingAtOwnBuilding();
        }
        final BlockPos cell = nextValidCell(field);
        if (cell == null) {
            building.setWorkingOffset(null);
            return getState();
        }
        if (harvestIfAble(field.getPosition().offset(cell))) {
            building.setWorkingOffset(cell);
            setDelay(getLevelDelay());
        }
        return getState();
    }

    /** Ticks to wait between two cells: shorter with more primary skill. */
    public int getLevelDelay() {
        return Math.max(2, BASE_DELAY - getPrimarySkillLevel() / 5);
    }

    /**
     * The field cell after the working offset, row by row from the north-west corner (relative to the field's
     * centre); null after the last one.
     */
    @Nullable
    public BlockPos nextValidCell(FarmField farmField) {
        final BlockPos last = building.getWorkingOffset();
        final int west = farmField.getRadius(Direction.WEST);
        final int east = farmField.getRadius(Direction.EAST);
        int x = last == null ? -west - 1 : last.getX();
        int z = last == null ? -farmField.getRadius(Direction.NORTH) : last.getZ();
        if (++x > east) {
            x = -west;
            z++;
        }
        return z > farmField.getRadius(Direction.SOUTH) ? null : new BlockPos(x, 0, z);
    }

    /**
     * Harvests the grown plant at the cell; true when the cell is done (harvested, or nothing to harvest), false while
     * the farmer still works at it.
     */
    public boolean harvestIfAble(BlockPos position) {
        didWork = false;
        final BlockPos surface = findHarvestableSurface(getSurfacePos(position));
        if (surface == null) {
            return true;
        }
        if (!mineBlock(surface.above())) {
            return false;
        }
        didWork = true;
        return true;
    }

    /** The top solid block within two blocks of the cell, or null. */
    @Nullable
    protected BlockPos getSurfacePos(BlockPos position) {
        for (int dy = 2; dy >= -2; dy--) {
            if (world.getBlockState(position.above(dy)).blocksMotion()) {
                return position.above(dy);
            }
        }
        return null;
    }

    /** The cell's surface when a fully grown crop or berry bush stands on it, else null. */
    @Nullable
    protected BlockPos findHarvestableSurface(@Nullable BlockPos surface) {
        if (surface == null) {
            return null;
        }
        final BlockState plant = world.getBlockState(surface.above());
        final boolean grown = plant.getBlock() instanceof CropBlock crop
                ? crop.isMaxAge(plant)
                : plant.getBlock() instanceof SweetBerryBushBlock && plant.getValue(SweetBerryBushBlock.AGE) == 3;
        return grown ? surface : null;
    }

    /** The drops of a harvested plant; the farmer adds none of its own. */
    @Override
    protected List<ItemStack> increaseBlockDrops(List<ItemStack> drops) {
        return super.increaseBlockDrops(drops);
    }
}
