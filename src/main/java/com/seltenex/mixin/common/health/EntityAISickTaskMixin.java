/*
 * Changes two steps of the sick-citizen AI. Each RandomSource.nextInt(int) call inside waitForCure
 * gets its bound swapped for one from CitizenHealthAndHospitalHelper. checkForCure is pre-empted
 * only when the citizen exists and has no tracked disease: the helper's injury-recovery test then
 * chooses between resetting to IDLE and going to the hut. With a tracked disease or missing
 * citizen data, the original checkForCure runs unchanged.
 */
package com.seltenex.mixin.common.health;

import com.seltenex.common.health.CitizenHealthAndHospitalHelper;
import com.minecolonies.api.colony.ICitizenData;
import com.minecolonies.api.entity.ai.statemachine.states.CitizenAIState;
import com.minecolonies.api.entity.ai.statemachine.states.IState;
import com.minecolonies.core.datalistener.model.Disease;
import com.minecolonies.core.entity.ai.minimal.EntityAISickTask;
import com.minecolonies.core.entity.citizen.EntityCitizen;

import net.minecraft.util.RandomSource;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Override {@link EntityAISickTask#waitForCure} and
 * {@link EntityAISickTask#checkForCure} to apply configurable
 * self-healing and injury recovery.
 */
@Mixin(value = EntityAISickTask.class, remap = false)
public abstract class EntityAISickTaskMixin
{
    @Shadow
    @Final
    private EntityCitizen citizen;
    
    /**
     * Shadow of the task's own reset, called before returning IDLE so the sick task's state is
     * cleared as the citizen leaves it.
     */
    @Shadow
    private void reset() {}
    
    // Redirect the self-heal RNG so we can adjust its value based on config.
    @Redirect(method = "waitForCure", at = @At(value = "INVOKE", target = "Lnet/minecraft/util/RandomSource;nextInt(I)I"))
    private int seltenex$adjustSelfHealWaitBound(final RandomSource random, final int bound)
    {
        // nextInt throws IllegalArgumentException for a bound of zero or less, so the helper's
        // bound must stay at least 1.
        final int effectiveBound = CitizenHealthAndHospitalHelper.getPatientSelfHealRandomBound(bound);
        return random.nextInt(effectiveBound);
    }

    /**
     * At HEAD with cancellable set, any setReturnValue skips the whole original body; returning
     * without setting one lets it run.
     */
    @Inject(method = "checkForCure", at = @At("HEAD"), cancellable = true)
    private void seltenex$checkInjuryRecoveryThreshold(final CallbackInfoReturnable<IState> cir) {
        // Without a citizen or its data there is nothing to check, so the original logic decides.
        if (this.citizen == null || this.citizen.getCitizenData() == null) {
            return;
        }
        final ICitizenData data = this.citizen.getCitizenData();
        final Disease disease = data.getCitizenDiseaseHandler().getDisease();
        // Let vanilla handle the case where a disease is actually being tracked.
        if (disease != null) {
            return;
        }
        // No disease tracked: decide based on injury recovery.
        if (CitizenHealthAndHospitalHelper.isRecoveredFromInjury(this.citizen)) {
            // Reset runs before IDLE is returned so no sick-task state carries over.
            reset();
            cir.setReturnValue(CitizenAIState.IDLE);
        } else {
            // Not yet recovered keeps the citizen in the sick AI by heading to the hut, instead of
            // the original cure check.
            cir.setReturnValue(EntityAISickTask.DiseaseState.GO_TO_HUT);
        }
    }
}
