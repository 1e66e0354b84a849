/*
 * Changes the hospital healer's work so that injured citizens count as patients and heal amounts
 * are recalculated. Injured citizens are registered in the hospital just before decide reads its
 * patient list. The isSick checks in decide, requestCure and cure are then answered by
 * needsHospitalTreatment, so those citizens are treated. Heal calls for players in curePlayer and
 * for citizens in wander go through computeCorrectedHealAmount.
 */
package com.seltenex.mixin.workers.healer;

import com.seltenex.workers.healer.HealerWorkOptimizer;
import com.minecolonies.api.entity.ai.statemachine.states.IAIState;
import com.minecolonies.api.entity.citizen.citizenhandlers.ICitizenDiseaseHandler;
import com.minecolonies.core.colony.buildings.workerbuildings.BuildingHospital;
import com.minecolonies.core.colony.jobs.JobHealer;
import com.minecolonies.core.entity.ai.workers.AbstractEntityAIBasic;
import com.minecolonies.core.entity.ai.workers.service.EntityAIWorkHealer;
import com.minecolonies.core.entity.citizen.EntityCitizen;

import net.minecraft.world.entity.player.Player;

import org.jetbrains.annotations.NotNull;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = EntityAIWorkHealer.class, remap = false)
public abstract class EntityAIWorkHealerMixin extends AbstractEntityAIBasic<JobHealer, BuildingHospital> {

    protected EntityAIWorkHealerMixin(@NotNull final JobHealer job) {
        super(job);
    }

    /**
     * Injecting at the getPatients call runs registration just before each call to it in decide,
     * so newly registered patients appear in the list that decide reads.
     */
    @Inject(method = "decide", at = @At(value = "INVOKE", target = "Lcom/minecolonies/core/colony/buildings/workerbuildings/BuildingHospital;getPatients()Ljava/util/List;"))
    private void seltenex$registerInjuredPatients(CallbackInfoReturnable<IAIState> cir) {
        HealerWorkOptimizer.registerInjuredPatientsInHospital(this.building, world);
    }

    /**
     * With no ordinal given, every isSick call in the three listed methods is replaced. Each one
     * is answered by needsHospitalTreatment on the same disease handler.
     */
    @Redirect(method = {"decide", "requestCure", "cure"}, at = @At(value = "INVOKE", target = "Lcom/minecolonies/api/entity/citizen/citizenhandlers/ICitizenDiseaseHandler;isSick()Z"))
    private boolean seltenex$treatInjuredAsNeedingCare(final ICitizenDiseaseHandler handler) {
        return HealerWorkOptimizer.needsHospitalTreatment(handler);
    }

    @Redirect(method = "curePlayer", at = @At(value = "INVOKE", target = "Lnet/minecraft/world/entity/player/Player;heal(F)V"))
    private void seltenex$healPlayerProperly(final Player player, final float vanillaAmount) {
        player.heal(HealerWorkOptimizer.computeCorrectedHealAmount(player, this.building, vanillaAmount));
    }

    @Redirect(method = "wander", at = @At(value = "INVOKE", target = "Lcom/minecolonies/core/entity/citizen/EntityCitizen;heal(F)V"))
    private void seltenex$healRemoteCitizenProperly(final EntityCitizen citizen, final float vanillaAmount) {
        citizen.heal(HealerWorkOptimizer.computeCorrectedHealAmount(citizen, this.building, vanillaAmount));
    }

}
