// Stand-in for the colony mod's EntityAIWorkUndertaker: the undertaker's AI. When its graveyard has a grave to
// see to, it walks there, empties the grave into its inventory and brings the grave's citizen back to life; the
// grave is then gone.
package com.minecolonies.core.entity.ai.workers.service;

import com.minecolonies.api.colony.ICitizenData;
import com.minecolonies.api.entity.ai.statemachine.states.AIWorkerState;
import com.minecolonies.api.entity.ai.statemachine.states.IAIState;
import com.minecolonies.api.entity.ai.statemachine.tickratestatemachine.TickingTransition;
import com.minecolonies.api.util.InventoryUtils;
import com.minecolonies.core.colony.buildings.workerbuildings.BuildingGraveyard;
import com.minecolonies.core.colony.jobs.JobUndertaker;
import com.minecolonies.core.entity.ai.workers.AbstractEntityAIInteract;
import com.minecolonies.core.tileentities.TileEntityGrave;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;

public class EntityAIWorkUndertaker extends AbstractEntityAIInteract<JobUndertaker, BuildingGraveyard> {
    public EntityAIWorkUndertaker(JobUndertaker job) {
        super(job);
        registerTarget(new TickingTransition<>(AIWorkerState.START_WORKING,
                () -> building != null && building.getGraveToWorkOn() != null ? AIWorkerState.UNDERTAKER_RESURRECT : startWorkingAtOwnBuilding()));
        registerTarget(new TickingTransition<>(AIWorkerState.UNDERTAKER_RESURRECT, this::tryResurrect));
    }

    /** The inventory slot of the undertaker's shovel (its first damageable item), or -1. */
    protected int getShovelSlot() {
        return InventoryUtils.findFirstSlotInItemHandlerWith(worker.getInventoryCitizen(), ItemStack::isDamageableItem);
    }

    /** Walks to the grave; there it takes the grave's items and the colony revives its citizen, and the grave is removed. */
    protected IAIState tryResurrect() {
        final BlockPos gravePos = building.getGraveToWorkOn();
        if (gravePos == null || !(world.getBlockEntity(gravePos) instanceof TileEntityGrave grave) || grave.getGraveData() == null) {
            return AIWorkerState.IDLE;
        }
        if (!walkToWorkPos(gravePos)) {
            return getState();
        }
        InventoryUtils.transferAllItemHandler(grave.getInventory(), worker.getInventoryCitizen());
        final ICitizenData citizen = building.getColony().getCitizenManager()
                .resurrectCivilianData(grave.getGraveData().getCitizenDataNBT(), true, world, gravePos);
        if (citizen != null) {
            world.setBlockAndUpdate(gravePos, Blocks.AIR.defaultBlockState());
        }
        return AIWorkerState.IDLE;
    }
}
