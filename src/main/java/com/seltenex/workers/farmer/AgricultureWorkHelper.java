/*
 * Static hooks that farmer and planter job code calls to change behaviour according to the
 * SelteNex agriculture config. They cover a shorter farmer action delay, pulling nearby drops onto
 * the worker and collecting them, replanting the field seed, a right-click harvest done by a fake
 * player, and scaling harvest drops by skill. They also provide a spiral scan over a field's cells
 * and checks for farmland trampling and crop survival. The harvest hooks share the private sweep:
 * item entities in a box are moved onto the worker with no pickup delay, then
 * CitizenItemUtils.pickupItems collects them. The class holds no mutable state, and the spiral
 * scan keeps its cursor in the building's working offset.
 */
package com.seltenex.workers.farmer;

import com.seltenex.config.SelteNexConfig;
import com.minecolonies.api.colony.IColony;
import com.minecolonies.api.colony.IColonyManager;
import com.minecolonies.api.entity.citizen.AbstractEntityCitizen;
import com.minecolonies.api.research.util.ResearchConstants;
import com.minecolonies.core.colony.buildingextensions.FarmField;
import com.minecolonies.core.colony.buildings.workerbuildings.BuildingFarmer;
import com.minecolonies.core.util.citizenutils.CitizenItemUtils;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.util.FakePlayer;
import net.neoforged.neoforge.common.util.FakePlayerFactory;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Centralized behavior toggles for Farmer/Planter optimization and Agriculture crop fixes.
 */
public final class AgricultureWorkHelper
{
    /**
     * Half-width in blocks of the planter sweep box, wider than the 3.0 used by the farmer hooks.
     */
    private static final double PLANTER_SWEEP_RADIUS = 4.0D;

    /**
     * Holds only static methods, so it is never instantiated.
     */
    private AgricultureWorkHelper()
    {
    }

    /**
     * Farmer action cadence with optional speed boost.
     */
    public static int computeFarmerActionDelay(final int vanillaDelay)
    {
        if (!SelteNexConfig.AGRICULTURE_AND_HERDING.enableEnhancedFarmerAI.get())
        {
            return vanillaDelay;
        }
        // Integer halving with a floor of 1: a delay of 5 becomes 2, and a delay of 1 becomes 0,
        // which is raised to 1.
        return Math.max(1, vanillaDelay / 2);
    }

    /**
     * Farmer post-harvest convenience pickup + seed replanting.
     */
    public static void onAfterFarmerHarvest(
        @Nullable final Level world,
        @Nullable final AbstractEntityCitizen worker,
        @Nullable final FarmField farmField,
        @Nullable final BlockPos surfacePos)
    {
        if (!SelteNexConfig.AGRICULTURE_AND_HERDING.enableEnhancedFarmerAI.get()
            || world == null
            || worker == null
            || surfacePos == null)
        {
            return;
        }

        // The sweep is centred on the block above the surface, where the harvested crop stood;
        // pickupItems then collects the drops that now sit at the worker.
        sweepNearbyDropsToWorker(world, worker, surfacePos.above(), 3.0D);
        CitizenItemUtils.pickupItems(worker);

        if (farmField == null)
        {
            return;
        }

        final ItemStack seedStack = farmField.getSeed();
        if (seedStack == null || seedStack.isEmpty())
        {
            return;
        }

        final Item seedItem = seedStack.getItem();
        // Melon and pumpkin seeds are never replanted here.
        if (seedItem == Items.MELON_SEEDS || seedItem == Items.PUMPKIN_SEEDS)
        {
            return;
        }

        final BlockPos cropPos = surfacePos.above();
        // Only an air cell is replanted, so an unharvested crop or any other block is never
        // overwritten.
        if (!world.isEmptyBlock(cropPos))
        {
            return;
        }

        final int slot = worker.getCitizenInventoryHandler().findFirstSlotInInventoryWith(seedItem);
        // -1 means the worker carries none of the seed.
        if (slot == -1)
        {
            return;
        }

        if (seedItem instanceof final BlockItem blockItem)
        {
            final net.minecraft.world.level.block.Block cropBlock = blockItem.getBlock();
            // A block is placed only if it is a crop, stem or MineColonies crop block and its
            // default state can survive at cropPos; one seed is taken from the found slot only
            // after the block is placed.
            if ((cropBlock instanceof net.minecraft.world.level.block.CropBlock
                    || cropBlock instanceof net.minecraft.world.level.block.StemBlock
                    || cropBlock instanceof com.minecolonies.core.blocks.MinecoloniesCropBlock)
                && cropBlock.defaultBlockState().canSurvive(world, cropPos))
            {
                world.setBlockAndUpdate(cropPos, cropBlock.defaultBlockState());
                worker.getInventoryCitizen().extractItem(slot, 1, false);
            }
        }
    }

    /**
     * Planter convenience pickup after a harvest.
     */
    public static void onAfterPlanterHarvest(
        @Nullable final Level world,
        @Nullable final AbstractEntityCitizen worker,
        @Nullable final BlockPos actionPos)
    {
        if (!SelteNexConfig.AGRICULTURE_AND_HERDING.enableEnhancedPlanterAI.get()
            || world == null
            || worker == null
            || actionPos == null)
        {
            return;
        }

        sweepNearbyDropsToWorker(world, worker, actionPos, PLANTER_SWEEP_RADIUS);
        CitizenItemUtils.pickupItems(worker);
    }

    private static void sweepNearbyDropsToWorker(
        @NotNull final Level world,
        @NotNull final AbstractEntityCitizen worker,
        @NotNull final BlockPos center,
        final double radius)
    {
        // The one-block box is grown by radius on every side, so a radius of 3 gives a 7x7x7 box.
        final AABB sweepBox = new AABB(center).inflate(radius);
        final List<ItemEntity> drops = world.getEntitiesOfClass(
            ItemEntity.class,
            sweepBox,
            item -> item != null
                && item.isAlive()
                && (!item.getPersistentData().contains("PreventRemoteMovement")
                    || !item.getPersistentData().getBoolean("PreventRemoteMovement")));

        for (final ItemEntity drop : drops)
        {
            // Each drop is set 0.25 above the worker's feet with zero velocity and no pickup
            // delay, so the pickupItems call that follows can take it at once.
            drop.setPos(worker.getX(), worker.getY() + 0.25D, worker.getZ());
            drop.setDeltaMovement(0, 0, 0);
            drop.setNoPickUpDelay();
        }
    }

    /**
     * Whether a server-side citizen should be kept from trampling farmland.
     */
    public static boolean shouldPreventCitizenFarmlandTrample(
        @Nullable final Entity entity,
        @Nullable final BlockPos pos)
    {
        // Non-citizens and client-side citizens always get false.
        if (!(entity instanceof final AbstractEntityCitizen citizen) || citizen.level().isClientSide())
        {
            return false;
        }

        // This toggle protects every server-side citizen, and the soft-shoes research is not
        // checked.
        if (SelteNexConfig.AGRICULTURE_AND_HERDING.alwaysProtectColonyFarmland.get())
        {
            return true;
        }

        if (!SelteNexConfig.AGRICULTURE_AND_HERDING.extendSoftShoesToAllCitizens.get())
        {
            return false;
        }

        // The citizen's own colony is used first; the colony at pos is the fallback.
        IColony colony = citizen.getCitizenColonyHandler() != null
            ? citizen.getCitizenColonyHandler().getColonyOrRegister()
            : null;
        if (colony == null && pos != null)
        {
            colony = IColonyManager.getInstance().getIColony(citizen.level(), pos);
        }

        if (colony == null || colony.getResearchManager() == null || colony.getResearchManager().getResearchEffects() == null)
        {
            return false;
        }

        // Any positive SOFT_SHOES research strength protects; a missing colony, research manager
        // or effects object has already returned false.
        return colony.getResearchManager().getResearchEffects().getEffectStrength(ResearchConstants.SOFT_SHOES) > 0.0D;
    }

    /**
     * Returns true when the spiral traversal bug fix is enabled.
     */
    public static boolean isSpiralFieldScanFixed()
    {
        return SelteNexConfig.AGRICULTURE_AND_HERDING.fixFarmerSpiralFieldScan.get();
    }

    /**
     * Corrected MineColonies spiral traversal used by the farmer when enabled.
     */
    @Nullable
    public static BlockPos computeNextSpiralValidCell(
        @NotNull final BuildingFarmer building,
        @NotNull final FarmField farmField)
    {
        // The building's working offset is the spiral cursor; null restarts the spiral at the
        // origin.
        if (building.getWorkingOffset() == null)
        {
            building.setWorkingOffset(BlockPos.ZERO);
        }

        int x = building.getWorkingOffset().getX();
        int z = building.getWorkingOffset().getZ();

        // Each pass moves one step along a square spiral: from (0,0) the cursor visits (0,1),
        // (-1,1), (-1,0), (-1,-1), (0,-1), (1,-1), (1,0), (1,1), then (1,2), and each ring is one
        // wider than the last.
        do
        {
            // The bound is checked before each step, so the scan ends with null once z passes 20,
            // even if no cell in the field was found.
            if (z > 20)
            {
                return null;
            }

            final boolean onDiagonal = Math.abs(x) == Math.abs(z);
            final boolean nonNegativeX = x >= 0;
            final boolean positiveZ = z > 0;

            if (onDiagonal)
            {
                if (nonNegativeX)
                {
                    z++;
                }
                else if (positiveZ)
                {
                    z--;
                }
                else
                {
                    x++;
                }
            }
            else if (Math.abs(x) > Math.abs(z))
            {
                if (nonNegativeX)
                {
                    z++;
                }
                else
                {
                    z--;
                }
            }
            else
            {
                if (positiveZ)
                {
                    x--;
                }
                else
                {
                    x++;
                }
            }
        }
        // Steps repeat while the cell lies outside the field's radii, with north as negative z,
        // east as positive x, south as positive z and west as negative x. The first cell inside is
        // returned, and it is not written back to the working offset here.
        while (-z > farmField.getRadius(Direction.NORTH)
            || x > farmField.getRadius(Direction.EAST)
            || z > farmField.getRadius(Direction.SOUTH)
            || -x > farmField.getRadius(Direction.WEST));

        // y is always 0; only x and z carry the offset that was checked against the radii.
        return new BlockPos(x, 0, z);
    }

    /**
     * Optional right-click harvest of the crop above the given surface position.
     */
    public static boolean tryRightClickHarvestCrop(
        @Nullable final ServerLevel world,
        @Nullable final AbstractEntityCitizen worker,
        @Nullable final FarmField farmField,
        @Nullable final BlockPos surfacePos)
    {
        if (!SelteNexConfig.AGRICULTURE_AND_HERDING.enableFarmerRightClickHarvest.get()
            || world == null
            || worker == null
            || farmField == null
            || surfacePos == null)
        {
            return false;
        }

        final BlockPos cropPos = surfacePos.above();
        final BlockState state = world.getBlockState(cropPos);
        // Only bush or crop blocks above the surface can be harvested this way.
        if (!(state.getBlock() instanceof net.minecraft.world.level.block.BushBlock)
            && !(state.getBlock() instanceof net.minecraft.world.level.block.CropBlock))
        {
            return false;
        }

        final BlockHitResult hitResult = new BlockHitResult(Vec3.atCenterOf(cropPos), Direction.UP, cropPos, false);
        final FakePlayer fakePlayer = FakePlayerFactory.getMinecraft(world);
        // The block's clone item must be the field's seed item, so a crop that doesn't belong to
        // the field is left alone.
        final ItemStack cloneSeed = state.getCloneItemStack(hitResult, world, cropPos, fakePlayer);
        if (farmField.getSeed().isEmpty() || farmField.getSeed().getItem() != cloneSeed.getItem())
        {
            return false;
        }

        // The fake player uses the block with no item; only a result that consumes the action
        // counts as a harvest, which sweeps drops within 3 blocks of the crop and returns true.
        final InteractionResult result = state.useWithoutItem(world, fakePlayer, hitResult);
        if (result.consumesAction())
        {
            sweepNearbyDropsToWorker(world, worker, cropPos, 3.0D);
            CitizenItemUtils.pickupItems(worker);
            return true;
        }
        return false;
    }

    /**
     * Multiplies each non-empty stack in place by 1 + skill/step, capped by the configured maximum
     * (clamped to 1..16) and by the stack's max size, and returns the same list. With skill 25,
     * step 10 and a maximum of 4 the multiplier is 3, so 2 seeds become 6 and 30 of a 64-stack
     * item become 64. A step of 0 or less, a maximum of 1 or an empty list returns the input
     * unchanged.
     */
    @NotNull
    public static List<ItemStack> scaleFarmerHarvestDrops(
        @NotNull final List<ItemStack> baseDrops,
        final int primarySkillLevel)
    {
        final int step = SelteNexConfig.AGRICULTURE_AND_HERDING.farmerSkillHarvestBonusStep.get();
        final int serverMaxMultiplier = Math.max(1, Math.min(16, SelteNexConfig.AGRICULTURE_AND_HERDING.farmerMaxHarvestMultiplier.get()));
        if (step <= 0 || serverMaxMultiplier <= 1 || baseDrops.isEmpty())
        {
            return baseDrops;
        }

        // A negative skill counts as 0, so the multiplier is never below 1.
        final int skillMultiplier = 1 + (Math.max(0, primarySkillLevel) / step);
        final int effectiveMultiplier = Math.max(1, Math.min(skillMultiplier, serverMaxMultiplier));
        if (effectiveMultiplier <= 1)
        {
            return baseDrops;
        }

        for (final ItemStack stack : baseDrops)
        {
            if (!stack.isEmpty())
            {
                stack.setCount(Math.min(stack.getMaxStackSize(), stack.getCount() * effectiveMultiplier));
            }
        }

        return baseDrops;
    }

    /**
     * Returns true when the MineColonies crop block survival fix is enabled.
     */
    public static boolean isMinecoloniesCropSurvivalFixed()
    {
        return SelteNexConfig.AGRICULTURE_AND_HERDING.fixMinecoloniesCropBlockSurvival.get();
    }

    /**
     * Checks simple survival rules for a {@link com.minecolonies.core.blocks.MinecoloniesCropBlock} position.
     */
    public static boolean canMinecoloniesCropSurviveOnFarmland(
        @NotNull final net.minecraft.world.level.LevelReader level,
        @NotNull final BlockPos pos,
        @Nullable final net.minecraft.world.level.block.Block preferredFarmland)
    {
        final BlockPos belowPos = pos.below();
        final net.minecraft.world.level.block.Block belowBlock = level.getBlockState(belowPos).getBlock();
        // The soil counts if it is the given farmland block or any MineColonies farmland; a null
        // preferredFarmland never matches a real block.
        final boolean validSoil = belowBlock == preferredFarmland
            || belowBlock instanceof com.minecolonies.core.blocks.MinecoloniesFarmland;

        // The crop needs raw brightness of at least 8 (with no sky darkening subtracted) or a
        // clear view of the sky.
        return validSoil && (level.getRawBrightness(pos, 0) >= 8 || level.canSeeSky(pos));
    }

    public static boolean isCropRotationEnabled()
    {
        return SelteNexConfig.AGRICULTURE_AND_HERDING.enableFarmFieldCropRotation.get();
    }

    public static int getClampedMaxSeasons()
    {
        // The season count is clamped to 1..8.
        return Math.max(1, Math.min(8, SelteNexConfig.AGRICULTURE_AND_HERDING.cropRotationMaxSeasons.get()));
    }

    public static int getClampedMaxSeasonDays()
    {
        // Season length in days is clamped to 1..365.
        return Math.max(1, Math.min(365, SelteNexConfig.AGRICULTURE_AND_HERDING.cropRotationMaxSeasonDays.get()));
    }
}
