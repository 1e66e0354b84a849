package com.seltenex.common.navigation;

import com.seltenex.config.SelteNexConfig;
import com.seltenex.config.PathfindingConfig;
import com.ldtteam.domumornamentum.block.decorative.PanelBlock;
import com.ldtteam.domumornamentum.block.decorative.ShingleBlock;
import com.ldtteam.domumornamentum.block.decorative.ShingleSlabBlock;
import com.ldtteam.domumornamentum.block.decorative.TimberFrameBlock;
import com.ldtteam.domumornamentum.block.vanilla.SlabBlock;
import com.ldtteam.domumornamentum.block.vanilla.StairBlock;
import com.minecolonies.api.colony.IColony;
import com.minecolonies.api.colony.IColonyManager;
import com.minecolonies.api.colony.buildings.IBuilding;
import com.minecolonies.api.items.ModTags;
import com.minecolonies.core.entity.pathfinding.MNode;
import com.minecolonies.core.entity.pathfinding.PathingOptions;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.Tuple;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseRailBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.DirtPathBlock;
import net.minecraft.world.level.block.FarmBlock;
import net.minecraft.world.level.block.LadderBlock;
import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.PoweredRailBlock;
import net.minecraft.world.level.block.SweetBerryBushBlock;
import net.minecraft.world.level.block.VineBlock;
import net.minecraft.world.level.block.WebBlock;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Adjusts step traversal costs between adjacent path nodes.
 * Prefers roads, climbables, rails and colony building interiors, penalizes hazards,
 * roofs and deep drops, and removes path randomness.
 */
public final class NavigationCostEvaluator
{
    private static final long FOOTPRINT_CACHE_TTL_MS = 5_000L;
    /**
     * There is one footprint snapshot per dimension. A refresh replaces the whole record and this
     * class never modifies its array, so readers see either the old array or the new one.
     */
    private static final Map<ResourceKey<Level>, CachedDimensionFootprints> FOOTPRINT_CACHE = new ConcurrentHashMap<>();

    /**
     * timestampMs is the wall-clock time of the rebuild and is compared against the TTL.
     */
    private record CachedDimensionFootprints(long timestampMs, int[] flatBoxes) { }

    private NavigationCostEvaluator()
    {
    }

    /**
     * Refreshes cached colony footprints on the server main thread.
     *
     * @param actualWorld target world or level.
     */
    public static void prepareFootprintsOnMainThread(@Nullable final Level actualWorld)
    {
        if (actualWorld == null || !SelteNexConfig.PATHFINDING.preferRoadsAndStructures.get())
        {
            return;
        }

        final ResourceKey<Level> dim = actualWorld.dimension();
        final long now = System.currentTimeMillis();
        final CachedDimensionFootprints existing = FOOTPRINT_CACHE.get(dim);
        // A snapshot is rebuilt when absent or older than 5 s of wall-clock time. For example, a
        // snapshot taken at 10000 ms is reused until a call after 15000 ms.
        if (existing == null || now - existing.timestampMs() > FOOTPRINT_CACHE_TTL_MS)
        {
            FOOTPRINT_CACHE.put(dim, rebuildDimensionFootprints(actualWorld, now));
        }
    }

    /**
     * Optimizes the pathing options to generate deterministic paths.
     *
     * @param options pathing options to optimize.
     */
    public static void optimizePathingOptions(@NotNull final PathingOptions options)
    {
        // With road preference off, the options keep their original randomness.
        if (!SelteNexConfig.PATHFINDING.preferRoadsAndStructures.get())
        {
            return;
        }

        // Remove randomness from path costs.
        options.randomnessFactor = 0.0;
    }

    /**
     * Adjusts the standard traversal step cost between adjacent node pools.
     *
     * @param baseCost                target pool standard computed cost.
     * @param pathingOptions          pathing optimization parameters.
     * @param actualWorld             target game world instance.
     * @param parent                  parent node from which we scan steps.
     * @param dY                      Y difference between parent and target node.
     * @param isSwimming              if target swim.
     * @param onPath                   if target is on Minecolonies Path.
     * @param isDiving                if target dive.
     * @param onRails                 if target on rails.
     * @param swimStart               if scanning transits from ground to water.
     * @param ladder                  if target block is ladder/vines.
     * @param state                   target block state.
     * @param below                   target block below state.
     * @param x                       target position x.
     * @param y                       target position y.
     * @param z                       target position z.
     * @return calculated corrected cost value.
     */
    public static double adjustStepCost(
        final double baseCost,
        @NotNull final PathingOptions pathingOptions,
        @Nullable final Level actualWorld,
        @NotNull final MNode parent,
        final int dY,
        final boolean isSwimming,
        final boolean onPath,
        final boolean isDiving,
        final boolean onRails,
        final boolean swimStart,
        final boolean ladder,
        @NotNull final BlockState state,
        @NotNull final BlockState below,
        final int x,
        final int y,
        final int z)
    {
        final PathfindingConfig cfg = SelteNexConfig.PATHFINDING;
        double cost = baseCost;

        // 0. Swimming: only water entry and diving costs apply.
        if (isSwimming)
        {
            // Swimming steps return before every later penalty and discount, floored at 0.1.
            if (swimStart)
            {
                cost += cfg.waterEnterCost.get();
            }
            if (isDiving)
            {
                cost += cfg.diveCost.get();
            }

            // Return early, skipping the remaining penalties for swimming.
            return Math.max(0.1, cost);
        }

        final Block footBlock = state.getBlock();
        final Block belowBlock = below.getBlock();

        // 1. Rails: make unpowered powered rails very expensive.
        if (onRails && footBlock instanceof PoweredRailBlock && !state.getValue(PoweredRailBlock.POWERED))
        {
            // This fixed cost replaces everything else, so no rail discount can make an unpowered
            // powered rail cheap.
            return 50.0;
        }

        // 2. One-block steps across ladder transitions or onto custom stairs/slabs.
        if (!isDiving && Math.abs(dY) == 1)
        {
            // Only steps where the ladder status changes between parent and target count as
            // transitions.
            final boolean isLadderTransition = ladder != parent.isLadder() && (ladder || parent.isLadder() || isClimbableBlock(state) || isClimbableBlock(below));
            final boolean isCustomStairOrSlabStep = !below.is(BlockTags.STAIRS) && isStairOrSlab(state, below);

            // Remove most of the jump or drop cost for these steps.
            if (isLadderTransition || isCustomStairOrSlabStep)
            {
                if (dY > 0)
                {
                    // Subtract the jump cost.
                    cost = Math.max(0.1, cost - pathingOptions.jumpCost);
                }
                else if (pathingOptions.dropCost != 0)
                {
                    // Subtract three quarters of the drop cost.
                    cost = Math.max(0.1, cost - (pathingOptions.dropCost * 0.75));
                }
            }
        }

        // 3. Hazard penalty: sweet berry bushes and cobwebs
        if (footBlock instanceof SweetBerryBushBlock
            || belowBlock instanceof SweetBerryBushBlock
            || footBlock instanceof WebBlock)
        {
            // The additive penalties in steps 3 to 5 are applied before the multipliers in steps 6
            // and 7, so the discounts scale them too. For example, base 1 plus a berry penalty of
            // 2 on rails becomes 3 * 0.45 = 1.35.
            cost += cfg.berryBushPenalty.get();
        }

        // 4. Roof avoidance penalty: panels, shingles and leaves
        if (footBlock instanceof PanelBlock)
        {
            cost += 0.5;
        }
        if (belowBlock instanceof ShingleBlock
            || belowBlock instanceof ShingleSlabBlock
            || belowBlock instanceof LeavesBlock
            || below.is(BlockTags.LEAVES))
        {
            cost += cfg.roofAndLeafPenalty.get();
        }

        // 5. Farming hazard penalty: Steer entities clear of farmland leaps
        if (dY != 0 && (belowBlock instanceof FarmBlock || footBlock instanceof FarmBlock))
        {
            cost += cfg.farmlandJumpPenalty.get();
        }

        // 6. Discount ladders, vines and rails.
        if (cfg.preferClimbablesAndRails.get())
        {
            // Climbables take priority, so a step that is both climbable and on rails gets only
            // the climbing factor.
            if (ladder || isClimbableBlock(state) || isClimbableBlock(below))
            {
                // Climbing is cheaper than walking, vertical moves most of all.
                cost *= (dY != 0) ? 0.35 : 0.65;
            }
            else if (dY >= -1 && (onRails || state.is(BlockTags.RAILS) || below.is(BlockTags.RAILS)
                || footBlock instanceof BaseRailBlock || belowBlock instanceof BaseRailBlock))
            {
                // Steps along rails cost 45% of the normal value.
                cost *= 0.45;
            }
        }

        // 7. Prefer roads and colony building interiors.
        if (dY >= -1 && cfg.preferRoadsAndStructures.get())
        {
            final boolean isRoadOrStair = onPath || isPlayerOrColonyRoadBlock(state, below);
            if (isRoadOrStair)
            {
                cost *= cfg.roadCostMultiplier.get();
                // Encourage stair walking
                if (Math.abs(dY) == 1 && isStairOrSlab(state, below))
                {
                    // This stacks with the road multiplier. A one-block stair step on a road costs
                    // baseCost * roadCostMultiplier * 0.6, and inside a building it is also
                    // multiplied by structurePathCostBonus.
                    cost *= 0.6;
                }
            }

            // Structural inside footprint guidance
            if (actualWorld != null && isInsideColonyBuildingFast(actualWorld.dimension(), x, y, z))
            {
                cost *= cfg.structurePathCostBonus.get();
            }
        }

        // 8. Fall penalty: penalize drops of more than one block heavily.
        if (dY < -1 && !ladder)
        {
            final int dropAbs = Math.abs(dY);
            if (dropAbs == 2)
            {
                cost += 8.0;
            }
            else if (dropAbs == 3)
            {
                cost += 80.0;
            }
            else
            {
                final int excess = dropAbs - 2;
                // The penalty grows with the square of the excess: a four-block drop adds 4000 and
                // a five-block drop adds 9000.
                cost += 1000.0 * excess * excess;
            }
        }

        // The final floor of 0.05 is lower than the 0.1 floor used for swimming and the one-block
        // step reductions.
        return Math.max(0.05, cost);
    }

    public static boolean isPlayerOrColonyRoadBlock(@NotNull final BlockState state, @NotNull final BlockState below)
    {
        // Pathing-tag blocks, dirt paths, a timber frame below, or any stair or slab count as
        // road.
        if (below.is(ModTags.pathingBlocks)
            || state.is(ModTags.pathingBlocks)
            || below.getBlock() instanceof DirtPathBlock
            || state.getBlock() instanceof DirtPathBlock)
        {
            return true;
        }

        // Domum Ornamentum timber frames count as roads
        if (below.getBlock() instanceof TimberFrameBlock)
        {
            return true;
        }

        // Stairs and slabs count as roads
        return isStairOrSlab(state, below);
    }

    public static boolean isStairOrSlab(@NotNull final BlockState state, @NotNull final BlockState below)
    {
        // Both the vanilla tags and the Domum Ornamentum stair and slab classes are checked, for
        // the foot block and the block below.
        return below.is(BlockTags.STAIRS)
            || below.is(BlockTags.SLABS)
            || state.is(BlockTags.STAIRS)
            || state.is(BlockTags.SLABS)
            || below.getBlock() instanceof StairBlock
            || below.getBlock() instanceof SlabBlock
            || state.getBlock() instanceof StairBlock
            || state.getBlock() instanceof SlabBlock;
    }

    public static boolean isClimbableBlock(@NotNull final BlockState state)
    {
        final Block block = state.getBlock();
        return block instanceof LadderBlock
            || block instanceof VineBlock
            || state.is(BlockTags.CLIMBABLE);
    }

    private static boolean isInsideColonyBuildingFast(@NotNull final ResourceKey<Level> dimension, final int x, final int y, final int z)
    {
        final CachedDimensionFootprints cached = FOOTPRINT_CACHE.get(dimension);
        if (cached == null)
        {
            return false;
        }

        // Boxes are stored as minX, minY, minZ, maxX, maxY, maxZ.
        final int[] boxes = cached.flatBoxes();
        for (int i = 0; i < boxes.length; i += 6)
        {
            // Bounds are inclusive at both ends, and the first matching box decides.
            if (x >= boxes[i]
                && x <= boxes[i + 3]
                && z >= boxes[i + 2]
                && z <= boxes[i + 5]
                && y >= boxes[i + 1]
                && y <= boxes[i + 4])
            {
                return true;
            }
        }

        return false;
    }

    @NotNull
    private static CachedDimensionFootprints rebuildDimensionFootprints(@NotNull final Level world, final long now)
    {
        try
        {
            final List<IColony> colonies = IColonyManager.getInstance().getColonies(world);
            if (colonies == null || colonies.isEmpty())
            {
                return new CachedDimensionFootprints(now, new int[0]);
            }

            // The first pass sizes the array for every building. Skipped buildings leave unused
            // slots, which are trimmed below.
            int totalBuildings = 0;
            for (final IColony colony : colonies)
            {
                if (colony.getServerBuildingManager() != null)
                {
                    totalBuildings += colony.getServerBuildingManager().getBuildings().size();
                }
            }

            final int[] flat = new int[totalBuildings * 6];
            int idx = 0;

            for (final IColony colony : colonies)
            {
                if (colony.getServerBuildingManager() == null)
                {
                    continue;
                }

                for (final IBuilding building : colony.getServerBuildingManager().getBuildings().values())
                {
                    // Level-zero buildings are left out. The bounds check drops any extra
                    // buildings if a colony reports more here than in the counting pass.
                    if (building != null && building.getBuildingLevel() > 0 && (idx + 6 <= flat.length))
                    {
                        final Tuple<BlockPos, BlockPos> corners = building.getCorners();
                        if (corners != null && corners.getA() != null && corners.getB() != null)
                        {
                            final BlockPos a = corners.getA();
                            final BlockPos b = corners.getB();
                            // Corners may come in either order, so min and max normalise each box.
                            flat[idx++] = Math.min(a.getX(), b.getX());
                            flat[idx++] = Math.min(a.getY(), b.getY());
                            flat[idx++] = Math.min(a.getZ(), b.getZ());
                            flat[idx++] = Math.max(a.getX(), b.getX());
                            flat[idx++] = Math.max(a.getY(), b.getY());
                            flat[idx++] = Math.max(a.getZ(), b.getZ());
                        }
                    }
                }
            }

            if (idx < flat.length)
            {
                final int[] trimmed = new int[idx];
                System.arraycopy(flat, 0, trimmed, 0, idx);
                return new CachedDimensionFootprints(now, trimmed);
            }
            return new CachedDimensionFootprints(now, flat);
        }
        catch (final Exception ignored)
        {
            // A failure caches an empty snapshot with a fresh timestamp, so no position counts as
            // inside a building until the next rebuild after the TTL.
            return new CachedDimensionFootprints(now, new int[0]);
        }
    }
}
