// Stand-in for the colony mod's EntityAIWorkLumberjack: the forester. After felling its tree it gathers the
// drops lying around the worker and replants the tree's stumps with saplings from its inventory.
package com.minecolonies.core.entity.ai.workers.production;

import java.util.ArrayList;
import java.util.List;

import com.minecolonies.api.util.InventoryUtils;
import com.minecolonies.core.colony.buildings.workerbuildings.BuildingLumberjack;
import com.minecolonies.core.colony.jobs.JobLumberjack;
import com.minecolonies.core.entity.ai.workers.crafting.AbstractEntityAICrafting;
import com.minecolonies.core.entity.ai.workers.util.Tree;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockState;

public class EntityAIWorkLumberjack extends AbstractEntityAICrafting<JobLumberjack, BuildingLumberjack> {
    /** Blocks around the worker (and up and down) in which it picks up drops. */
    public static final int PICKUP_RANGE = 10;
    public static final int PICKUP_HEIGHT = 3;

    /** Ticks waited for a sapling; reset once one is planted. */
    private int timeWaited;
    private final List<BlockPos> items = new ArrayList<>();

    public EntityAIWorkLumberjack(JobLumberjack job) {
        super(job);
    }

    /** Lists the positions of the drops lying near the worker, to be picked up. */
    public void fillItemsList() {
        items.clear();
        for (final ItemEntity drop : world.getEntitiesOfClass(ItemEntity.class,
                worker.getBoundingBox().inflate(PICKUP_RANGE, PICKUP_HEIGHT, PICKUP_RANGE), ItemEntity::isAlive)) {
            items.add(drop.blockPosition());
        }
    }

    public List<BlockPos> getItemsList() {
        return items;
    }

    /** The inventory slot holding the tree's sapling, or -1. */
    protected int findSaplingSlot() {
        final Tree tree = job.getTree();
        if (tree == null || tree.getSapling().isEmpty()) {
            return -1;
        }
        return InventoryUtils.findFirstSlotInItemHandlerWith(worker.getInventoryCitizen(), tree.getSapling().getItem());
    }

    /** Plants a sapling from the inventory on each stump of the tree at location; false without one. */
    public boolean plantSapling(BlockPos location) {
        final int slot = findSaplingSlot();
        if (slot == -1) {
            timeWaited++;
            return false;
        }
        final ItemStack stack = worker.getInventoryCitizen().getStackInSlot(slot);
        final Tree tree = job.getTree();
        if (!(stack.getItem() instanceof BlockItem blockItem)) {
            return false;
        }
        final BlockState saplingState = blockItem.getBlock().defaultBlockState();
        for (final BlockPos stump : new ArrayList<>(tree.getStumpLocations())) {
            if (stack.isEmpty()) {
                break;
            }
            if (saplingState.canSurvive(world, stump) && world.getBlockState(stump).canBeReplaced()) {
                world.setBlockAndUpdate(stump, saplingState);
                worker.getInventoryCitizen().extractItem(slot, 1, false);
            }
            tree.removeStump(stump);
        }
        final SoundType sound = blockItem.getBlock().getSoundType(world.getBlockState(location), world, location, worker);
        world.playSound(null, worker.blockPosition(), sound.getPlaceSound(), SoundSource.BLOCKS, sound.getVolume(), sound.getPitch());
        worker.swing(InteractionHand.MAIN_HAND);
        timeWaited = 0;
        incrementActionsDoneAndDecSaturation();
        setDelay(10);
        return true;
    }
}
