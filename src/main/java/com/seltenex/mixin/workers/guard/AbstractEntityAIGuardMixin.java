/*
 * Extends the guard worker AI with combat swarm detection, a different patrol route, sleep
 * suppression, a close-range wake-up and a low-health retreat. Each injection hands its decision
 * to GuardPatrolAndSwarmHelper or GuardCombatAndDutyHelper. Setting a value on the callback at
 * HEAD skips the rest of the original method, and at RETURN it replaces the original result. The
 * shadowed fields are the guard AI's own state, so writing currentPatrolPoint here carries over to
 * later ticks.
 */
package com.seltenex.mixin.workers.guard;

import com.seltenex.config.SelteNexConfig;
import com.seltenex.workers.guard.GuardCombatAndDutyHelper;
import com.seltenex.workers.guard.GuardPatrolAndSwarmHelper;
import com.minecolonies.api.colony.buildings.IGuardBuilding;
import com.minecolonies.api.entity.ai.combat.CombatAIStates;
import com.minecolonies.api.entity.ai.statemachine.states.IAIState;
import com.minecolonies.api.util.BlockPosUtil;
import com.minecolonies.core.colony.buildings.AbstractBuildingGuards;
import com.minecolonies.core.colony.jobs.AbstractJobGuard;
import com.minecolonies.core.entity.ai.workers.AbstractEntityAIBasic;
import com.minecolonies.core.entity.ai.workers.guard.AbstractEntityAIGuard;
import com.minecolonies.core.entity.citizen.EntityCitizen;

import java.lang.ref.WeakReference;

import net.minecraft.core.BlockPos;

import org.jetbrains.annotations.NotNull;
import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = AbstractEntityAIGuard.class, remap = false)
public abstract class AbstractEntityAIGuardMixin<J extends AbstractJobGuard<J>, B extends AbstractBuildingGuards>
    extends AbstractEntityAIBasic<J, B> {

    @Shadow
    @Final
    protected IGuardBuilding buildingGuards;

    @Shadow
    protected WeakReference<EntityCitizen> sleepingGuard;

    @Shadow
    protected BlockPos currentPatrolPoint;

    protected AbstractEntityAIGuardMixin(@NotNull final J job) {
        super(job);
    }

    /**
     * This hook never sets a value on the callback, so swarm detection runs before every inCombat
     * call and the original combat logic still follows.
     */
    @Inject(method = "inCombat", at = @At("HEAD"))
    private void selteNex$onInCombatHead(final CallbackInfoReturnable<IAIState> cir) {
        GuardPatrolAndSwarmHelper.tickCombatSwarmDetection(this.worker, this.buildingGuards);
    }

    @Inject(method = "patrol", at = @At("HEAD"), cancellable = true)
    private void selteNex$onPatrolHead(final CallbackInfoReturnable<IAIState> cir) {
        // With both options off, the callback is left untouched and the original patrol method
        // runs unchanged.
        if (!SelteNexConfig.CITIZEN_COMMON.enableSmartGuardPatrolDispersion.get()
            && !SelteNexConfig.CITIZEN_COMMON.enableTacticalGroupResponseOnSwarmsAndRaids.get()) {
            return;
        }
        // When there is no current point, the && skips walkToSafePos, so it is never called with
        // null and arrived stays false.
        final boolean arrived = this.currentPatrolPoint != null && this.walkToSafePos(this.currentPatrolPoint);
        final BlockPos nextTarget = GuardPatrolAndSwarmHelper.selectOrUpdatePatrolPoint(
            this.worker,
            this.building,
            this.currentPatrolPoint,
            arrived
        );
        // A null target from the helper leaves the callback untouched, so the original patrol
        // method handles this tick.
        if (nextTarget != null) {
            final boolean targetChanged = !nextTarget.equals(this.currentPatrolPoint);
            this.currentPatrolPoint = nextTarget;
            if (arrived) {
                this.setCurrentDelay(10);
            }
            // If the worker has not arrived and the point is unchanged, the call above has already
            // walked toward it, so the walk is not repeated.
            if (arrived || targetChanged) {
                this.walkToSafePos(this.currentPatrolPoint);
            }
            // Setting the return value cancels the original patrol body, and the caller receives
            // null as the state.
            cir.setReturnValue(null);
        }
    }

    @Inject(method = "shouldSleep", at = @At("HEAD"), cancellable = true)
    private void selteNex$onShouldSleep(final CallbackInfoReturnable<Boolean> cir) {
        // The result is forced to false only when the helper says so; otherwise the original sleep
        // check decides.
        if (GuardCombatAndDutyHelper.shouldPreventGuardSleeping(this.worker)) {
            cir.setReturnValue(Boolean.FALSE);
        }
    }

    @Inject(method = "wakeUpGuard", at = @At("HEAD"), cancellable = true)
    private void selteNex$onWakeUpGuard(final CallbackInfoReturnable<IAIState> cir) {
        // Every failed check returns without a value, so the original wakeUpGuard runs: when the
        // reference is gone, the citizen has no guard job, or the guard is awake.
        if (this.sleepingGuard == null) {
            return;
        }
        final EntityCitizen sleepingCitizen = this.sleepingGuard.get();
        if (sleepingCitizen == null || !(sleepingCitizen.getCitizenJobHandler().getColonyJob() instanceof AbstractJobGuard<?> guardJob) || !guardJob.isAsleep()) {
            return;
        }
        // The squared-distance limit of 2.25 is 1.5 squared. A sleeper offset by (1,0,1) gives 2
        // and passes, while (1,1,1) gives 3, which falls through to the original wake-up. The
        // harmless wake-up is attempted only within this range.
        if (BlockPosUtil.getDistanceSquared(sleepingCitizen.blockPosition(), this.worker.blockPosition()) <= 2.25
            && GuardCombatAndDutyHelper.tryHarmlessWakeUpGuard(this.worker, sleepingCitizen)) {
            cir.setReturnValue(CombatAIStates.NO_TARGET);
        }
    }

    @Inject(method = "shouldFlee", at = @At("RETURN"), cancellable = true)
    private void selteNex$onShouldFlee(final CallbackInfoReturnable<Boolean> cir) {
        // This runs after the original result and only turns false or null into true; an original
        // decision to flee is never reversed.
        if (!Boolean.TRUE.equals(cir.getReturnValue())
            && GuardCombatAndDutyHelper.shouldGuardRetreatOnLowHealth(this.worker, this.buildingGuards)) {
            cir.setReturnValue(Boolean.TRUE);
        }
    }

}
