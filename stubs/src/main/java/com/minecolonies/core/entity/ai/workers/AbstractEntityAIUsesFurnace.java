// Stand-in for the colony mod's AbstractEntityAIUsesFurnace: the base of worker AIs that smelt in furnaces.
// Every second the burning furnaces of the building get one extra tick. At START_USING_FURNACE the worker walks
// to the first furnace without input and puts in what it can smelt from its inventory. It brings its inventory
// home after every action.
package com.minecolonies.core.entity.ai.workers;

import java.util.List;

import com.minecolonies.api.entity.ai.statemachine.states.AIWorkerState;
import com.minecolonies.api.entity.ai.statemachine.states.IAIState;
import com.minecolonies.api.entity.ai.statemachine.tickratestatemachine.TickingTransition;
import com.minecolonies.api.util.InventoryUtils;
import com.minecolonies.core.colony.buildings.AbstractBuilding;
import com.minecolonies.core.colony.buildings.modules.FurnaceUserModule;
import com.minecolonies.core.colony.jobs.AbstractJob;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.AbstractFurnaceBlock;
import net.minecraft.world.level.block.entity.AbstractFurnaceBlockEntity;
import net.minecraft.world.level.block.entity.FurnaceBlockEntity;

import org.jetbrains.annotations.Nullable;

public abstract class AbstractEntityAIUsesFurnace<J extends AbstractJob<?, J>, B extends AbstractBuilding> extends AbstractEntityAISkill<J, B> {
    /** Ticks between two furnace accelerations. */
    public static final int ACCELERATION_INTERVAL = 20;

    protected AbstractEntityAIUsesFurnace(J job) {
        super(job);
        registerTarget(new TickingTransition<>(null, () -> true, this::accelerateFurnaces, ACCELERATION_INTERVAL));
        registerTarget(new TickingTransition<>(AIWorkerState.START_USING_FURNACE, this::fillUpFurnace));
    }

    /** Gives each burning furnace one extra tick; the state stays. */
    @Nullable
    public IAIState accelerateFurnaces() {
        final FurnaceUserModule module = building.getFirstModuleOccurance(FurnaceUserModule.class);
        for (final BlockPos pos : module == null ? List.<BlockPos>of() : module.getFurnaces()) {
            if (world.getBlockEntity(pos) instanceof FurnaceBlockEntity furnace && furnace.getBlockState().getValue(AbstractFurnaceBlock.LIT)) {
                FurnaceBlockEntity.serverTick(world, pos, furnace.getBlockState(), furnace);
            }
        }
        return null;
    }

    @Override
    public int getActionsDoneUntilDumping() {
        return 1;
    }

    /** The first furnace of the building with an empty input slot, or null. */
    @Nullable
    private BlockPos findFurnaceToFill() {
        final FurnaceUserModule module = building.getFirstModuleOccurance(FurnaceUserModule.class);
        for (final BlockPos pos : module == null ? List.<BlockPos>of() : module.getFurnaces()) {
            if (world.getBlockEntity(pos) instanceof FurnaceBlockEntity furnace && furnace.getItem(0).isEmpty()) {
                return pos;
            }
        }
        return null;
    }

    /** Walks to a furnace without input and fills it from the inventory; START_WORKING when done. */
    public IAIState fillUpFurnace() {
        final BlockPos furnacePos = findFurnaceToFill();
        if (furnacePos == null) {
            return AIWorkerState.START_WORKING;
        }
        if (!walkToWorkPos(furnacePos)) {
            return getState();
        }
        if (world.getBlockEntity(walkTo) instanceof FurnaceBlockEntity furnace) {
            final int slot = InventoryUtils.findFirstSlotInItemHandlerWith(worker.getInventoryCitizen(),
                    stack -> !AbstractFurnaceBlockEntity.getSmeltingResult(stack).isEmpty());
            if (slot != -1) {
                furnace.setItem(0, worker.getInventoryCitizen().extractItem(slot, 64, false));
                incrementActionsDoneAndDecSaturation();
            }
        }
        return AIWorkerState.START_WORKING;
    }
}
