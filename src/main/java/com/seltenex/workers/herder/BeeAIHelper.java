package com.seltenex.workers.herder;

import com.seltenex.config.SelteNexConfig;
import com.seltenex.config.AgricultureAndHerdingConfig;
import com.minecolonies.api.entity.citizen.AbstractEntityCitizen;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ai.goal.WrappedGoal;
import net.minecraft.world.entity.animal.Bee;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BeehiveBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.BonemealableBlock;
import net.minecraft.world.level.block.CampfireBlock;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.DoublePlantBlock;
import net.minecraft.world.level.block.StemBlock;
import net.minecraft.world.level.block.SweetBerryBushBlock;
import net.minecraft.world.level.block.entity.BeehiveBlockEntity;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * AI Enhancements for colony bees.
 * Features:
 * - Hive Binding & Blacklist reset
 * - Smart Hive Return (Navigating to access points, full hive routing, unstuck nudges)
 * - Safe Flower Search (Avoiding Wither Roses, lower halves of Sunflowers)
 * - Active Nectar Pollination (Hovering, nectar)
 * - Hazard Protection (Clearing fires, escaping fluids and hazard blocks)
 * - Keeping bees within range of their hive
 */
public final class BeeAIHelper {

    /**
     * Both keys live in the entity's persistent data, so renaming them loses the state on existing
     * bees.
     */
    public static final String TAG_PENNED = "SelteNex_Penned";
    /**
     * Stored as a packed long from BlockPos.asLong and read back with BlockPos.of.
     */
    public static final String TAG_BOUND_HIVE = "AC_BoundHive";

    private static final String TAG_STUCK_TICKS = "AC_BeeStuckTicks";
    private static final String TAG_RETURN_TICKS = "AC_BeeReturnTicks";
    private static final String TAG_POLLINATE_TICKS = "AC_BeePollinateTicks";
    private static final String TAG_LAST_X = "AC_LastX";
    private static final String TAG_LAST_Y = "AC_LastY";
    private static final String TAG_LAST_Z = "AC_LastZ";

    private static final Direction[] HORIZONTAL_DIRS = {
            Direction.NORTH, Direction.SOUTH, Direction.WEST, Direction.EAST
    };

    private BeeAIHelper() {
    }

    public static boolean isEnhancedBeeAIEnabled() {
        return SelteNexConfig.AGRICULTURE_AND_HERDING.enableEnhancedBeeAI.get();
    }

    public static boolean isHazardProtectionEnabled() {
        return isEnhancedBeeAIEnabled()
                && SelteNexConfig.AGRICULTURE_AND_HERDING.beeProtectFromHazardsAndStingDeath.get();
    }

    /**
     * Protects bees from environmental hazard damage and pushes them upward away from it.
     */
    public static boolean shouldCancelBeeDamage(@NotNull Bee bee, @NotNull DamageSource source) {
        // Both the enhanced AI and the hazard option must be enabled.
        if (!isHazardProtectionEnabled()) {
            return false;
        }

        // Cancel environmental damage (Fire, Campfires, Hot floors, Drowning, Berry bushes, Cactus, Suffocation in Walls)
        if (source.is(DamageTypes.CAMPFIRE)
                || source.is(DamageTypes.IN_FIRE)
                || source.is(DamageTypes.ON_FIRE)
                || source.is(DamageTypes.HOT_FLOOR)
                || source.is(DamageTypeTags.IS_FIRE)
                || source.is(DamageTypes.DROWN)
                || source.is(DamageTypes.SWEET_BERRY_BUSH)
                || source.is(DamageTypes.CACTUS)
                || source.is(DamageTypes.IN_WALL)) {
            bee.clearFire();
            Vec3 dv = bee.getDeltaMovement();
            // Horizontal speed drops by 20% and the bee always rises at least 0.18. With dv.y =
            // -0.1 the result is max(0.18, 0.04) = 0.18.
            bee.setDeltaMovement(dv.x * 0.8, Math.max(0.18, dv.y + 0.14), dv.z * 0.8);
            return true;
        }

        return false;
    }

    /**
     * Checks if a bee stinging a citizen should have its bee death cancelled.
     */
    public static boolean shouldPreventBeeSting(@NotNull Bee bee, @Nullable Entity target) {
        if (!isHazardProtectionEnabled()) {
            return false;
        }

        // Returning true tells the caller to cancel the sting. The bee is calmed instead.
        if (target instanceof AbstractEntityCitizen) {
            // Prevent bee suicide: calm the bee instead of letting it sting the citizen.
            bee.stopBeingAngry();
            return true;
        }
        return false;
    }

    /**
     * Validates and binds colony bees to assigned Beekeeper hive blocks.
     */
    public static void bindColonyBeesToHives(@Nullable Level level,
            @Nullable Collection<BlockPos> beekeeperHives,
            @Nullable List<Bee> bees) {
        // Null or empty input is a no-op, and no bee is marked.
        if (level == null || beekeeperHives == null || beekeeperHives.isEmpty() || bees == null || bees.isEmpty()) {
            return;
        }

        for (Bee bee : bees) {
            if (bee == null || !bee.isAlive()) {
                continue;
            }

            CompoundTag tag = bee.getPersistentData();
            // Every bee passed in is marked penned, even if no hive ends up bound.
            tag.putBoolean(TAG_PENNED, true);

            BlockPos currentHive = bee.getHivePos();
            // An assigned, valid current hive is kept even when it is full.
            if (currentHive != null && beekeeperHives.contains(currentHive) && isValidHiveBlock(level, currentHive)) {
                tag.putLong(TAG_BOUND_HIVE, currentHive.asLong());
                continue;
            }

            // Current hive is out of assigned bounds or missing, assign to a valid neighbor
            BlockPos bestHive = null;
            double bestDistSqr = Double.MAX_VALUE;

            for (BlockPos candidate : beekeeperHives) {
                if (!isValidHiveBlock(level, candidate)) {
                    continue;
                }

                BlockEntity be = level.getBlockEntity(candidate);
                // A position with no beehive block entity, or with another kind of block entity,
                // counts as having space. This includes unloaded hives, which isValidHiveBlock
                // accepts.
                boolean hasSpace = !(be instanceof BeehiveBlockEntity beehive) || !beehive.isFull();
                double distSqr = bee.blockPosition().distSqr(candidate);

                // Pick the closest hive with empty slots
                if (hasSpace && distSqr < bestDistSqr) {
                    bestDistSqr = distSqr;
                    bestHive = candidate;
                }
            }

            // If none has space, fall back to the first assigned hive
            if (bestHive == null) {
                // This may pick a full or invalid hive. The validity check below then leaves the
                // bee unbound, although it is still marked penned.
                bestHive = beekeeperHives.iterator().next();
            }

            if (bestHive != null && isValidHiveBlock(level, bestHive)) {
                // Stores an immutable copy in case a mutable position was supplied.
                bee.setHivePos(bestHive.immutable());
                tag.putLong(TAG_BOUND_HIVE, bestHive.asLong());

                // Clear vanilla blacklists (prevents bees constantly searching for a new hive
                // if they gave up)
                bee.getBlacklistedHives().clear();
            }
        }
    }

    /**
     * Either the beehive tag or a beehive block entity is enough.
     */
    public static boolean isValidHiveBlock(@NotNull Level level, @Nullable BlockPos hivePos) {
        if (hivePos == null) {
            return false;
        }
        if (!level.isLoaded(hivePos)) {
            // Unloaded hives stay bound, so bees in unloaded areas keep their binding instead of
            // losing it on every check.
            return true; // Optimistically assume valid if chunk is unloaded
        }
        return level.getBlockState(hivePos).is(BlockTags.BEEHIVES)
                || level.getBlockEntity(hivePos) instanceof BeehiveBlockEntity;
    }

    /**
     * Moves a bee toward a target position in steps of at most 10 blocks,
     * lifting the step target out of blocked or unsafe spots.
     */
    public static boolean smartPathfindTowards(@NotNull Bee bee, @NotNull BlockPos targetPos) {
        if (!isEnhancedBeeAIEnabled()) {
            return false;
        }

        Level level = bee.level();
        Vec3 targetCenter = findSafeApproachPos(level, targetPos);
        
        // Let's perform custom multi-step obstacle navigation.
        // If the target is within 10 blocks, we move directly.
        // If far away, we compute an interim waypoint up to 10 blocks ahead to keep pathfinding fast.
        Vec3 beePos = bee.position();
        Vec3 delta = targetCenter.subtract(beePos);
        double dist = delta.length();
        // The bee is already at the target, so no movement is issued and this counts as success.
        if (dist <= 0.001) {
            return true;
        }

        // Far targets are split into legs of at most 10 blocks. A target 25 blocks away gets a
        // waypoint 10 blocks along the straight line.
        double stepDist = Math.min(dist, 10.0);
        Vec3 dir = delta.scale(1.0 / dist);
        Vec3 stepTarget = beePos.add(dir.scale(stepDist));

        BlockPos stepBlock = BlockPos.containing(stepTarget);
        if (!isSafeAirForBee(level, stepBlock)) {
            // Find a clear Y coordinate near this step
            for (int dy = 1; dy <= 3; ++dy) {
                if (isSafeAirForBee(level, stepBlock.above(dy))) {
                    stepTarget = new Vec3(stepTarget.x, stepBlock.getY() + dy + 0.5, stepTarget.z);
                    break;
                }
            }
        }

        // Navigate directly
        bee.getNavigation().setMaxVisitedNodesMultiplier(4.0F);
        boolean pathStarted = bee.getNavigation().moveTo(stepTarget.x, stepTarget.y, stepTarget.z, 1.15);
        // If path planning fails or the target is within 6 blocks, the move control is also set
        // directly so the bee still moves.
        if (!pathStarted || dist <= 6.0) {
            bee.getMoveControl().setWantedPosition(stepTarget.x, stepTarget.y, stepTarget.z, 1.1);
        }
        return true;
    }

    /**
     * Main tick handler that drives the custom bee enhancements.
     */
    public static void tickEnhancedBeeAI(@NotNull Bee bee, boolean wantsToEnterHive, int ticksWithoutNectar) {
        // Runs on the server only; client-side bees are skipped.
        if (!isEnhancedBeeAIEnabled() || !(bee.level() instanceof ServerLevel level)) {
            return;
        }

        AgricultureAndHerdingConfig cfg = SelteNexConfig.AGRICULTURE_AND_HERDING;
        CompoundTag tag = bee.getPersistentData();

        // 1. Process Critical Hazards & Stinging Bee Protections
        if (cfg.beeProtectFromHazardsAndStingDeath.get()) {
            escapeHazards(bee, level);

            // If bee has a citizen as target/attacker, stop it from attacking!
            // We force it to calm down and keep its employer safe.
            if (bee.getTarget() instanceof AbstractEntityCitizen || bee.getLastHurtByMob() instanceof AbstractEntityCitizen) {
                bee.stopBeingAngry();
            }
        }

        // 2. Housekeeping & Binding Validation
        maintainHiveBinding(bee, level, tag);

        BlockPos hivePos = bee.getHivePos();
        // Clamped to 6..32: a configured 50 becomes 32, and 3 becomes 6. The clamped value also
        // caps flower search and flower range below.
        int maxWanderRadius = Math.max(6, Math.min(32, cfg.beeMaxHiveWanderRadius.get()));

        // Keep bee loyalty: If it strays beyond the wander radius and is not angry, force return
        if (hivePos != null && level.isLoaded(hivePos)) {
            Vec3 hiveCenter = Vec3.atCenterOf(hivePos);
            double distSqr = bee.position().distanceToSqr(hiveCenter);
            double maxRadiusSqr = (double) maxWanderRadius * maxWanderRadius;
            // With radius 16, the soft limit is 256 (16²) and the teleport limit is 676 (26²).
            double hardTeleportSqr = (double) (maxWanderRadius + 10) * (maxWanderRadius + 10);

            if (distSqr > hardTeleportSqr) {
                // Absolute safety-cap: teleport the bee back instantly if it gets too lost
                Vec3 safeEntrance = findSafeApproachPos(level, hivePos);
                bee.moveTo(safeEntrance.x, safeEntrance.y, safeEntrance.z, bee.getYRot(), bee.getXRot());
                bee.getNavigation().stop();
                // Returns after a teleport, so hive entry, foraging and fertilizing are skipped
                // for this tick.
                return;
            }

            // If wandering outside soft limits and not angry, force return
            if (distSqr > maxRadiusSqr && !bee.isAngry()) {
                Vec3 safeEntrance = findSafeApproachPos(level, hivePos);
                steerBeeTowards(bee, safeEntrance, 1.2);
            }
        }

        // 3. Intelligent Hive Entry / Return Loop
        if (wantsToEnterHive && hivePos != null && level.isLoaded(hivePos)) {
            handleSmartHiveReturn(bee, level, hivePos, tag);
            // Returning suppresses foraging and fertilizing.
            return; // Stop other AI tasks while returning
        } else {
            // Resets the return counter whenever the bee is not returning, so the 300-tick
            // fallback measures a single return trip.
            tag.putInt(TAG_RETURN_TICKS, 0);
        }

        // 4. Safe Foraging / Intentional Pollination
        if (!bee.hasNectar() && !level.isRaining() && !bee.isAngry()) {
            handleFlowerSearchAndPollination(bee, level, hivePos, maxWanderRadius, ticksWithoutNectar, cfg, tag);
        } else {
            // Cleanup pollination state
            tag.putInt(TAG_POLLINATE_TICKS, 0);
        }

        // 5. Secondary passive task: Fertilize crops below hovering bee
        if (bee.hasNectar() && bee.tickCount % 20 == 0) {
            tryFertilizeCropsBelow(bee, level);
        }
    }

    private static void escapeHazards(@NotNull Bee bee, @NotNull ServerLevel level) {
        BlockPos pos = bee.blockPosition();
        BlockState atState = level.getBlockState(pos);
        BlockState belowState = level.getBlockState(pos.below());

        // The fluid check covers only the bee's own block.
        boolean inFluid = bee.isInWaterOrBubble() || bee.isInLava() || !level.getFluidState(pos).isEmpty();
        boolean overHazard = isHazardBlock(atState) || isHazardBlock(belowState);

        if (inFluid || overHazard) {
            // Instantly extinguish
            bee.clearFire();

            // Calculate safe escape vector: elevate bee + dampen horizontal drift
            Vec3 dv = bee.getDeltaMovement();
            // Same escape as damage cancelling, but with 15% horizontal damping and a minimum
            // climb of 0.2.
            bee.setDeltaMovement(dv.x * 0.85, Math.max(0.2, dv.y + 0.12), dv.z * 0.85);

            // Verify safe air exists above; if so, steer upward out of the hazard
            BlockPos safeAbove = pos.above(2);
            // Only steers up when the spot two blocks above is safe; otherwise the upward velocity
            // alone is applied.
            if (isSafeAirForBee(level, safeAbove)) {
                bee.getMoveControl().setWantedPosition(
                        safeAbove.getX() + 0.5, safeAbove.getY() + 0.5, safeAbove.getZ() + 0.5, 1.25);
            }
        }
    }

    private static void maintainHiveBinding(@NotNull Bee bee, @NotNull ServerLevel level,
            @NotNull CompoundTag tag) {
        BlockPos currentHive = bee.getHivePos();

        // Check if current native hive binding is invalid
        if (currentHive != null) {
            if (isValidHiveBlock(level, currentHive)) {
                // Keep native hive binding synchronized to persistent data
                tag.putLong(TAG_BOUND_HIVE, currentHive.asLong());

                // Purge Vanilla hive blacklist to force immediate priority return
                if (!bee.getBlacklistedHives().isEmpty()) {
                    bee.getBlacklistedHives().clear();
                }
            } else {
                // Hive break or replaced: clear native hive to allow Beekeeper tie-down
                bee.setHivePos(null);
            }
        }

        // If native hive is unset, recover binding from NBT
        if (bee.getHivePos() == null && tag.contains(TAG_BOUND_HIVE)) {
            BlockPos savedHive = BlockPos.of(tag.getLong(TAG_BOUND_HIVE));
            if (isValidHiveBlock(level, savedHive)) {
                // An unloaded saved hive is restored without a fullness check, because its block
                // entity cannot be read.
                if (!level.isLoaded(savedHive)) {
                    bee.setHivePos(savedHive);
                } else {
                    BlockEntity be = level.getBlockEntity(savedHive);
                    if (be instanceof BeehiveBlockEntity beehive) {
                        // Penned bees are rebound even to a full hive, while unpenned bees only
                        // rebind when there is room.
                        if (!beehive.isFull() || tag.getBoolean(TAG_PENNED)) {
                            bee.setHivePos(savedHive);
                            bee.getBlacklistedHives().clear();
                        }
                    }
                }
            } else {
                tag.remove(TAG_BOUND_HIVE);
            }
        }
    }

    private static void handleSmartHiveReturn(@NotNull Bee bee, @NotNull ServerLevel level,
            @NotNull BlockPos hivePos, @NotNull CompoundTag tag) {
        // Purge blacklisted hive positions continuously so natural finding is immediate
        bee.getBlacklistedHives().clear();

        BlockEntity be = level.getBlockEntity(hivePos);
        if (be instanceof BeehiveBlockEntity beehive) {
            // Prevent hive overflow: if home hive is completely full, search within 12 blocks every 40 ticks
            if (beehive.isFull()) {
                // The scan is costly, so it runs only every 40 ticks. Returning early leaves the
                // bee in place while its hive is full.
                if (bee.tickCount % 40 == 0) {
                    BlockPos alternateHive = findNearbyHiveWithSpace(level, hivePos, 12);
                    if (alternateHive != null) {
                        bee.setHivePos(alternateHive);
                        tag.putLong(TAG_BOUND_HIVE, alternateHive.asLong());
                    }
                }
                return;
            }

            // Compute correct approach side of the hive door
            Vec3 entrancePos = findSafeApproachPos(level, hivePos);
            Vec3 hiveCenter = Vec3.atCenterOf(hivePos);

            double distToHiveSqr = bee.position().distanceToSqr(hiveCenter);
            double distToEntranceSqr = bee.position().distanceToSqr(entrancePos);

            // If within direct contact of hive entrance area (close to the hive center
            // or within about 1.75 blocks of the entrance)
            if (distToHiveSqr <= 7.0 || distToEntranceSqr <= 3.06) {
                tag.putInt(TAG_STUCK_TICKS, 0);
                tag.putInt(TAG_RETURN_TICKS, 0);
                beehive.addOccupant(bee);
                return;
            }

            // Set direct movement control target if close enough
            if (distToHiveSqr <= 20.25) { // 4.5 blocks
                bee.getMoveControl().setWantedPosition(entrancePos.x, entrancePos.y, entrancePos.z, 1.15);
            }

            // Anti-stuck Jiggle & Elevator logic
            int returnTicks = tag.getInt(TAG_RETURN_TICKS) + 1;
            tag.putInt(TAG_RETURN_TICKS, returnTicks);

            if (bee.tickCount % 10 == 0) {
                // Check if bee position has barely changed since the last check 10 ticks ago
                double lastX = tag.getDouble(TAG_LAST_X);
                double lastY = tag.getDouble(TAG_LAST_Y);
                double lastZ = tag.getDouble(TAG_LAST_Z);
                double movedSqr = bee.position().distanceToSqr(lastX, lastY, lastZ);

                tag.putDouble(TAG_LAST_X, bee.getX());
                tag.putDouble(TAG_LAST_Y, bee.getY());
                tag.putDouble(TAG_LAST_Z, bee.getZ());

                int stuckTicks = tag.getInt(TAG_STUCK_TICKS);
                // 0.08 is about 0.28 blocks moved in 10 ticks. Each stalled check adds 10 and each
                // moving check removes 5. Three stalled checks in a row reach 30, which triggers a
                // nudge. Ten stalled checks reach 100, which forces entry.
                if (movedSqr < 0.08) {
                    stuckTicks += 10;
                } else {
                    stuckTicks = Math.max(0, stuckTicks - 5);
                }
                tag.putInt(TAG_STUCK_TICKS, stuckTicks);

                // If jammed between trees or trapped above a hive lid
                if (stuckTicks >= 30) {
                    applyUnstuckNudge(bee, level, entrancePos);
                }

                // Hard safety stuck fallback
                if (stuckTicks >= 100 || returnTicks >= 300) {
                    tag.putInt(TAG_STUCK_TICKS, 0);
                    tag.putInt(TAG_RETURN_TICKS, 0);
                    bee.moveTo(entrancePos.x, entrancePos.y, entrancePos.z, bee.getYRot(), bee.getXRot());
                    beehive.addOccupant(bee);
                }
            }
        }
    }

    private static void handleFlowerSearchAndPollination(@NotNull Bee bee, @NotNull ServerLevel level,
            @Nullable BlockPos hivePos, int maxWanderRadius, int ticksWithoutNectar,
            @NotNull AgricultureAndHerdingConfig cfg, @NotNull CompoundTag tag) {
        BlockPos flowerPos = bee.getSavedFlowerPos();

        // Verify target validity
        if (flowerPos != null) {
            // Flowers may sit 2 blocks beyond the wander radius. With radius 16 the limit is 18² =
            // 324. With no hive, any distance is accepted.
            boolean withinHiveRange = hivePos == null
                    || flowerPos.distSqr(hivePos) <= (double) (maxWanderRadius + 2) * (maxWanderRadius + 2);
            if (!withinHiveRange || !isValidSafeFlower(level, flowerPos)) {
                bee.setSavedFlowerPos(null);
                flowerPos = null;
            }
        }

        // Find safe flower if no target and search interval has reached
        if (flowerPos == null && bee.tickCount % 25 == 0) {
            int searchRadius = Math.max(5, Math.min(32, cfg.beeFlowerSearchRadius.get()));
            BlockPos searchOrigin = hivePos != null && level.isLoaded(hivePos) ? hivePos : bee.blockPosition();
            // With a hive the search radius never exceeds the wander radius, so flowers beyond the
            // soft leash limit are not chosen.
            int effectiveRadius = hivePos != null ? Math.min(searchRadius, maxWanderRadius) : searchRadius;

            flowerPos = findBestFlowerInRadius(level, searchOrigin, bee.blockPosition(), effectiveRadius);
            if (flowerPos != null) {
                bee.setSavedFlowerPos(flowerPos);
            }
        }

        if (flowerPos == null) {
            tag.putInt(TAG_POLLINATE_TICKS, 0);
            return;
        }

        // The bee hovers 0.6 above the flower's base. 2.56 is 1.6 squared.
        Vec3 hoverTarget = Vec3.atBottomCenterOf(flowerPos).add(0, 0.6, 0);
        double distToFlowerSqr = bee.position().distanceToSqr(hoverTarget);
        // Goals are matched by priority alone, so any running goal registered at priority 4 counts
        // as the pollination loop here. The same goal is stopped on completion below.
        boolean pollinateGoalRunning = isPriorityGoalRunning(bee, 4);

        // When near flower (within 1.6 blocks) or active pollination loop
        if (distToFlowerSqr <= 2.56 || pollinateGoalRunning) {
            int pollinateTicks = tag.getInt(TAG_POLLINATE_TICKS) + 1;
            tag.putInt(TAG_POLLINATE_TICKS, pollinateTicks);

            // Override navigation to stay directly hovering above the flower
            if (!pollinateGoalRunning) {
                // A slow speed keeps the bee hovering on the spot instead of overshooting.
                bee.getMoveControl().setWantedPosition(hoverTarget.x, hoverTarget.y, hoverTarget.z, 0.35);
                bee.getLookControl().setLookAt(hoverTarget.x, hoverTarget.y - 0.3, hoverTarget.z);

                // Synchronize busy buzzing sound typical of actual pollination
                if (pollinateTicks % 55 == 0) {
                    bee.playSound(SoundEvents.BEE_POLLINATE, 0.8F, 1.0F);
                }
            }

            // Clamped to 40..400 ticks.
            int requiredTicks = Math.max(40, Math.min(400, cfg.beePollinationDurationTicks.get()));
            if (pollinateTicks >= requiredTicks) {
                tag.putInt(TAG_POLLINATE_TICKS, 0);
                stopPriorityGoal(bee, 4);
                bee.resetTicksWithoutNectarSinceExitingHive();

                // Synchronize native flag
                setBeeHasNectar(bee, true);
                bee.playSound(SoundEvents.BEE_POLLINATE, 1.0F, 1.0F);
            }
        } else {
            // Trigger steering navigation to flower if ticksWithoutNectar has passed threshold
            if (ticksWithoutNectar >= 30 && (bee.tickCount % 15 == 0 || !bee.getNavigation().isInProgress())) {
                steerBeeTowards(bee, hoverTarget, 1.15);
            }
        }
    }

    private static void tryFertilizeCropsBelow(@NotNull Bee bee, @NotNull ServerLevel level) {
        // Runs on about 35% of calls, and calls happen every 20 ticks while carrying nectar.
        if (level.random.nextFloat() > 0.35F) {
            return;
        }

        BlockPos beeBlock = bee.blockPosition();
        // Only the first growable block that actually advances is changed. A fully grown crop does
        // not end the loop, so a lower block can still be grown.
        for (int dy = 1; dy <= 4; ++dy) {
            BlockPos checkPos = beeBlock.below(dy);
            BlockState state = level.getBlockState(checkPos);

            if (state.is(BlockTags.BEE_GROWABLES)) {
                Block block = state.getBlock();
                BlockState grownState = null;

                if (block instanceof CropBlock crop) {
                    if (!crop.isMaxAge(state)) {
                        grownState = crop.getStateForAge(crop.getAge(state) + 1);
                    }
                } else if (block instanceof StemBlock) {
                    int age = state.getValue(StemBlock.AGE);
                    // Age 7 is the top stem age, so grown stems are skipped.
                    if (age < 7) {
                        grownState = state.setValue(StemBlock.AGE, age + 1);
                    }
                } else if (state.is(Blocks.SWEET_BERRY_BUSH)) {
                    int age = state.getValue(SweetBerryBushBlock.AGE);
                    // Age 3 is the top berry bush age.
                    if (age < 3) {
                        grownState = state.setValue(SweetBerryBushBlock.AGE, age + 1);
                    }
                } else if (state.is(Blocks.CAVE_VINES) || state.is(Blocks.CAVE_VINES_PLANT)) {
                    // Cave vines use their own bonemeal logic instead of an age step.
                    if (block instanceof BonemealableBlock bonemealable
                            && bonemealable.isValidBonemealTarget(level, checkPos, state)) {
                        bonemealable.performBonemeal(level, level.random, checkPos, state);
                        level.levelEvent(2011, checkPos, 15);
                        break;
                    }
                }

                if (grownState != null) {
                    level.levelEvent(2011, checkPos, 15);
                    level.setBlockAndUpdate(checkPos, grownState);
                    break;
                }
            }
        }
    }

    @NotNull
    public static Vec3 findSafeApproachPos(@NotNull Level level, @NotNull BlockPos targetPos) {
        // Unloaded targets cannot be inspected, so the block center is returned.
        if (!level.isLoaded(targetPos)) {
            return Vec3.atCenterOf(targetPos);
        }

        BlockState state = level.getBlockState(targetPos);
        // The hive front is preferred. The horizontal neighbors are then tried in the fixed order
        // N, S, W, E, then the block above, and finally the hive's own center.
        if (state.hasProperty(BeehiveBlock.FACING)) {
            Direction facing = state.getValue(BeehiveBlock.FACING);
            BlockPos frontPos = targetPos.relative(facing);

            if (isSafeAirForBee(level, frontPos)) {
                return Vec3.atCenterOf(frontPos);
            }
        }

        // Scan for open air directly adjacent horizontal neighbors
        for (Direction dir : HORIZONTAL_DIRS) {
            BlockPos adj = targetPos.relative(dir);
            if (isSafeAirForBee(level, adj)) {
                return Vec3.atCenterOf(adj);
            }
        }

        // Scan above as a fallback approach point
        if (isSafeAirForBee(level, targetPos.above())) {
            return Vec3.atCenterOf(targetPos.above());
        }

        return Vec3.atCenterOf(targetPos);
    }

    private static void applyUnstuckNudge(@NotNull Bee bee, @NotNull ServerLevel level, @NotNull Vec3 target) {
        BlockPos pos = bee.blockPosition();

        // If the block above is not air, we might be squeezed under a tight canopy.
        // Shove vertically DOWN to get out from under it.
        boolean blockedAbove = !level.getBlockState(pos.above()).isAir();
        double dy;

        if (blockedAbove) {
            dy = -0.16; // Actively push bee down to get under canopy
        } else {
            dy = target.y > bee.getY() + 0.5 ? 0.18 : 0.1; // Small rising vertical jump
        }

        // Drift horizontally toward safe approach point
        Vec3 toTarget = target.subtract(bee.position());
        double horizLen = Math.hypot(toTarget.x, toTarget.z);
        // Unit horizontal direction scaled to 0.18. The 0.01 guard avoids dividing by a near-zero
        // length when the bee is directly above or below the target.
        double dx = horizLen > 0.01 ? (toTarget.x / horizLen) * 0.18 : 0.0;
        double dz = horizLen > 0.01 ? (toTarget.z / horizLen) * 0.18 : 0.0;

        bee.setDeltaMovement(dx, dy, dz);
        // Stops navigation so the old path does not immediately override the nudge velocity.
        bee.getNavigation().stop();
        bee.getMoveControl().setWantedPosition(target.x, target.y, target.z, 1.2);
    }

    private static void steerBeeTowards(@NotNull Bee bee, @NotNull Vec3 target, double speed) {
        Path currentPath = bee.getNavigation().getPath();
        // Replans only when there is no path, the path is finished, or it cannot reach. A live
        // path is otherwise left alone, and within 5 blocks (25 squared) the bee is steered
        // straight at the target.
        if (currentPath == null || currentPath.isDone() || !currentPath.canReach()) {
            // Path navigation complete or lost, set target actively
            bee.getNavigation().setMaxVisitedNodesMultiplier(4.0F);
            boolean started = bee.getNavigation().moveTo(target.x, target.y, target.z, speed);
            if (!started) {
                // Path calculation failed, steer directly
                bee.getMoveControl().setWantedPosition(target.x, target.y, target.z, speed);
            }
        } else {
            // If we are in an active path and close to the final target, steer directly
            if (bee.position().distanceToSqr(target) <= 25.0) {
                bee.getMoveControl().setWantedPosition(target.x, target.y, target.z, speed);
            }
        }
    }

    @Nullable
    private static BlockPos findNearbyHiveWithSpace(@NotNull ServerLevel level, @NotNull BlockPos origin, int radius) {
        BlockPos best = null;
        double bestDistSqr = Double.MAX_VALUE;
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();

        // This is a box, not a cylinder. Radius 12 scans 25×25×9 = 5625 positions, and the nearest
        // hive to the origin hive wins, not the one nearest the bee.
        for (int dy = -4; dy <= 4; ++dy) {
            for (int dx = -radius; dx <= radius; ++dx) {
                for (int dz = -radius; dz <= radius; ++dz) {
                    cursor.setWithOffset(origin, dx, dy, dz);
                    if (level.isLoaded(cursor) && level.getBlockState(cursor).is(BlockTags.BEEHIVES)) {
                        BlockEntity be = level.getBlockEntity(cursor);
                        if (be instanceof BeehiveBlockEntity beehive && !beehive.isFull()) {
                            double dSqr = origin.distSqr(cursor);
                            if (dSqr < bestDistSqr) {
                                bestDistSqr = dSqr;
                                best = cursor.immutable();
                            }
                        }
                    }
                }
            }
        }

        return best;
    }

    @Nullable
    private static BlockPos findBestFlowerInRadius(@NotNull ServerLevel level, @NotNull BlockPos searchCenter,
            @NotNull BlockPos beePos, int radius) {
        List<BlockPos> candidates = new ArrayList<>();
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();

        // Scan a cylinder around the search center, collecting at most 16 flowers
        for (int dy = -4; dy <= 4; ++dy) {
            for (int dx = -radius; dx <= radius; ++dx) {
                for (int dz = -radius; dz <= radius; ++dz) {
                    // This is a cylinder test. With radius 5, offset (3,4) is kept because 25 ≤
                    // 25, and (4,4) is skipped because 32 > 25. Height is always 9 layers.
                    if (dx * dx + dz * dz > radius * radius) {
                        continue;
                    }

                    cursor.setWithOffset(searchCenter, dx, dy, dz);
                    if (isValidSafeFlower(level, cursor)) {
                        candidates.add(cursor.immutable());
                        // The cap keeps the first 16 hits in scan order, which starts at the
                        // lowest layer and the most negative dx. These are not necessarily the 16
                        // flowers nearest the bee.
                        if (candidates.size() >= 16) {
                            break;
                        }
                    }
                }
                if (candidates.size() >= 16)
                    break;
            }
            if (candidates.size() >= 16)
                break;
        }

        if (candidates.isEmpty()) {
            return null;
        }

        // Pick from nearest clusters to prevent chaotic flying
        candidates.sort((a, b) -> Double.compare(a.distSqr(beePos), b.distSqr(beePos)));
        int pickBound = Math.min(4, candidates.size());
        return candidates.get(level.random.nextInt(pickBound));
    }

    private static boolean isValidSafeFlower(@NotNull Level level, @NotNull BlockPos pos) {
        if (!level.isLoaded(pos)) {
            return false;
        }

        BlockState state = level.getBlockState(pos);

        // Check waterlogged state to prevent bees drowning in water
        if (state.hasProperty(BlockStateProperties.WATERLOGGED) && state.getValue(BlockStateProperties.WATERLOGGED)) {
            return false;
        }

        // Must be flower/flower_tag
        if (!state.is(BlockTags.FLOWERS)) {
            return false;
        }

        // Exclusion checks for dangerous flowers
        if (state.is(Blocks.SUNFLOWER)) {
            // Sunflowers are two blocks. Do not pick bottom half.
            if (state.getValue(DoublePlantBlock.HALF) != DoubleBlockHalf.UPPER) {
                return false;
            }
        }
        // The wither rose is also a hazard block, so its hover spot would fail as well.
        if (state.is(Blocks.WITHER_ROSE)) {
            return false; // Never allow picking Wither Rose as hovered target.
        }

        // Clearance check: Ensure the flower has an empty air pocket directly above to
        // hover into
        return isSafeAirForBee(level, pos.above());
    }

    private static boolean isSafeAirForBee(@NotNull Level level, @NotNull BlockPos pos) {
        if (!level.isLoaded(pos)) {
            return false;
        }
        BlockState state = level.getBlockState(pos);
        // Bees must have passable block, no collision shapes
        if (!state.getCollisionShape(level, pos).isEmpty() && !state.is(BlockTags.FLOWERS)) {
            return false;
        }

        // Bees must avoid fluids and hazard blocks
        if (!level.getFluidState(pos).isEmpty() || isHazardBlock(state)) {
            return false;
        }

        // Also verify the block below is free of hazards and fluids
        BlockState below = level.getBlockState(pos.below());
        // Also rejects spots hovering directly over fluid or a hazard block.
        return !isHazardBlock(below) && level.getFluidState(pos.below()).isEmpty();
    }

    private static boolean isHazardBlock(@NotNull BlockState state) {
        return state.getBlock() instanceof CampfireBlock
                || state.is(BlockTags.FIRE)
                || state.is(Blocks.LAVA)
                || state.is(Blocks.MAGMA_BLOCK)
                || state.is(Blocks.SWEET_BERRY_BUSH)
                || state.is(Blocks.CACTUS)
                || state.is(Blocks.WITHER_ROSE);
    }

    private static boolean isPriorityGoalRunning(@NotNull Bee bee, int priority) {
        for (WrappedGoal wrapped : bee.getGoalSelector().getAvailableGoals()) {
            if (wrapped.getPriority() == priority && wrapped.isRunning()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Stops every running goal at this priority, whatever its type, so this is only correct while
     * priority 4 holds a single goal.
     */
    private static void stopPriorityGoal(@NotNull Bee bee, int priority) {
        for (WrappedGoal wrapped : bee.getGoalSelector().getAvailableGoals()) {
            if (wrapped.getPriority() == priority && wrapped.isRunning()) {
                wrapped.stop();
            }
        }
    }

    private static void setBeeHasNectar(@NotNull Bee bee, boolean hasNectar) {
        // Round-trip the bee's save data to set the nectar flag
        CompoundTag tag = new CompoundTag();
        // The whole save data is written out and read back in, so every other saved field of the
        // bee is also reapplied, not only the nectar flag. The key names must match the ones the
        // bee's own save data uses, or the flag is silently left unchanged.
        bee.addAdditionalSaveData(tag);
        tag.putBoolean("HasNectar", hasNectar);
        if (hasNectar) {
            tag.putInt("TicksSincePollination", 0);
        }
        bee.readAdditionalSaveData(tag);
    }
}
