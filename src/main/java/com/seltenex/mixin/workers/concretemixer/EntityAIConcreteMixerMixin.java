/*
 * Replaces the concrete mixer AI's placePowder and harvestConcrete steps with batch-aware versions
 * whenever ConcreteMixerBatchHelper reports batching enabled and the building exists; otherwise
 * the originals run. Placing removes a computed quantity of the requested powder from the worker's
 * inventory, or first sends the worker to gather it from the hut, records that quantity as the
 * batch count for the position through IConcreteMixerBatchAccess, and places one block. Harvesting
 * mines that block, reads the clamped multiplier, clears the batch count and credits multiplier
 * items to the request and craft counter. The harvested position is kept in
 * selteNex$currentMiningPos so the increaseBlockDrops override scales drops for the same block.
 */
package com.seltenex.mixin.workers.concretemixer;

import com.seltenex.workers.concretemixer.ConcreteMixerBatchHelper;
import com.seltenex.workers.concretemixer.IConcreteMixerBatchAccess;
import com.minecolonies.api.entity.ai.statemachine.states.AIWorkerState;
import com.minecolonies.api.entity.ai.statemachine.states.IAIState;
import com.minecolonies.api.util.InventoryUtils;
import com.minecolonies.api.util.ItemStackUtils;
import com.minecolonies.api.util.StatsUtil;
import com.minecolonies.api.util.Tuple;
import com.minecolonies.core.colony.buildings.workerbuildings.BuildingConcreteMixer;
import com.minecolonies.core.colony.jobs.JobConcreteMixer;
import com.minecolonies.core.entity.ai.workers.crafting.AbstractEntityAICrafting;
import com.minecolonies.core.entity.ai.workers.crafting.EntityAIConcreteMixer;

import java.util.List;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.NotNull;
import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = EntityAIConcreteMixer.class, remap = false)
public abstract class EntityAIConcreteMixerMixin extends AbstractEntityAICrafting<JobConcreteMixer, BuildingConcreteMixer> {

    /**
     * The target's test for concrete powder items.
     */
    @Shadow
    @Final
    private static Predicate<ItemStack> CONCRETE;

    /**
     * Null until the first batched harvest; overwritten at the start of each one and read by
     * increaseBlockDrops.
     */
    @Unique
    private BlockPos selteNex$currentMiningPos = null;

    protected EntityAIConcreteMixerMixin(@NotNull JobConcreteMixer job) {
        super(job);
    }

    /**
     * Returns -1 when there is no request, no recipe, no cleaned input, or the first cleaned input
     * is not powder; otherwise the inventory slot of the first stack matching that input while
     * ignoring stack size, which the caller treats as missing powder when it is -1.
     */
    @Unique
    private int selteNex$findRequestedPowderSlot() {
        if (currentRequest == null || currentRecipeStorage == null || currentRecipeStorage.getCleanedInput().isEmpty()) {
            return -1;
        }

        // Only the first cleaned input is treated as the powder to place.
        ItemStack inputStack = currentRecipeStorage.getCleanedInput().getFirst().getItemStack();
        if (!CONCRETE.test(inputStack)) {
            return -1;
        }

        return InventoryUtils.findFirstSlotInItemHandlerWith(worker.getInventoryCitizen(),
                (Predicate<ItemStack>) s -> ItemStackUtils.compareItemStacksIgnoreStackSize(s, inputStack));
    }

    @Inject(method = "placePowder", at = @At("HEAD"), cancellable = true)
    private void selteNex$onPlacePowder(CallbackInfoReturnable<IAIState> cir) {
        if (!ConcreteMixerBatchHelper.isBatchingEnabled() || building == null) return;

        BlockPos posToPlace = building.getBlockToPlace();
        // Nothing left to place sends the worker back to START_WORKING.
        if (posToPlace == null) {
            cir.setReturnValue(AIWorkerState.START_WORKING);
            return;
        }

        int slot = selteNex$findRequestedPowderSlot();
        if (slot == -1) {
            // No powder in the inventory: fetch it from the hut if the hut has some
            Predicate<ItemStack> requestedPredicate = s -> CONCRETE.test(s)
                    && currentRequest != null
                    && currentRecipeStorage != null
                    && !currentRecipeStorage.getCleanedInput().isEmpty()
                    && ItemStack.isSameItemSameComponents(s, currentRecipeStorage.getCleanedInput().getFirst().getItemStack());
            // The predicate re-checks the request and recipe each time it is tested, since both
            // fields can change before the gathering state uses it; if the hut holds at least one
            // matching stack the worker goes to gather it.
            if (InventoryUtils.getCountFromBuilding(building, requestedPredicate) > 0) {
                // needsCurrently is the field the gathering state reads, asking for up to 64 of
                // the powder.
                needsCurrently = new Tuple<>(requestedPredicate, 64);
                cir.setReturnValue(AIWorkerState.GATHERING_REQUIRED_MATERIALS);
                return;
            }
            // With no powder in the inventory or the hut the worker restarts.
            cir.setReturnValue(AIWorkerState.START_WORKING);
            return;
        }

        // While the walk is unfinished the current state is returned so the step repeats on the
        // next tick.
        if (walkToWorkPos(posToPlace)) {
            ItemStack stack = worker.getInventoryCitizen().getStackInSlot(slot);
            if (stack.getItem() instanceof BlockItem blockItem) {
                Block block = blockItem.getBlock();
                // The quantity comes from the stack size and the secondary skill level, so one
                // placed block can stand for several powders.
                int quantity = ConcreteMixerBatchHelper.computeBatchPlacementQuantity(stack.getCount(), getSecondarySkillLevel());

                // The count is recorded and the block placed only when the inventory reduction
                // succeeds; a building without IConcreteMixerBatchAccess still gets the block but
                // no count.
                if (InventoryUtils.attemptReduceStackInItemHandler(worker.getInventoryCitizen(), stack, quantity)) {
                    if (building instanceof IConcreteMixerBatchAccess access) {
                        access.selteNex$setBatchCount(posToPlace, quantity);
                    }
                    // Flag 3 notifies neighbours and sends the change to clients; the state is
                    // first shaped against itself below it.
                    world.setBlock(posToPlace, block.defaultBlockState().updateShape(Direction.DOWN, block.defaultBlockState(), world, posToPlace, posToPlace), 3);
                }
            }
        } else {
            cir.setReturnValue(getState());
            return;
        }

        // The state is kept so the next call takes the next position from getBlockToPlace.
        cir.setReturnValue(getState());
    }

    @Inject(method = "harvestConcrete", at = @At("HEAD"), cancellable = true)
    private void selteNex$onHarvestConcrete(CallbackInfoReturnable<IAIState> cir) {
        if (!ConcreteMixerBatchHelper.isBatchingEnabled() || building == null) return;

        // Stored before any other step so the increaseBlockDrops override reads the position being
        // harvested.
        selteNex$currentMiningPos = building.getBlockToMine();
        if (selteNex$currentMiningPos == null) {
            // With nothing left to mine the action counter is reset before restarting.
            resetActionsDone();
            cir.setReturnValue(AIWorkerState.START_WORKING);
            return;
        }

        if (walkToWorkPos(selteNex$currentMiningPos)) {
            // The block state is read before mining, since the block is gone afterwards.
            BlockState blockToMine = world.getBlockState(selteNex$currentMiningPos);
            if (mineBlock(selteNex$currentMiningPos)) {
                // The multiplier is read before this position's batch count is removed just below.
                int multiplier = ConcreteMixerBatchHelper.getClampedHarvestMultiplier(building, selteNex$currentMiningPos);

                if (building instanceof IConcreteMixerBatchAccess access) {
                    access.selteNex$removeBatchCount(selteNex$currentMiningPos);
                }

                // The stat grows by the multiplier, for example by 8 for a batch of 8.
                StatsUtil.trackStatByName(building, "items_crafted_detail", blockToMine.getBlock().getDescriptionId(), multiplier);

                // Only when the mined block's item is the recipe's primary output is a delivery of
                // multiplier items added and the counter raised, for example from 0 to 8.
                if (currentRequest != null && currentRecipeStorage != null && blockToMine.getBlock().asItem().equals(currentRecipeStorage.getPrimaryOutput().getItem())) {
                    currentRequest.addDelivery(new ItemStack(blockToMine.getBlock(), multiplier));
                    job.setCraftCounter(job.getCraftCounter() + multiplier);

                    // The task is finalized only when the counter has reached the maximum and no
                    // block remains to mine; otherwise the state is kept.
                    if (job.getCraftCounter() >= job.getMaxCraftingCount() && building.getBlockToMine() == null) {
                        cir.setReturnValue(finalizeCraftingTask());
                        return;
                    }
                }
            }
        } else {
            cir.setReturnValue(getState());
            return;
        }

        cir.setReturnValue(getState());
    }

    @Override
    protected List<ItemStack> increaseBlockDrops(List<ItemStack> drops) {
        List<ItemStack> baseDrops = super.increaseBlockDrops(drops);
        return ConcreteMixerBatchHelper.scaleConcreteDrops(baseDrops, building, selteNex$currentMiningPos);
    }
}
