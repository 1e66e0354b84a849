// Stand-in for the colony mod's EntityAIWorkResearcher: the researcher studies at the university. A study
// advances a random research in progress by one step (another with a mana left, which it spends), gives
// Knowledge experience and is followed by a minute's rest.
package com.minecolonies.core.entity.ai.workers.education;

import java.util.List;

import com.minecolonies.api.colony.IColony;
import com.minecolonies.api.entity.ai.statemachine.states.AIWorkerState;
import com.minecolonies.api.entity.ai.statemachine.states.IAIState;
import com.minecolonies.api.entity.ai.statemachine.tickratestatemachine.TickingTransition;
import com.minecolonies.api.research.ILocalResearch;
import com.minecolonies.core.colony.buildings.workerbuildings.BuildingUniversity;
import com.minecolonies.core.colony.jobs.JobResearch;
import com.minecolonies.core.entity.ai.workers.AbstractEntityAIInteract;

import net.minecraft.world.InteractionHand;

public class EntityAIWorkResearcher extends AbstractEntityAIInteract<JobResearch, BuildingUniversity> {
    /** Ticks the researcher rests after a study. */
    public static final int STUDY_DELAY = 1200;
    public static final double XP_PER_STUDY = 2.0;

    public EntityAIWorkResearcher(JobResearch job) {
        super(job);
        registerTarget(new TickingTransition<>(AIWorkerState.START_WORKING, () -> AIWorkerState.STUDY));
        registerTarget(new TickingTransition<>(AIWorkerState.STUDY, this::study));
    }

    /** Walks to the university and studies there; START_WORKING once done. */
    public IAIState study() {
        if (!walkToBuilding()) {
            return getState();
        }
        worker.swing(InteractionHand.MAIN_HAND);
        advanceResearch();
        if (job.getCurrentMana() > 0) {
            job.setCurrentMana(job.getCurrentMana() - 1);
            advanceResearch();
        }
        worker.getCitizenExperienceHandler().addExperience(XP_PER_STUDY);
        incrementActionsDoneAndDecSaturation();
        setDelay(STUDY_DELAY);
        return AIWorkerState.START_WORKING;
    }

    private void advanceResearch() {
        final IColony colony = building.getColony();
        final List<ILocalResearch> inProgress = colony.getResearchManager().getResearchTree().getResearchInProgress();
        if (inProgress.isEmpty()) {
            return;
        }
        final ILocalResearch research = inProgress.get(worker.getRandom().nextInt(inProgress.size()));
        if (research.research(colony.getResearchManager().getResearchEffects(), colony.getResearchManager().getResearchTree())) {
            building.onSuccess(research);
        }
        colony.getResearchManager().markDirty();
    }
}
