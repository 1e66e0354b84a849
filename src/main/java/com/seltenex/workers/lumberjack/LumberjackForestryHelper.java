/*
 * Static helpers that change lumberjack behaviour, each switched on by its own config flag. The
 * first pulls item drops caught in a tree's canopy down to the worker. The second places the
 * tree's sapling block on every recorded stump without drawing from any inventory. The third
 * rewrites the stump list for mangroves so that replanting aims at the ground. Each method returns
 * early (void or false) when its flag is off or a required argument is null. The replant and
 * mangrove methods both change stump lists shared with the tree data: one drains the tree's list,
 * the other rewrites the caller's list in place.
 */
package com.seltenex.workers.lumberjack;

import com.seltenex.config.SelteNexConfig;
import com.minecolonies.api.entity.citizen.AbstractEntityCitizen;
import com.minecolonies.api.items.ModTags;
import com.minecolonies.api.util.ItemStackUtils;
import com.minecolonies.core.colony.buildings.workerbuildings.BuildingLumberjack;
import com.minecolonies.core.colony.jobs.JobLumberjack;
import com.minecolonies.core.entity.ai.workers.util.Tree;

import java.util.List;
import java.util.Objects;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.NetherrackBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.common.Tags;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class LumberjackForestryHelper
{
    /**
     * Half-width of the search box on both X and Z around the centre block.
     */
    private static final double CANOPY_HORIZONTAL_RADIUS = 7.0D;
    /**
     * Extra height added above the box after its 2-block vertical inflate, so drops high in tall
     * crowns are reached.
     */
    private static final double CANOPY_VERTICAL_HEIGHT = 28.0D;

    private LumberjackForestryHelper()
    {
    }

    public static void teleportCanopyDropsToLumberjack(@Nullable final Level world,
      @Nullable final AbstractEntityCitizen worker,
      @Nullable final JobLumberjack job)
    {
        if (!SelteNexConfig.AGRICULTURE_AND_HERDING.teleportUnreachableTreeDrops.get()
          || world == null
          || worker == null)
        {
            return;
        }

        // The box is centred on the tree being cut when the job has one with a location; otherwise
        // it is centred on the worker.
        final BlockPos centerPos = job != null
          && job.getTree() != null
          && job.getTree().getLocation() != null
          ? job.getTree().getLocation()
          : worker.blockPosition();
        // For a centre of (0,64,0) the block box 0..1 inflates to x and z -7..8 and y 62..67, then
        // grows upward to y 62..95; it reaches down only 2 blocks but up about 31.
        final AABB canopyBox = new AABB(centerPos)
          .inflate(CANOPY_HORIZONTAL_RADIUS, 2.0D, CANOPY_HORIZONTAL_RADIUS)
          .expandTowards(0.0D, CANOPY_VERTICAL_HEIGHT, 0.0D);

        // Skip items that other mods have flagged as not to be moved remotely.
        final List<ItemEntity> drops = world.getEntitiesOfClass(
          ItemEntity.class,
          canopyBox,
          item -> item != null
            && item.isAlive()
            && (!item.getPersistentData().contains("PreventRemoteMovement")
            || !item.getPersistentData().getBoolean("PreventRemoteMovement")));

        for (final ItemEntity drop : drops)
        {
            final BlockPos dropBlockPos = drop.blockPosition();
            // A drop counts as elevated when it is more than 1.25 blocks above the worker's feet.
            final boolean isElevated = drop.getY() > worker.getY() + 1.25D;
            final boolean isInLeaves = world.getBlockState(dropBlockPos).is(BlockTags.LEAVES)
              || world.getBlockState(dropBlockPos.below()).is(BlockTags.LEAVES);
            // Drops that are low and not in or on leaves are left where they are, since the worker
            // can walk to them.
            if (!isElevated && !isInLeaves)
            {
                continue;
            }

            // Each drop is put just above the worker's feet, with its motion zeroed so it does not
            // drift off, and its pickup delay cleared so it can be collected at once.
            drop.setPos(worker.getX(), worker.getY() + 0.25D, worker.getZ());
            drop.setDeltaMovement(0.0D, 0.0D, 0.0D);
            drop.setNoPickUpDelay();
        }
    }

    /**
     * Returns false when disabled, when any argument is missing, or when the tree has no sapling
     * that is a block item; otherwise it plants on every stump and returns true, even if the stump
     * list was already empty.
     */
    public static boolean tryReplantWithoutSaplings(@Nullable final Level world,
      @Nullable final AbstractEntityCitizen worker,
      @Nullable final BuildingLumberjack building,
      @Nullable final JobLumberjack job,
      @NotNull final BlockPos location)
    {
        if (!SelteNexConfig.AGRICULTURE_AND_HERDING.lumberjackReplantWithoutSaplings.get()
          || world == null
          || worker == null
          || building == null
          || job == null)
        {
            return false;
        }

        final Tree tree = job.getTree();
        if (tree == null)
        {
            return false;
        }

        final ItemStack saplingStack = tree.getSapling();
        if (ItemStackUtils.isEmpty(saplingStack) || !(saplingStack.getItem() instanceof BlockItem blockItem))
        {
            return false;
        }

        final Block saplingBlock = blockItem.getBlock();
        // Each pass takes the first stump and ends by removing it, so the loop stops once the
        // tree's stump list is empty.
        while (!tree.getStumpLocations().isEmpty())
        {
            final BlockPos pos = tree.getStumpLocations().get(0);

            // Mushroom saplings are only registered as nether trees, with no soil change; the
            // sapling placement below still runs for them.
            if (saplingStack.is(Tags.Items.MUSHROOMS))
            {
                building.addNetherTree(pos);
            }
            else if (saplingStack.is(ModTags.fungi) && world.getBlockState(pos.below()).getBlock() instanceof NetherrackBlock)
            {
                // Fungi need nylium underneath to grow.
                final Block nylium = saplingStack.is(Items.WARPED_FUNGUS) ? Blocks.WARPED_NYLIUM : Blocks.CRIMSON_NYLIUM;
                // The netherrack under the stump is replaced with nylium before the fungus is
                // placed, so the canSurvive check below can pass.
                world.setBlockAndUpdate(pos.below(), nylium.defaultBlockState());
                building.addNetherTree(pos);
            }

            final BlockState defaultSaplingState = saplingBlock.defaultBlockState();
            // A stump where the sapling cannot survive is still removed from the list, so that
            // spot is skipped without a retry.
            if (defaultSaplingState.canSurvive(world, pos) && !Objects.equals(world.getBlockState(pos), defaultSaplingState))
            {
                world.setBlockAndUpdate(pos, defaultSaplingState);
            }

            tree.removeStump(pos);
        }

        // The sound type comes from the sapling block but is played at the worker's position, and
        // it plays even when no stump was planted.
        final SoundType soundType = saplingBlock.getSoundType(world.getBlockState(location), world, location, worker);
        world.playSound(null, worker.blockPosition(), soundType.getPlaceSound(), SoundSource.BLOCKS, soundType.getVolume(), soundType.getPitch());
        worker.swing(worker.getUsedItemHand());
        return true;
    }

    /**
     * Returns false, leaving the list untouched, when disabled, when an argument is missing, or
     * when the sapling is not a mangrove propagule; otherwise it always returns true.
     */
    public static boolean tryFillMangroveTreeStumps(@Nullable final Level world,
      @Nullable final List<BlockPos> woodBlocks,
      @Nullable final List<BlockPos> stumpLocations,
      @Nullable final ItemStack sapling,
      @Nullable final BlockPos topLog,
      final int yLevel)
    {
        if (!SelteNexConfig.AGRICULTURE_AND_HERDING.fixMangroveTreeReplanting.get()
          || world == null
          || woodBlocks == null
          || stumpLocations == null
          || sapling == null
          || topLog == null
          || !sapling.is(Items.MANGROVE_PROPAGULE))
        {
            return false;
        }

        // Mangrove logs from yLevel up to the top log, inclusive, are appended to the caller's
        // list, and any entries already there are kept.
        for (final BlockPos pos : woodBlocks)
        {
            if (pos.getY() <= topLog.getY() && pos.getY() >= yLevel && world.getBlockState(pos).is(Blocks.MANGROVE_LOG))
            {
                stumpLocations.add(pos);
            }
        }

        // When no stumps are found, the method returns true with an empty list.
        if (stumpLocations.isEmpty())
        {
            return true;
        }

        // On equal heights the earliest stump in the list wins, because only a strictly lower Y
        // replaces it.
        BlockPos lowestStump = stumpLocations.getFirst();
        for (final BlockPos stump : stumpLocations)
        {
            if (stump.getY() < lowestStump.getY())
            {
                lowestStump = stump;
            }
        }

        final int targetX = lowestStump.getX();
        final int targetZ = lowestStump.getZ();
        BlockPos plantPos = null;

        // Search downwards for the first replaceable spot resting on dirt or mud.
        for (int y = topLog.getY(); y >= yLevel; y--)
        {
            final BlockPos checkPos = new BlockPos(targetX, y, targetZ);
            final BlockState checkBlock = world.getBlockState(checkPos);
            final BlockState belowBlock = world.getBlockState(checkPos.below());

            // Water is accepted as well as replaceable blocks, so flooded mangrove ground
            // qualifies. With top log y=70, mud at y=63 and water at y=64, the plant spot is y=64.
            if ((belowBlock.is(BlockTags.DIRT) || belowBlock.is(Blocks.MUD))
              && (checkBlock.canBeReplaced() || checkBlock.is(Blocks.WATER)))
            {
                plantPos = checkPos;
                break;
            }
        }

        // The list is cut to a single planting spot; if the scan found none, the lowest stump's
        // column at yLevel is used.
        stumpLocations.clear();
        stumpLocations.add(plantPos != null ? plantPos : new BlockPos(targetX, yLevel, targetZ));
        return true;
    }
}
