/*
 * Picks which hungry citizens a restaurant cook serves, in what order, and when a customer who
 * cannot be reached is set aside. onCheckForImportantJobsReturn and the per-tick
 * onServeFoodToCitizenHead both pull eligible customers from the building into the cook's queue,
 * then rebuild that queue: they filter and de-duplicate it, run stall detection on the head during
 * serve ticks, and sort it by a priority score. Per-cook state lives in COOK_TRACKERS, keyed by
 * the cook's entity id. Each CookPoolTracker holds the locked target, its best distance so far,
 * stall and bypass counts, and expiry ticks for demoted and dropped customers. With
 * enableEnhancedRestaurantCookAI off, the public methods fall back to the incoming state, the raw
 * predicate, false or 1.
 */
package com.seltenex.workers.cook;

import com.seltenex.config.SelteNexConfig;
import com.minecolonies.api.colony.ICitizenData;
import com.minecolonies.api.crafting.ItemStorage;
import com.minecolonies.api.entity.ai.statemachine.states.AIWorkerState;
import com.minecolonies.api.entity.ai.statemachine.states.IAIState;
import com.minecolonies.api.entity.citizen.AbstractEntityCitizen;
import com.minecolonies.api.util.FoodUtils;
import com.minecolonies.api.util.InventoryUtils;
import com.minecolonies.api.util.WorldUtil;
import com.minecolonies.core.colony.buildings.modules.BuildingModules;
import com.minecolonies.core.colony.buildings.modules.RestaurantMenuModule;
import com.minecolonies.core.colony.buildings.workerbuildings.BuildingCook;
import com.minecolonies.core.colony.jobs.JobCook;
import com.minecolonies.core.entity.citizen.EntityCitizen;
import com.minecolonies.core.entity.pathfinding.navigation.MinecoloniesAdvancedPathNavigate;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.items.IItemHandler;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Logic helpers for the restaurant Cook's service.
 *
 * <p>Owns all static state (per-cook trackers) and the decisions about who to serve,
 * who to drop, who to skip, how many actions to allow before dumping, and who counts
 * as "in the building".
 */
public final class CookServiceOptimizer {

    /**
     * Returned by getSmartActionsUntilDumping while customers are queued and the cook has
     * inventory space; otherwise that method returns 1.
     */
    private static final int ACTIVE_SERVICE_ACTIONS_UNTIL_DUMP = 64;
    /**
     * Number of counted no-progress serve ticks on the same head before a bypass round is
     * recorded; ticks spent while the path is still computing are not counted.
     */
    private static final int MAX_WALK_ATTEMPTS_BEFORE_BYPASS = 6;
    /** Bypass rounds on the same head before that customer is dropped. */
    private static final int MAX_BYPASS_ROUNDS_BEFORE_DROP = 2;
    /**
     * 20 ticks times 15 gives 300 game ticks, used as the length of both a demotion and a drop.
     */
    private static final long UNREACHABLE_COOLDOWN_TICKS = 20L * 15L;
    /**
     * Squared block distance, so the serve radius is 4 blocks; for example a cook at (0,64,0) and
     * a target at (3,65,2) give 9+1+4=14, which is in range.
     */
    private static final double IMMEDIATE_SERVE_RANGE_SQR = 16.0D;
    /**
     * Largest allowed difference in block Y between cook and target, checked before the distance
     * so a customer on another floor never counts as in range.
     */
    private static final int IMMEDIATE_SERVE_MAX_DY = 2;
    /**
     * Added to a demoted customer's score so that it sorts after every customer who is not
     * demoted, including the locked target and anyone in immediate range.
     */
    private static final double DEPRIORITIZED_SORT_PENALTY = 1_000_000.0D;
    /**
     * Keyed by cook entity id; getTracker clears the whole map once it holds more than 256
     * entries, which drops every cook's stall, demotion and drop state at once.
     */
    private static final Map<Integer, CookPoolTracker> COOK_TRACKERS = new ConcurrentHashMap<>();

    private CookServiceOptimizer() {
    }

    // ======================================================================
    // Position helpers — work whether a customer is standing or seated on a chair.
    // ======================================================================

    /**
     * Effective customer position. If the citizen is a passenger (seated), returns the block
     * at the body's mid-height plus a small offset, in the citizen's column. Otherwise returns
     * {@code blockPosition()} (their feet block).
     */
    @Nullable
    public static BlockPos getEffectiveCustomerPos(@Nullable final AbstractEntityCitizen customer,
                                                   @Nullable final BlockPos fallbackPos) {
        // With no entity there is nothing to measure, so the caller's position is returned
        // unchanged, and that may itself be null.
        if (customer == null) {
            return fallbackPos;
        }
        if (customer.isPassenger()) {
            // Seated: half the bounding-box height plus 0.26 above the entity's Y, floored; for
            // example Y 64.0 with height 1.8 gives floor(64+0.9+0.26)=65.
            final int chairY = Mth.floor(customer.getY() + customer.getBbHeight() * 0.5D + 0.26D);
            return new BlockPos(customer.getBlockX(), chairY, customer.getBlockZ());
        }
        return customer.blockPosition();
    }

    /**
     * Whether a customer is currently inside the cook's building.
     * Tries the supplied {@code fallbackPos} first, then the effective position, then the raw
     * block position +1 and +2 (covers chair sit-offset edge cases).
     */
    public static boolean isCustomerInBuilding(@NotNull final BuildingCook building,
                                               @Nullable final AbstractEntityCitizen customer,
                                               @Nullable final BlockPos fallbackPos) {
        // The caller's position is tried first, so a caller that already knows where the customer
        // is skips the entity checks.
        if (fallbackPos != null && building.isInBuilding(fallbackPos)) {
            return true;
        }
        if (customer == null) {
            return false;
        }
        final BlockPos effectivePos = getEffectiveCustomerPos(customer, fallbackPos);
        if (effectivePos != null && building.isInBuilding(effectivePos)) {
            return true;
        }
        // Last resort: one and two blocks above the feet block, for seated customers whose
        // effective position falls just outside the building's bounds.
        final BlockPos rawPos = customer.blockPosition();
        return building.isInBuilding(rawPos.above())
            || building.isInBuilding(rawPos.above(2));
    }

    /**
     * Whether the cook is in immediate serve range of a target: at most two blocks apart
     * vertically and within the squared serve range.
     */
    public static boolean isWithinImmediateServeRange(@NotNull final AbstractEntityCitizen cook,
                                                      @Nullable final BlockPos targetPos) {
        // Range checks are part of the enhanced AI, so with it off nothing is ever in immediate
        // range, and the head then goes through stall tracking every serve tick.
        if (targetPos == null || !SelteNexConfig.CITIZEN_COMMON.enableEnhancedRestaurantCookAI.get()) {
            return false;
        }
        final int dy = Math.abs(cook.getBlockY() - targetPos.getY());
        if (dy > IMMEDIATE_SERVE_MAX_DY) {
            return false;
        }
        return cook.blockPosition().distSqr(targetPos) <= IMMEDIATE_SERVE_RANGE_SQR;
    }

    /** Reset trackers after we successfully serve a customer. */
    public static void onCustomerServed(@NotNull final AbstractEntityCitizen cook,
                                        @Nullable final AbstractEntityCitizen servedCustomer) {
        // A null customer leaves the tracker untouched; otherwise clearCustomer wipes every
        // counter and timer for that id and releases the lock if they were the target.
        if (servedCustomer == null) {
            return;
        }
        final CookPoolTracker tracker = getTracker(cook.getId());
        tracker.clearCustomer(servedCustomer.getId());
    }

    /** Whether the citizen may eat the stack, judged by their home and work buildings. */
    public static boolean canCitizenEatStack(@NotNull final ItemStack stack, @Nullable final AbstractEntityCitizen citizen) {
        // Missing citizen or citizen data is treated as allowed to eat, so the food check never
        // blocks when there is no data to judge by.
        if (citizen == null || citizen.getCitizenData() == null) {
            return true;
        }
        final ICitizenData data = citizen.getCitizenData();
        return FoodUtils.canEat(
            stack,
            data.getHomeBuilding(),
            data.getWorkBuilding()
        );
    }

    /**
     * Whether a customer already holds food they could eat from the menu, in which case they need
     * no service.
     */
    public static boolean hasValidMenuFoodInCustomerHandler(@Nullable final IItemHandler citizenInventory,
                                                            @NotNull final Predicate<ItemStack> rawMenuPredicate,
                                                            @NotNull final BuildingCook building,
                                                            @Nullable final AbstractEntityCitizen customer) {
        if (citizenInventory == null) {
            return false;
        }
        // Without the enhanced AI, or without a customer entity, the caller's predicate decides
        // alone, applied to the supplied handler.
        if (!SelteNexConfig.CITIZEN_COMMON.enableEnhancedRestaurantCookAI.get() || customer == null) {
            return InventoryUtils.hasItemInItemHandler(citizenInventory, rawMenuPredicate);
        }

        final RestaurantMenuModule module = building.getModule(BuildingModules.RESTAURANT_MENU);
        if (module == null) {
            return InventoryUtils.hasItemInItemHandler(citizenInventory, rawMenuPredicate);
        }
        // Enhanced path: checks the customer's own item handler against the menu and their eating
        // rules; the supplied handler is only checked for null.
        return hasValidMenuFoodInInventory(customer, module);
    }

    /** Smart trigger: collect + refresh + state reroute. */
    @NotNull
    public static IAIState onCheckForImportantJobsReturn(@NotNull final Level world,
                                                         @NotNull final AbstractEntityCitizen cook,
                                                         @NotNull final BuildingCook building,
                                                         @NotNull final Queue<AbstractEntityCitizen> citizenToServe,
                                                         @NotNull final Queue<Player> playerToServe,
                                                         @NotNull final IAIState originalState) {
        // Runs before the config check, so player de-duplication and the serve-players setting
        // apply even when the enhanced AI is off.
        sanitizePlayerQueue(playerToServe);
        if (!SelteNexConfig.CITIZEN_COMMON.enableEnhancedRestaurantCookAI.get()) {
            return originalState;
        }

        // Collecting first and refreshing second matters: the collect step may add customers who
        // are already queued, and the refresh removes duplicates by entity id.
        collectReadyCustomersIntoPool(world, cook, building, citizenToServe);
        refreshCitizenPoolOutOfOrder(world, cook, building, citizenToServe, false);

        if (citizenToServe.isEmpty()) {
            return originalState;
        }

        // Only these three states are redirected into serving; any other state the caller passes
        // in is kept even when customers are waiting.
        if (originalState == AIWorkerState.START_WORKING
            || originalState == AIWorkerState.GATHERING_REQUIRED_MATERIALS
            || originalState == AIWorkerState.COOK_SERVE_FOOD_TO_CITIZEN) {
            return AIWorkerState.COOK_SERVE_FOOD_TO_CITIZEN;
        }
        return originalState;
    }

    /** Per-tick refresh during service. */
    public static void onServeFoodToCitizenHead(@NotNull final Level world,
                                                @NotNull final AbstractEntityCitizen cook,
                                                @NotNull final BuildingCook building,
                                                @NotNull final Queue<AbstractEntityCitizen> citizenToServe) {
        if (!SelteNexConfig.CITIZEN_COMMON.enableEnhancedRestaurantCookAI.get()) {
            return;
        }
        // Collects every tick so newly seated hungry customers join mid-service; the refresh is
        // skipped on an empty queue, where it would only clear and reset.
        collectReadyCustomersIntoPool(world, cook, building, citizenToServe);
        if (citizenToServe.isEmpty()) {
            return;
        }
        refreshCitizenPoolOutOfOrder(world, cook, building, citizenToServe, true);
    }

    /**
     * Appends each citizen standing in the building who is not a cook, is hungry, holds no edible
     * menu food, is not within a drop cooldown, and can be served from the cook's inventory; the
     * existing queue is not checked.
     */
    private static void collectReadyCustomersIntoPool(@NotNull final Level world,
                                                      @NotNull final AbstractEntityCitizen cook,
                                                      @NotNull final BuildingCook building,
                                                      @NotNull final Queue<AbstractEntityCitizen> citizenToServe) {
        // Without a menu module no customer can be judged, so nothing is added.
        final RestaurantMenuModule module = building.getModule(BuildingModules.RESTAURANT_MENU);
        if (module == null) {
            return;
        }

        final CookPoolTracker tracker = getTracker(cook.getId());
        final long now = world.getGameTime();

        for (final EntityCitizen citizen : WorldUtil.getEntitiesWithinBuilding(world, EntityCitizen.class, building, null)) {
            if (citizen.getCitizenJobHandler().getColonyJob() instanceof JobCook) {
                continue;
            }
            if (!isCitizenStillHungry(citizen)) {
                continue;
            }
            if (hasValidMenuFoodInInventory(citizen, module)) {
                continue;
            }
            if (tracker.isDropped(citizen.getId(), now)) {
                continue;
            }
            if (!hasServeableFoodInCookInventory(cook, citizen, module)) {
                continue;
            }
            citizenToServe.add(citizen);
        }
    }

    /**
     * Rebuilds the queue in place: filter, de-duplicate, optionally run stall handling on the
     * current head, then sort by score and write the result back.
     */
    private static void refreshCitizenPoolOutOfOrder(@NotNull final Level world,
                                                     @NotNull final AbstractEntityCitizen cook,
                                                     @NotNull final BuildingCook building,
                                                     @NotNull final Queue<AbstractEntityCitizen> citizenToServe,
                                                     final boolean isServeTick) {
        if (citizenToServe.isEmpty()) {
            return;
        }

        final long now = world.getGameTime();
        final CookPoolTracker tracker = getTracker(cook.getId());
        // Expired demotion and drop timers are removed before filtering, so isDropped and
        // isDeprioritized below see only active entries.
        tracker.cleanupExpired(now);

        final RestaurantMenuModule module = building.getModule(BuildingModules.RESTAURANT_MENU);
        final Set<Integer> seenIds = new LinkedHashSet<>();
        final List<AbstractEntityCitizen> pool = new ArrayList<>(citizenToServe.size());

        for (final AbstractEntityCitizen candidate : citizenToServe) {
            if (candidate == null || !candidate.isAlive()) {
                continue;
            }
            // Customers who left the building or are no longer hungry have their tracker state
            // wiped, so on returning they start with no stalls or bypass rounds.
            if (!isCustomerInBuilding(building, candidate, candidate.blockPosition()) || !isCitizenStillHungry(candidate)) {
                tracker.clearCustomer(candidate.getId());
                continue;
            }
            if (module != null) {
                if (hasValidMenuFoodInInventory(candidate, module)) {
                    tracker.clearCustomer(candidate.getId());
                    continue;
                }
                // The cook holding nothing suitable skips the customer but keeps their tracker
                // state; they can rejoin once the cook has matching food.
                if (!hasServeableFoodInCookInventory(cook, candidate, module)) {
                    continue;
                }
            }
            if (tracker.isDropped(candidate.getId(), now)) {
                continue;
            }
            // Keeps only the first entry for each entity id, so later duplicates from the collect
            // step are dropped and queue order is kept.
            if (seenIds.add(candidate.getId())) {
                pool.add(candidate);
            }
        }

        // Clearing the active target when no one is left means the next customer starts with a
        // fresh baseline and is not judged against the previous target's distance.
        if (pool.isEmpty()) {
            citizenToServe.clear();
            tracker.resetActiveTarget();
            return;
        }

        final BlockPos cookPos = cook.blockPosition();

        if (isServeTick) {
            // Slot 0 is last tick's sorted head, because the queue was written back in sorted
            // order, so stall tracking follows the customer the cook was walking to.
            final AbstractEntityCitizen currentHead = pool.get(0);
            final int headId = currentHead.getId();
            // Use the seat position for seated customers, not the body's feet position.
            final BlockPos headPos = getEffectiveCustomerPos(currentHead, currentHead.blockPosition());
            if (!isWithinImmediateServeRange(cook, headPos)) {
                final double distSqr = cookPos.distSqr(headPos);
                final boolean pathComputing = isPathStillComputing(cook);
                // Counts ticks without progress toward this head; a change of head restarts the
                // count from a fresh baseline.
                final int stalledCycles = tracker.recordWalkAttempt(headId, distSqr, pathComputing);
                if (stalledCycles >= MAX_WALK_ATTEMPTS_BEFORE_BYPASS) {
                    // Bypass the stalled head. Repeated bypass rounds without closing the gap
                    // escalate to a drop.
                    final int bypassRounds = tracker.recordBypassRound(headId);
                    if (bypassRounds >= MAX_BYPASS_ROUNDS_BEFORE_DROP) {
                        tracker.markDropped(headId, now + UNREACHABLE_COOLDOWN_TICKS);
                        cook.getNavigation().stop();
                        // Dropped customers leave this tick's pool, and isDropped keeps them out
                        // of later collects and refreshes for 300 ticks.
                        pool.remove(0);
                        tracker.resetActiveTarget();
                    } else {
                        // Demote the stalled head so the scoring sort puts someone else in
                        // slot 0. Reset the active target so the newly-promoted customer
                        // takes over with a fresh baseline.
                        tracker.markDeprioritized(headId, now + UNREACHABLE_COOLDOWN_TICKS);
                        // A lone customer stays head even when demoted, so navigation is not
                        // stopped and the target lock is kept; their stall count was still reset
                        // by markDeprioritized.
                        if (pool.size() > 1) {
                            cook.getNavigation().stop();
                            tracker.resetActiveTarget();
                        }
                    }
                }
            }
        }

        // Re-check: drop may have emptied the pool.
        if (pool.isEmpty()) {
            citizenToServe.clear();
            return;
        }

        // The locked id is read before sorting because setActiveTarget below may change it once
        // the new head is known.
        final int lockedTargetId = tracker.activeTargetId;
        pool.sort(Comparator.comparingDouble(
            customer -> computeOutOfOrderPriorityScore(cook, cookPos, customer, lockedTargetId, tracker, now)
        ));

        final AbstractEntityCitizen newHead = pool.get(0);
        final BlockPos newHeadPos = getEffectiveCustomerPos(newHead, newHead.blockPosition());

        // Only reset the progress baseline when the head identity actually changed, so the
        // locked target keeps its progress tracking.
        if (tracker.activeTargetId != newHead.getId()) {
            // The baseline is the new head's plain squared distance, while awaitingFirstWalkTick
            // stays true, so the next serve tick only records the baseline and counts no stall.
            tracker.setActiveTarget(newHead.getId(), cookPos.distSqr(newHeadPos));
        }

        citizenToServe.clear();
        citizenToServe.addAll(pool);
    }

    /**
     * Lower scores sort first. Bands: in immediate range around -100000 plus the squared distance,
     * the locked target -50000, others their floor-weighted squared distance, demoted 1000000 plus
     * that distance. Demotion is checked first, so it outranks being in range.
     */
    private static double computeOutOfOrderPriorityScore(@NotNull final AbstractEntityCitizen cook,
                                                         @NotNull final BlockPos cookPos,
                                                         @NotNull final AbstractEntityCitizen customer,
                                                         final int lockedTargetId,
                                                         @NotNull final CookPoolTracker tracker,
                                                         final long now) {
        final int customerId = customer.getId();
        // Seat position for seated customers; feet for standing.
        final BlockPos customerPos = getEffectiveCustomerPos(customer, customer.blockPosition());
        // Floor-weighted distance, so dy dominates over XZ.
        final double floorWeightedDistSqr = computeFloorWeightedDistanceSqr(cookPos, customerPos);

        if (tracker.isDeprioritized(customerId, now)) {
            return DEPRIORITIZED_SORT_PENALTY + floorWeightedDistSqr;
        }
        if (isWithinImmediateServeRange(cook, customerPos)) {
            // Customers in immediate range come first, closest first.
            return cookPos.distSqr(customerPos) - 100_000.0D;
        }
        if (customerId == lockedTargetId) {
            return -50_000.0D;
        }
        return floorWeightedDistSqr;
    }

    /**
     * Path state is read only from the MineColonies navigator; any other navigator reports not
     * computing, so stall ticks count normally.
     */
    private static boolean isPathStillComputing(@NotNull final AbstractEntityCitizen cook) {
        if (cook.getNavigation() instanceof MinecoloniesAdvancedPathNavigate nav) {
            return nav.getPathResult() != null && nav.getPathResult().isComputing();
        }
        return false;
    }

    /** Sanitize / fast-reject path for player serving. */
    public static void sanitizePlayerQueue(@NotNull final Queue<Player> playerToServe) {
        // Removes null and dead players and duplicate entity ids, or empties the queue when
        // serving players is disabled in config.
        if (playerToServe.isEmpty()) {
            return;
        }
        if (!SelteNexConfig.CITIZEN_COMMON.serveHungryPlayersInRestaurant.get()) {
            playerToServe.clear();
            return;
        }

        final Set<Integer> seenIds = new LinkedHashSet<>();
        final List<Player> uniquePlayers = new ArrayList<>(playerToServe.size());
        for (final Player player : playerToServe) {
            if (player == null || !player.isAlive()) {
                continue;
            }
            if (seenIds.add(player.getId())) {
                uniquePlayers.add(player);
            }
        }
        playerToServe.clear();
        playerToServe.addAll(uniquePlayers);
    }

    /**
     * Actions allowed before dumping: raised while customers wait and the cook has inventory space.
     */
    public static int getSmartActionsUntilDumping(@NotNull final AbstractEntityCitizen cook,
                                                  @NotNull final Queue<AbstractEntityCitizen> citizenToServe) {
        // Any case other than enhanced AI on, a non-full inventory and a non-empty queue returns
        // 1.
        if (!SelteNexConfig.CITIZEN_COMMON.enableEnhancedRestaurantCookAI.get()) {
            return 1;
        }
        if (!cook.getInventoryCitizen().hasSpace()) {
            return 1;
        }
        if (!citizenToServe.isEmpty()) {
            return ACTIVE_SERVICE_ACTIONS_UNTIL_DUMP;
        }
        return 1;
    }

    /** Whether the cook already has food for this customer. */
    private static boolean hasServeableFoodInCookInventory(@NotNull final AbstractEntityCitizen cook,
                                                           @NotNull final AbstractEntityCitizen customer,
                                                           @NotNull final RestaurantMenuModule module) {
        if (customer.getCitizenData() == null) {
            return false;
        }
        // getBestFoodForCitizen signals no suitable slot with -1, so any other result means the
        // cook can serve this customer.
        return FoodUtils.getBestFoodForCitizen(
            cook.getInventoryCitizen(),
            customer.getCitizenData(),
            module.getMenu()
        ) != -1;
    }

    /**
     * Hungry means data is present, the citizen is not working, saturation is at most 10.0, and
     * they did not just eat; all four must hold.
     */
    private static boolean isCitizenStillHungry(@NotNull final AbstractEntityCitizen citizen) {
        return citizen.getCitizenData() != null
            && !citizen.getCitizenData().isWorking()
            && citizen.getCitizenData().getSaturation() <= 10.0D
            && !citizen.getCitizenData().justAte();
    }

    /** Whether the citizen's item handler holds menu food the citizen may eat. */
    private static boolean hasValidMenuFoodInInventory(@NotNull final AbstractEntityCitizen citizen,
                                                       @NotNull final RestaurantMenuModule module) {
        return InventoryUtils.hasItemInItemHandler(
            citizen.getItemHandlerCitizen(),
            stack -> canCitizenEatMenuStack(stack, citizen, module)
        );
    }

    private static boolean canCitizenEatMenuStack(@NotNull final ItemStack stack,
                                                  @NotNull final AbstractEntityCitizen citizen,
                                                  @NotNull final RestaurantMenuModule module) {
        // Stacks are compared to the menu as ItemStorage keys; anything not on the menu is
        // rejected before the eating rules are consulted.
        if (!module.getMenu().contains(new ItemStorage(stack))) {
            return false;
        }
        return canCitizenEatStack(stack, citizen);
    }

    /**
     * 3D squared distance with dy weighted 4× so a customer one floor up doesn't appear
     * spuriously close.
     */
    private static double computeFloorWeightedDistanceSqr(@NotNull final BlockPos from,
                                                          @NotNull final BlockPos to) {
        final double dx = from.getX() - to.getX();
        // Scaling dy by 4 makes one floor of difference count as 16 in the squared sum, the same
        // as 4 blocks horizontally; for example dx 3 and dy 1 give 9+16=25.
        final double dy = (from.getY() - to.getY()) * 4.0D;
        final double dz = from.getZ() - to.getZ();
        return dx * dx + dy * dy + dz * dz;
    }

    @NotNull
    private static CookPoolTracker getTracker(final int cookEntityId) {
        // More than 256 cooks' trackers triggers a full clear before lookup, so the map cannot
        // keep growing with entity ids that are no longer used.
        if (COOK_TRACKERS.size() > 256) {
            COOK_TRACKERS.clear();
        }
        return COOK_TRACKERS.computeIfAbsent(cookEntityId, id -> new CookPoolTracker());
    }

    /**
     * Per-cook service memory: the locked target and the best distance reached toward it, plus
     * per-customer stall counts, bypass rounds and expiry ticks for demotion and drop.
     */
    private static final class CookPoolTracker {
        /**
         * -1 means no target is locked; no real entity id is compared against it in that state.
         */
        private int activeTargetId = -1;
        /**
         * Smallest squared distance to the locked target seen so far; MAX_VALUE until a baseline
         * is recorded.
         */
        private double bestDistSqr = Double.MAX_VALUE;
        /**
         * False once we've seen the first walk-tick baseline for the currently locked target.
         * Used to skip a single stall tick right after a new target is set.
         */
        private boolean awaitingFirstWalkTick = true;
        private final Map<Integer, Integer> stalledCyclesByCitizen = new HashMap<>();
        private final Map<Integer, Integer> bypassRoundsByCitizen = new HashMap<>();
        private final Map<Integer, Long> deprioritizedUntilTick = new HashMap<>();
        private final Map<Integer, Long> droppedUntilTick = new HashMap<>();

        void setActiveTarget(final int citizenId, final double baselineDistSqr) {
            this.activeTargetId = citizenId;
            this.bestDistSqr = baselineDistSqr;
            this.awaitingFirstWalkTick = true;
        }

        void resetActiveTarget() {
            this.activeTargetId = -1;
            this.bestDistSqr = Double.MAX_VALUE;
            this.awaitingFirstWalkTick = true;
        }

        /**
         * Returns the current stall count for the head. Progress means beating the best distance
         * by more than 0.75: with best 100, a current 99.5 gives 100.25, which is not below 100,
         * so it counts as a stall, while 99 gives 99.75 and resets the count.
         */
        int recordWalkAttempt(final int citizenId, final double currentDistSqr, final boolean pathComputing) {
            // Reaching this branch sets the baseline from the current distance directly, so the
            // first-tick skip is cleared and the next call already compares.
            if (activeTargetId != citizenId) {
                setActiveTarget(citizenId, currentDistSqr);
                awaitingFirstWalkTick = false;
                return 0;
            }
            if (awaitingFirstWalkTick) {
                // First serve tick for this target. Capture the baseline; do NOT count
                // any stall yet.
                awaitingFirstWalkTick = false;
                bestDistSqr = Math.min(bestDistSqr, currentDistSqr);
                return 0;
            }
            final double epsilonSqr = 0.75D;
            if (currentDistSqr + epsilonSqr < bestDistSqr) {
                bestDistSqr = currentDistSqr;
                stalledCyclesByCitizen.put(citizenId, 0);
                return 0;
            }
            // No progress. While the pathfinder is still computing, don't add to
            // the stall count — wait it out.
            if (pathComputing) {
                // Returns the count unchanged, so a slow path computation cannot trigger a bypass
                // however long it takes.
                return stalledCyclesByCitizen.getOrDefault(citizenId, 0);
            }
            final int stalledCycles = stalledCyclesByCitizen.getOrDefault(citizenId, 0) + 1;
            stalledCyclesByCitizen.put(citizenId, stalledCycles);
            return stalledCycles;
        }

        /**
         * Each round restarts the stall count, so a further round needs
         * MAX_WALK_ATTEMPTS_BEFORE_BYPASS new stalled ticks; rounds persist until a drop or
         * clearCustomer.
         */
        int recordBypassRound(final int citizenId) {
            stalledCyclesByCitizen.put(citizenId, 0);
            final int rounds = bypassRoundsByCitizen.getOrDefault(citizenId, 0) + 1;
            bypassRoundsByCitizen.put(citizenId, rounds);
            return rounds;
        }

        void markDeprioritized(final int citizenId, final long untilTick) {
            deprioritizedUntilTick.put(citizenId, untilTick);
            stalledCyclesByCitizen.put(citizenId, 0);
        }

        void markDropped(final int citizenId, final long untilTick) {
            droppedUntilTick.put(citizenId, untilTick);
            // A drop supersedes demotion and clears every counter, so once the cooldown ends the
            // customer starts over with zero bypass rounds.
            deprioritizedUntilTick.remove(citizenId);
            stalledCyclesByCitizen.remove(citizenId);
            bypassRoundsByCitizen.remove(citizenId);
        }

        boolean isDeprioritized(final int citizenId, final long now) {
            final Long until = deprioritizedUntilTick.get(citizenId);
            if (until == null) {
                return false;
            }
            // Expired entries are removed when read, so the check also serves as lazy cleanup.
            if (now >= until) {
                deprioritizedUntilTick.remove(citizenId);
                return false;
            }
            return true;
        }

        boolean isDropped(final int citizenId, final long now) {
            final Long until = droppedUntilTick.get(citizenId);
            if (until == null) {
                return false;
            }
            if (now >= until) {
                droppedUntilTick.remove(citizenId);
                return false;
            }
            return true;
        }

        void clearCustomer(final int citizenId) {
            stalledCyclesByCitizen.remove(citizenId);
            bypassRoundsByCitizen.remove(citizenId);
            deprioritizedUntilTick.remove(citizenId);
            droppedUntilTick.remove(citizenId);
            if (activeTargetId == citizenId) {
                resetActiveTarget();
            }
        }

        /**
         * Only the timer maps are pruned here; stall counts and bypass rounds stay until
         * clearCustomer or markDropped removes them.
         */
        void cleanupExpired(final long now) {
            deprioritizedUntilTick.entrySet().removeIf(entry -> now >= entry.getValue());
            droppedUntilTick.entrySet().removeIf(entry -> now >= entry.getValue());
        }
    }
}
