// Stand-in for the colony mod's AbstractEntityAIRequestSmelter: a crafter that also smelts in its building's
// furnaces. Every second the burning furnaces get one extra tick (the colony's furnace upgrade). To fill a
// furnace it takes an empty one with fuel, walks there and puts in what the furnace can smelt from its
// inventory when the furnace has fuel and no input.
package com.minecolonies.core.entity.ai.workers.crafting;

import java.util.List;

import com.minecolonies.api.entity.ai.statemachine.states.AIWorkerState;
import com.minecolonies.api.entity.ai.statemachine.states.IAIState;
import com.minecolonies.api.entity.ai.statemachine.tickratestatemachine.TickingTransition;
import com.minecolonies.api.util.InventoryUtils;
import com.minecolonies.api.util.ItemStackUtils;
import com.minecolonies.core.colony.buildings.AbstractBuilding;
import com.minecolonies.core.colony.buildings.modules.BuildingModules;
import com.minecolonies.core.colony.buildings.modules.FurnaceUserModule;
import com.minecolonies.core.colony.jobs.AbstractJobCrafter;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.AbstractFurnaceBlock;
import net.minecraft.world.level.block.entity.AbstractFurnaceBlockEntity;
import net.minecraft.world.level.block.entity.FurnaceBlockEntity;

import org.jetbrains.annotations.Nullable;

public abstract class AbstractEntityAIRequestSmelter<J extends AbstractJobCrafter<?, J>, B extends AbstractBuilding> extends AbstractEntityAICrafting<J, B> {
    /** Ticks between two furnace accelerations. */
    public static final int ACCELERATION_INTERVAL = 20;

    @Nullable
    private BlockPos furnacePos;

    protected AbstractEntityAIRequestSmelter(J job) {
        super(job);
        registerTarget(new TickingTransition<>(null, this::accelerateFurnaces, () -> null, ACCELERATION_INTERVAL));
        registerTarget(new TickingTransition<>(AIWorkerState.START_USING_FURNACE, this::fillUpFurnace));
    }

    /** Gives each burning furnace one extra tick; whether any got one. */
    public boolean accelerateFurnaces() {
        final FurnaceUserModule module = building.getModule(BuildingModules.FURNACE);
        boolean accelerated = false;
        for (final BlockPos pos : module == null ? List.<BlockPos>of() : module.getFurnaces()) {
            if (world.getBlockEntity(pos) instanceof FurnaceBlockEntity furnace && furnace.getBlockState().getValue(AbstractFurnaceBlock.LIT)) {
                FurnaceBlockEntity.serverTick(world, pos, furnace.getBlockState(), furnace);
                accelerated = true;
            }
        }
        return accelerated;
    }

    /** The first furnace with fuel and nothing in its input and result slots, or null. */
    @Nullable
    public BlockPos getEmptyFurnaceWithFuel() {
        final FurnaceUserModule module = building.getModule(BuildingModules.FURNACE);
        for (final BlockPos pos : module == null ? List.<BlockPos>of() : module.getFurnaces()) {
            if (world.getBlockEntity(pos) instanceof FurnaceBlockEntity furnace && furnace.getItem(0).isEmpty()
                    && !furnace.getItem(1).isEmpty() && furnace.getItem(2).isEmpty()) {
                return pos;
            }
        }
        return null;
    }

    /** Fills the furnace found by getEmptyFurnaceWithFuel; START_WORKING when done or when there is none. */
    public IAIState fillUpFurnace() {
        if (furnacePos == null) {
            furnacePos = getEmptyFurnaceWithFuel();
            if (furnacePos == null) {
                return AIWorkerState.START_WORKING;
            }
        }
        if (!walkToWorkPos(furnacePos)) {
            return getState();
        }
        if (world.getBlockEntity(furnacePos) instanceof FurnaceBlockEntity furnace && ItemStackUtils.hasFuelInFurnaceAndNoSmeltable(furnace)) {
            final int slot = InventoryUtils.findFirstSlotInItemHandlerWith(worker.getInventoryCitizen(),
                    stack -> !AbstractFurnaceBlockEntity.getSmeltingResult(stack).isEmpty());
            if (slot != -1) {
                furnace.setItem(0, worker.getInventoryCitizen().extractItem(slot, 64, false));
                incrementActionsDoneAndDecSaturation();
            }
        }
        furnacePos = null;
        return AIWorkerState.START_WORKING;
    }
}
