package com.seltenex.mixin.workers.netherworker;

import com.seltenex.workers.netherworker.NetherWorkerExpeditionHelper;
import com.minecolonies.api.entity.ai.statemachine.states.IAIState;
import com.minecolonies.core.colony.buildings.workerbuildings.BuildingNetherWorker;
import com.minecolonies.core.colony.jobs.JobNetherWorker;
import com.minecolonies.core.entity.ai.workers.crafting.AbstractEntityAICrafting;
import com.minecolonies.core.entity.ai.workers.production.EntityAIWorkNether;

import org.jetbrains.annotations.NotNull;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Nether expedition: hooks into {@link EntityAIWorkNether#stayInNether} so the expedition helper
 * can act on the worker during the stay in the Nether.
 */
@Mixin(value = EntityAIWorkNether.class, remap = false)
public abstract class EntityAIWorkNetherMixin extends AbstractEntityAICrafting<JobNetherWorker, BuildingNetherWorker> {
    /**
     * Exists only to satisfy the superclass constructor; the target class's constructor is what
     * runs.
     */
    protected EntityAIWorkNetherMixin(@NotNull final JobNetherWorker job) {
        super(job);
    }

    /**
     * Injects right before MineColonies checks whether the nether worker is dead or dying.
     */
    @Inject(
            method = "stayInNether",
            at = @At(
                    value = "INVOKE",
                    target = "Lcom/minecolonies/api/entity/citizen/AbstractEntityCitizen;isDeadOrDying()Z"
            ))
    private void selteNex$onBeforeCheckDeadOrDying(CallbackInfoReturnable<IAIState> cir) {
        // Fires before each isDeadOrDying call in stayInNether, so helper changes to the worker
        // are in place before the check reads it. Not cancellable, so the check and its returned
        // state are unchanged.
        NetherWorkerExpeditionHelper.ensureExpeditionSurvival(worker);
    }
}
