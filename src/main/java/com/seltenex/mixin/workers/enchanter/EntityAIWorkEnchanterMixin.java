/*
 * Takes over the enchanter AI's decide and gatherAndDrain steps whenever the enhanced enchanter is
 * enabled and a building is set; otherwise both hooks return early and the original methods run.
 * decide puts crafting, then inventory dumping, then gathering mana with book requests, and
 * finally acquiring ancient tomes before enchanting. gatherAndDrain walks to the station chosen by
 * decide, picks one of its loaded workers, and either waits for that worker or, if config allows,
 * drains the station directly. It animates for MAX_PROGRESS_TICKS and then hands the result to
 * EnchanterWorkHelper. The two unique flags carry state between calls: one links a tome request to
 * the next mana decision, the other links the tick-zero distance check to the animation and the
 * completion.
 */
package com.seltenex.mixin.workers.enchanter;

import com.seltenex.config.SelteNexConfig;
import com.seltenex.workers.enchanter.EnchanterWorkHelper;
import com.minecolonies.api.colony.ICitizenData;
import com.minecolonies.api.colony.buildings.IBuilding;
import com.minecolonies.api.entity.ai.statemachine.states.AIWorkerState;
import com.minecolonies.api.entity.ai.statemachine.states.IAIState;
import com.minecolonies.api.entity.citizen.AbstractEntityCitizen;
import com.minecolonies.api.items.ModItems;
import com.minecolonies.api.util.BlockPosUtil;
import com.minecolonies.api.util.InventoryUtils;
import com.minecolonies.api.util.Tuple;
import com.minecolonies.core.colony.buildings.modules.EnchanterStationsModule;
import com.minecolonies.core.colony.buildings.workerbuildings.BuildingEnchanter;
import com.minecolonies.core.colony.jobs.AbstractJobCrafter;
import com.minecolonies.core.colony.jobs.JobEnchanter;
import com.minecolonies.core.entity.ai.workers.crafting.AbstractEntityAICrafting;
import com.minecolonies.core.entity.ai.workers.service.EntityAIWorkEnchanter;
import com.minecolonies.core.network.messages.client.CircleParticleEffectMessage;
import com.minecolonies.core.network.messages.client.StreamParticleEffectMessage;
import com.minecolonies.core.util.WorkerUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;
import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Applies the enchanter drain/craft relay rules inside the live Enchanter AI.
 */
@Mixin(value = EntityAIWorkEnchanter.class, remap = false)
public abstract class EntityAIWorkEnchanterMixin extends AbstractEntityAICrafting<JobEnchanter, BuildingEnchanter> {

    @Shadow
    @Final
    private static int MANA_REQ_PER_LEVEL;

    @Shadow
    @Final
    private static Predicate<ItemStack> IS_BOOK;

    @Shadow
    @Final
    private static Predicate<ItemStack> IS_ANCIENT_TOME;

    @Shadow
    @Final
    private static long MIN_DISTANCE_TO_DRAIN;

    @Shadow
    @Final
    private static int MAX_PROGRESS_TICKS;

    @Shadow
    @Final
    private static double XP_PER_DRAIN;

    @Shadow
    private int progressTicks;

    @Shadow
    private ICitizenData citizenToGatherFrom;

    /**
     * Set to true when an ancient tome had to be requested, passed to shouldGatherMana on the next
     * decide, and cleared once a drain target has been chosen.
     */
    @Unique
    private boolean selteNex$shouldGainMoreMana = false;

    /**
     * Decided only at tick zero of a drain cycle; read for the particle target and passed to
     * completeDrainCycle.
     */
    @Unique
    private boolean selteNex$gatherWithoutCitizen = false;

    /**
     * Called when the drain building or its workers are gone, when autonomous drain is not
     * allowed, and after a finished cycle.
     */
    @Shadow
    protected abstract void resetDraining();

    protected EntityAIWorkEnchanterMixin(@NotNull final JobEnchanter job) {
        super(job);
    }

    /**
     * Replaces the vanilla one-book/one-tome decision order with batched book and tome requests.
     *
     * @param cir current return wrapper
     */
    @Inject(method = "decide", at = @At("HEAD"), cancellable = true)
    private void selteNex$onDecide(final CallbackInfoReturnable<IAIState> cir) {
        // Returning without setting a value lets the original decide run unchanged.
        if (!EnchanterWorkHelper.isEnhancedEnchanterEnabled() || this.building == null) {
            return;
        }

        this.worker.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);

        // Until walkToBuilding reports arrival, START_WORKING is returned and nothing else is
        // decided.
        if (!this.walkToBuilding()) {
            cir.setReturnValue(AIWorkerState.START_WORKING);
            return;
        }

        // Any pending crafting step wins; only an IDLE crafting state lets the enchanting logic go
        // on.
        final IAIState craftState = this.getNextCraftingState();
        if (craftState != AIWorkerState.IDLE) {
            cir.setReturnValue(craftState);
            return;
        }

        // Keeps the current state unchanged while an inventory dump is wanted.
        if (this.wantInventoryDumped()) {
            cir.setReturnValue(this.getState());
            return;
        }

        // The same clamped batch size is used for both book and tome requests.
        final int batchSize = EnchanterWorkHelper.getClampedBookBatchSize();

        if (EnchanterWorkHelper.shouldGatherMana(this.getPrimarySkillLevel(),
                MANA_REQ_PER_LEVEL,
                this.building,
                selteNex$shouldGainMoreMana)) {
            final int booksInInv = InventoryUtils.getItemCountInItemHandler(this.worker.getInventoryCitizen(), IS_BOOK);

            // With no book in the inventory, one book is fetched from the building if it holds
            // any. Otherwise a batch is requested without returning, so draining still goes ahead.
            if (booksInInv <= 0) {
                final int booksInBuilding = InventoryUtils.hasBuildingEnoughElseCount(this.building, IS_BOOK, 1);
                if (booksInBuilding > 0) {
                    this.needsCurrently = new Tuple<>(IS_BOOK, 1);
                    cir.setReturnValue(AIWorkerState.GATHERING_REQUIRED_MATERIALS);
                    return;
                }

                this.checkIfRequestForItemExistOrCreateAsync(new ItemStack(Items.BOOK, 1), batchSize, 1, false);
            }

            final BlockPos posToDrainFrom = EnchanterWorkHelper.selectBuildingToDrainFrom(
                this.worker,
                this.building);
            // No station to drain from means there is nothing to do this round.
            if (posToDrainFrom == null) {
                cir.setReturnValue(AIWorkerState.IDLE);
                return;
            }

            this.job.setBuildingToDrainFrom(posToDrainFrom);
            selteNex$shouldGainMoreMana = false;
            cir.setReturnValue(AIWorkerState.ENCHANTER_DRAIN);
            return;
        }

        if (EnchanterWorkHelper.isAncientTomeCraftingDisabled(this.building)) {
            cir.setReturnValue(AIWorkerState.ENCHANT);
            return;
        }

        final int tomesInInv = InventoryUtils.getItemCountInItemHandler(this.worker.getInventoryCitizen(), IS_ANCIENT_TOME);
        // Tome handling copies the book path, but when a request is made it also sets the mana
        // flag and goes idle instead of enchanting.
        if (tomesInInv <= 0) {
            final int tomesInBuilding = InventoryUtils.hasBuildingEnoughElseCount(this.building, IS_ANCIENT_TOME, 1);
            if (tomesInBuilding > 0) {
                this.needsCurrently = new Tuple<>(IS_ANCIENT_TOME, 1);
                cir.setReturnValue(AIWorkerState.GATHERING_REQUIRED_MATERIALS);
                return;
            }

            this.checkIfRequestForItemExistOrCreateAsync(new ItemStack(ModItems.ancientTome, 1), batchSize, 1, false);
            selteNex$shouldGainMoreMana = true;
            cir.setReturnValue(AIWorkerState.IDLE);
            return;
        }

        // Reached only when a tome is already in the inventory.
        cir.setReturnValue(AIWorkerState.ENCHANT);
    }

    /**
     * Replaces the drain cycle, optionally draining the station directly when no worker comes close enough.
     *
     * @param cir current return wrapper
     */
    @Inject(method = "gatherAndDrain", at = @At("HEAD"), cancellable = true)
    private void selteNex$onGatherAndDrain(final CallbackInfoReturnable<IAIState> cir) {
        if (!EnchanterWorkHelper.isEnhancedEnchanterEnabled() || this.building == null) {
            return;
        }

        // Returns IDLE without calling resetDraining, because there is no target to clean up.
        if (this.job.getPosToDrainFrom() == null) {
            cir.setReturnValue(AIWorkerState.IDLE);
            return;
        }

        final IBuilding buildingWorker = this.building
                .getColony()
                .getServerBuildingManager()
            .getBuilding(this.job.getPosToDrainFrom());
        // The stored station no longer resolves to a building, so draining is reset and the
        // position is removed from the stations module.
        if (buildingWorker == null) {
            this.resetDraining();
            final EnchanterStationsModule module = this.building
                    .getFirstModuleOccurance(EnchanterStationsModule.class);
            if (module != null) {
                module.removeWorker(this.job.getPosToDrainFrom());
            }
            cir.setReturnValue(AIWorkerState.IDLE);
            return;
        }
        // While still walking to the station, the current state is kept.
        if (!this.walkToBuilding(buildingWorker)) {
            cir.setReturnValue(this.getState());
            return;
        }

        if (this.citizenToGatherFrom == null) {
            final List<AbstractEntityCitizen> workers = new ArrayList<>();
            // Only citizens whose entity is loaded are collected; if none are, draining is reset
            // and work starts over.
            for (final ICitizenData citizen : buildingWorker.getAllAssignedCitizen()) {
                citizen.getEntity().ifPresent(workers::add);
            }

            if (workers.isEmpty()) {
                this.resetDraining();
                cir.setReturnValue(AIWorkerState.START_WORKING);
                return;
            }

            // Picks at random when there is more than one candidate. progressTicks is reset so the
            // next call runs the tick-zero distance check.
            final AbstractEntityCitizen selected = workers.size() > 1
                    ? workers.get(this.worker.getRandom().nextInt(workers.size()))
                    : workers.getFirst();
            this.citizenToGatherFrom = selected.getCitizenData();
            this.progressTicks = 0;
            cir.setReturnValue(this.getState());
            return;
        }

        // The chosen citizen's entity has unloaded, so it is cleared and a new one is picked on
        // the next call.
        if (this.citizenToGatherFrom.getEntity().isEmpty()) {
            this.citizenToGatherFrom = null;
            cir.setReturnValue(this.getState());
            return;
        }

        // progressTicks stays 0 while the cook waits, because each wait returns before the
        // increment; the distance check therefore repeats until the citizen comes close or
        // incrementWaitingTicks returns false.
        if (this.progressTicks == 0) {
            selteNex$gatherWithoutCitizen = false;
            if (BlockPosUtil.getDistance2D(this.citizenToGatherFrom.getEntity().get().blockPosition(), this.worker.blockPosition()) > MIN_DISTANCE_TO_DRAIN) {
                if (this.job.incrementWaitingTicks()) {
                    cir.setReturnValue(this.getState());
                    return;
                }

                // Once waiting has ended with the citizen still too far away, config decides
                // between giving up and draining the station directly.
                if (!SelteNexConfig.FURNACE_AND_CRAFT.allowEnchanterAutonomousDrain.get()) {
                    this.resetDraining();
                    cir.setReturnValue(AIWorkerState.IDLE);
                    return;
                }

                selteNex$gatherWithoutCitizen = true;
            }
        }

        // Starting from 0, the cycle animates for MAX_PROGRESS_TICKS - 1 calls and finishes on the
        // call where progressTicks reaches MAX_PROGRESS_TICKS.
        this.progressTicks++;
        if (this.progressTicks < MAX_PROGRESS_TICKS) {
            final Vec3 start = this.worker.position().add(0.0, 2.0, 0.0);
            // When draining without the citizen, the particles aim at the station's center instead
            // of the citizen; both points are raised two blocks.
            final Vec3 goal = selteNex$gatherWithoutCitizen
                    ? this.job.getPosToDrainFrom().getCenter().add(0.0, 2.0, 0.0)
                    : this.citizenToGatherFrom.getEntity().get().position().add(0.0, 2.0, 0.0);

            // Here progressTicks is always below MAX_PROGRESS_TICKS, so the modulo gives
            // progressTicks itself as the stream's progress.
            new StreamParticleEffectMessage(start, goal, ParticleTypes.ENCHANT, this.progressTicks % MAX_PROGRESS_TICKS, MAX_PROGRESS_TICKS)
                    .sendToTrackingEntity(this.worker);
            new CircleParticleEffectMessage(start, ParticleTypes.HAPPY_VILLAGER, this.progressTicks).sendToTrackingEntity(this.worker);
            WorkerUtil.faceBlock(BlockPos.containing(goal), this.worker);
            this.worker.swing(this.worker.getRandom().nextBoolean() ? InteractionHand.MAIN_HAND : InteractionHand.OFF_HAND);
            cir.setReturnValue(this.getState());
            return;
        }

        // Passes the autonomous flag so the helper knows whether a citizen took part in this
        // drain.
        EnchanterWorkHelper.completeDrainCycle(
            this.world,
            this.worker,
            this.building,
            this.job,
            this.citizenToGatherFrom,
            this.getSecondarySkillLevel(),
            selteNex$gatherWithoutCitizen,
            XP_PER_DRAIN);
        // Reset comes after completion, so the helper still sees the chosen citizen and the drain
        // position.
        this.resetDraining();
        cir.setReturnValue(AIWorkerState.IDLE);
    }
}
