/*
 * Maps each worker AI to a configured work mode and uses that mode to decide whether the worker
 * walks or works from where it stands. Builder AIs read builderWorkMode, miner and quarrier AIs
 * read minerWorkMode, and any other AI gets NORMAL. evaluateWalkToConstructionSite and
 * shouldBypassMiningStandWalk both switch on that mode, with NORMAL leaving the existing walk
 * logic in charge.
 */
package com.seltenex.workers.builder;

import com.seltenex.config.SelteNexConfig;
import com.seltenex.config.BuilderAndExcavationConfig;
import com.minecolonies.api.colony.workorders.IBuilderWorkOrder;
import com.minecolonies.api.entity.citizen.AbstractEntityCitizen;
import com.minecolonies.api.util.BlockPosUtil;
import com.minecolonies.core.colony.buildings.AbstractBuildingStructureBuilder;
import com.minecolonies.core.entity.ai.workers.AbstractEntityAIInteract;
import com.minecolonies.core.entity.ai.workers.builder.EntityAIStructureBuilder;
import com.minecolonies.core.entity.ai.workers.production.EntityAIQuarrier;
import com.minecolonies.core.entity.ai.workers.production.EntityAIStructureMiner;
import com.minecolonies.core.entity.pathfinding.navigation.EntityNavigationUtils;

import net.minecraft.core.BlockPos;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Central helper for Builder, Miner and Quarrier work mode behavior.
 */
public final class StructureWorkModeHelper
{
    /**
     * Walk target radius for SENTRY mode; the arrival test allows 2 extra blocks beyond it.
     */
    private static final int SENTRY_ANCHOR_RADIUS = 8;

    private StructureWorkModeHelper()
    {
    }

    @NotNull
    public static BuilderAndExcavationConfig.WorkMode getWorkModeForAI(@Nullable final AbstractEntityAIInteract<?, ?> ai)
    {
        if (ai instanceof EntityAIStructureBuilder)
        {
            return SelteNexConfig.BUILDER_AND_EXCAVATION.builderWorkMode.get();
        }

        if (ai instanceof EntityAIStructureMiner || ai instanceof EntityAIQuarrier)
        {
            return SelteNexConfig.BUILDER_AND_EXCAVATION.minerWorkMode.get();
        }

        return BuilderAndExcavationConfig.WorkMode.NORMAL;
    }

    /**
     * GOD builder mode implies accepting orders anywhere regardless of the separate flag.
     */
    public static boolean canBuilderAcceptOrdersAnywhere()
    {
        return SelteNexConfig.BUILDER_AND_EXCAVATION.builderAcceptOrdersAnywhere.get()
            || SelteNexConfig.BUILDER_AND_EXCAVATION.builderWorkMode.get() == BuilderAndExcavationConfig.WorkMode.GOD;
    }

    /**
     * Applies unified walk behavior for builder/miner worker AIs.
     *
     * @return Boolean.TRUE if the worker may work from current position, Boolean.FALSE if still walking,
     * or null to keep vanilla logic unchanged.
     */
    @Nullable
    public static Boolean evaluateWalkToConstructionSite(
        @NotNull final AbstractEntityAIInteract<?, ?> ai,
        @Nullable final AbstractEntityCitizen worker,
        @Nullable final AbstractBuildingStructureBuilder building,
        @Nullable final BlockPos currentBlock)
    {
        // Any missing input leaves the vanilla walk logic unchanged.
        if (worker == null || building == null || currentBlock == null)
        {
            return null;
        }

        switch (StructureWorkModeHelper.getWorkModeForAI(ai))
        {
            case GOD:
                return true;
            case FORMALIST:
                // Walks to the hut itself rather than the block and passes on walkToBuilding's
                // result.
                return EntityNavigationUtils.walkToBuilding(worker, building);
            case SENTRY:
            {
                final IBuilderWorkOrder workOrder = building.getWorkOrder();
                // Anchors on the work order location, falling back to the current block when there
                // is no order or it has no location.
                final BlockPos anchor = workOrder == null || workOrder.getLocation() == null
                    ? currentBlock
                    : workOrder.getLocation();

                // Within 10 blocks of the anchor the worker stops moving and works from there.
                if (BlockPosUtil.getDistance(worker.blockPosition(), anchor) <= SENTRY_ANCHOR_RADIUS + 2)
                {
                    worker.getNavigation().stop();
                    return true;
                }

                return EntityNavigationUtils.walkToPos(worker, anchor, SENTRY_ANCHOR_RADIUS, true);
            }
            case EXTENDED_REACH:
            {
                final int reach = SelteNexConfig.BUILDER_AND_EXCAVATION.extendedReachRange.get();
                if (BlockPosUtil.getDistance(worker.blockPosition(), currentBlock) <= reach)
                {
                    return true;
                }

                // Aims 2 blocks inside the reach, but no closer than 4: reach 10 gives 8, reach 5
                // gives 4.
                final int walkTargetRange = Math.max(4, reach - 2);
                return EntityNavigationUtils.walkToPos(worker, currentBlock, walkTargetRange, true);
            }
            case NORMAL:
            default:
                return null;
        }
    }

    /**
     * True means the worker mines without walking to the mining stand.
     */
    public static boolean shouldBypassMiningStandWalk(
        @NotNull final AbstractEntityAIInteract<?, ?> ai,
        @Nullable final AbstractEntityCitizen worker,
        @NotNull final BlockPos blockToMine,
        @Nullable final BlockPos safeStand)
    {
        if (worker == null)
        {
            return false;
        }

        switch (StructureWorkModeHelper.getWorkModeForAI(ai))
        {
            // These three modes never walk to a mining stand.
            case GOD:
            case FORMALIST:
            case SENTRY:
                return true;
            case EXTENDED_REACH:
                final int reach = SelteNexConfig.BUILDER_AND_EXCAVATION.extendedReachRange.get();
                // Without a safe stand the reference is the block itself, so both tests check the
                // same distance.
                final BlockPos reference = safeStand != null ? safeStand : blockToMine;
                return BlockPosUtil.getDistance(worker.blockPosition(), blockToMine) <= reach
                    || BlockPosUtil.getDistance(worker.blockPosition(), reference) <= reach;
            case NORMAL:
            default:
                if (ai instanceof EntityAIStructureBuilder)
                {
                    // A null stand needs no walk; otherwise a squared distance of 9 allows up to 3
                    // blocks from the safe stand.
                    return safeStand == null || worker.blockPosition().distSqr(safeStand) <= 9.0D;
                }
                return false;
        }
    }
}
