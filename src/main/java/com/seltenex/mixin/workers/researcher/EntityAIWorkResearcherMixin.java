/*
 * Hooks the end of the researcher's study step. When that step has just returned START_WORKING,
 * the delay is set to a value the researcher helper computes from the worker, job, building and a
 * base of 1200 ticks. For any other return value the delay is left as it was.
 */
package com.seltenex.mixin.workers.researcher;

import com.seltenex.workers.researcher.ResearcherWorkHelper;
import com.minecolonies.api.entity.ai.statemachine.states.AIWorkerState;
import com.minecolonies.api.entity.ai.statemachine.states.IAIState;
import com.minecolonies.core.colony.buildings.workerbuildings.BuildingUniversity;
import com.minecolonies.core.colony.jobs.JobResearch;
import com.minecolonies.core.entity.ai.workers.AbstractEntityAIInteract;
import com.minecolonies.core.entity.ai.workers.education.EntityAIWorkResearcher;

import org.jetbrains.annotations.NotNull;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Adjusts the Researcher's delay after studying at the bookshelf.
 */
@Mixin(value = EntityAIWorkResearcher.class, remap = false)
public abstract class EntityAIWorkResearcherMixin extends AbstractEntityAIInteract<JobResearch, BuildingUniversity> {

    /**
     * This constructor exists only to satisfy the superclass constructor.
     */
    protected EntityAIWorkResearcherMixin(@NotNull JobResearch job) {
        super(job);
    }

    /**
     * After a completed study, the helper computes the delay from a base of 1200 ticks.
     */
    @Inject(
            method = "study",
            at = @At("RETURN"))
    private void selteNex$onStudyReturn(CallbackInfoReturnable<IAIState> cir) {
        // Reference comparison works here because AIWorkerState values are enum constants. The
        // hook runs at RETURN, so this setDelay comes after anything study itself did.
        if (cir.getReturnValue() == AIWorkerState.START_WORKING) {
            // The base of 1200 ticks is one minute at Minecraft's standard 20 ticks per second.
            setDelay(ResearcherWorkHelper.onCompleteBookshelfStudy(worker, job, building, 1200));
        }
    }
}
