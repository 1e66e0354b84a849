// Stand-in for the colony mod's AbstractEntityAIInteract: a worker AI that mines blocks and handles tools.
// Mining takes 20 ticks less a tenth of the
// primary skill level (at least 1) and drops the block's item.
package com.minecolonies.core.entity.ai.workers;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import com.minecolonies.api.crafting.ItemStorage;
import com.minecolonies.api.util.InventoryUtils;
import com.minecolonies.api.util.Tuple;
import com.minecolonies.core.colony.buildings.AbstractBuilding;
import com.minecolonies.core.colony.jobs.AbstractJob;
import com.minecolonies.core.util.citizenutils.CitizenItemUtils;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public abstract class AbstractEntityAIInteract<J extends AbstractJob<?, J>, B extends AbstractBuilding> extends AbstractEntityAISkill<J, B> {
    /** Ticks to mine a block at the lowest skill. */
    public static final int BASE_MINING_TIME = 20;

    protected AbstractEntityAIInteract(J job) {
        super(job);
    }

    public int getBlockMiningTime(BlockState state, BlockPos pos) {
        return state.isAir() ? 0 : Math.max(1, BASE_MINING_TIME - getPrimarySkillLevel() / 10);
    }

    /**
     * Whether the worker must still wait before the block breaks: without a tool, while walking to safeStand,
     * and while the mining time runs.
     */
    protected boolean checkMiningLocation(BlockPos blockToMine, BlockPos safeStand) {
        final BlockState state = world.getBlockState(blockToMine);
        if (!holdEfficientTool(state, blockToMine)) {
            return true;
        }
        if (!walkToWorkPos(safeStand)) {
            return true;
        }
        currentWorkingLocation = blockToMine;
        return hasNotDelayed(getBlockMiningTime(state, blockToMine));
    }

    protected boolean mineBlock(BlockPos blockToMine) {
        return mineBlock(blockToMine, worker.blockPosition());
    }

    /**
     * Mines the block from safeStand; true once it is gone (its drops, passed through increaseBlockDrops, in the
     * worker's inventory or on the ground), false while the worker still works at it.
     */
    protected boolean mineBlock(BlockPos blockToMine, BlockPos safeStand) {
        final BlockState state = world.getBlockState(blockToMine);
        if (state.isAir()) {
            return true;
        }
        if (checkMiningLocation(blockToMine, safeStand)) {
            return false;
        }
        worker.swing(InteractionHand.MAIN_HAND);
        final List<ItemStack> drops = new ArrayList<>();
        final Item item = state.getBlock().asItem();
        if (item != null && item != Items.AIR) {
            drops.add(new ItemStack(item));
        }
        world.setBlock(blockToMine, Blocks.AIR.defaultBlockState(), 3);
        for (final ItemStack drop : increaseBlockDrops(drops)) {
            final ItemStack rest = InventoryUtils.addItemStackToItemHandlerWithResult(worker.getInventoryCitizen(), drop);
            if (!rest.isEmpty()) {
                world.addFreshEntity(new ItemEntity(world, blockToMine.getX() + 0.5, blockToMine.getY(), blockToMine.getZ() + 0.5, rest));
            }
        }
        if (state.blocksMotion()) {
            CitizenItemUtils.damageItemInHand(worker, InteractionHand.MAIN_HAND, 1);
        }
        incrementActionsDoneAndDecSaturation();
        currentWorkingLocation = null;
        return true;
    }

    /** The drops of a mined block as they reach the worker; the base worker adds none. */
    protected List<ItemStack> increaseBlockDrops(List<ItemStack> drops) {
        return drops;
    }

    /** The first inventory slot holding the item, or -1. */
    protected int getItemSlot(Item item) {
        return InventoryUtils.findFirstSlotInItemHandlerWith(worker.getInventoryCitizen(), item);
    }

    /** Takes the stack's count of its item from the hut unless the worker holds that many; answers whether it now does. */
    protected boolean checkAndTransferFromHut(ItemStack stack) {
        final Tuple<Predicate<ItemStack>, Integer> need =
                new Tuple<>(candidate -> !candidate.isEmpty() && candidate.is(stack.getItem()), stack.getCount());
        return building != null && tryTransferFromPosToWorkerIfNeeded(building.getPosition(), need);
    }

    /** Puts the first inventory item among the storages in the hand; answers whether there was one. */
    protected boolean equipItem(InteractionHand hand, List<ItemStorage> items) {
        for (final ItemStorage storage : items) {
            final int slot = getItemSlot(storage.getItem());
            if (slot != -1) {
                CitizenItemUtils.setHeldItem(worker, hand, slot);
                return true;
            }
        }
        return false;
    }
}
