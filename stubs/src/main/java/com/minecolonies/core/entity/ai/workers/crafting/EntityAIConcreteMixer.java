// Stand-in for the colony mod's EntityAIConcreteMixer: crafts concrete by placing the request's powder into the
// hut's water (where it hardens) and mining the hardened blocks, which count toward the request.
package com.minecolonies.core.entity.ai.workers.crafting;

import java.util.function.Predicate;

import com.minecolonies.api.entity.ai.statemachine.states.AIWorkerState;
import com.minecolonies.api.entity.ai.statemachine.states.IAIState;
import com.minecolonies.api.inventory.InventoryCitizen;
import com.minecolonies.api.util.InventoryUtils;
import com.minecolonies.api.util.Tuple;
import com.minecolonies.core.colony.buildings.workerbuildings.BuildingConcreteMixer;
import com.minecolonies.core.colony.jobs.JobConcreteMixer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.ConcretePowderBlock;
import net.minecraft.world.level.block.state.BlockState;

public class EntityAIConcreteMixer extends AbstractEntityAICrafting<JobConcreteMixer, BuildingConcreteMixer> {
    /** Concrete powder. */
    private static final Predicate<ItemStack> CONCRETE =
            stack -> stack.getItem() instanceof BlockItem blockItem && blockItem.getBlock() instanceof ConcretePowderBlock;

    public EntityAIConcreteMixer(JobConcreteMixer job) {
        super(job);
    }

    /** Mines hardened blocks while there are any, else places powder. */
    @Override
    protected IAIState craft() {
        if (currentRecipeStorage == null || currentRequest == null) {
            return AIWorkerState.START_WORKING;
        }
        return building.getBlockToMine() != null ? harvestConcrete() : placePowder();
    }

    /** Places one powder into the next free water position; fetches powder from the hut when the worker has none. */
    public IAIState placePowder() {
        final BlockPos posToPlace = building.getBlockToPlace();
        if (posToPlace == null) {
            return AIWorkerState.START_WORKING;
        }
        final InventoryCitizen inventory = worker.getInventoryCitizen();
        final int slot = InventoryUtils.findFirstSlotInItemHandlerWith(inventory, CONCRETE);
        if (slot == -1) {
            if (InventoryUtils.getCountFromBuilding(building, CONCRETE) > 0) {
                needsCurrently = new Tuple<>(CONCRETE, 64);
                return AIWorkerState.GATHERING_REQUIRED_MATERIALS;
            }
            return AIWorkerState.START_WORKING;
        }
        if (!walkToWorkPos(posToPlace)) {
            return getState();
        }
        final ItemStack stack = inventory.getStackInSlot(slot);
        final Block block = ((BlockItem) stack.getItem()).getBlock();
        if (InventoryUtils.attemptReduceStackInItemHandler(inventory, stack, 1)) {
            world.setBlock(posToPlace, block.defaultBlockState().updateShape(Direction.DOWN, block.defaultBlockState(), world, posToPlace, posToPlace), 3);
        }
        return getState();
    }

    /** Mines the next hardened block; one that is the recipe's output counts as one craft toward the request. */
    public IAIState harvestConcrete() {
        final BlockPos posToMine = building.getBlockToMine();
        if (posToMine == null) {
            resetActionsDone();
            return AIWorkerState.START_WORKING;
        }
        if (!walkToWorkPos(posToMine)) {
            return getState();
        }
        final BlockState blockToMine = world.getBlockState(posToMine);
        if (mineBlock(posToMine) && currentRequest != null && currentRecipeStorage != null
                && blockToMine.getBlock().asItem() == currentRecipeStorage.getPrimaryOutput().getItem()) {
            currentRequest.addDelivery(new ItemStack(blockToMine.getBlock(), 1));
            job.setCraftCounter(job.getCraftCounter() + 1);
            if (job.getCraftCounter() >= job.getMaxCraftingCount()) {
                return finalizeCraftingTask();
            }
        }
        return getState();
    }
}
