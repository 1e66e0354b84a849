package com.seltenex.workers.researcher;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.minecolonies.api.entity.ai.statemachine.states.AIWorkerState;
import com.minecolonies.api.entity.citizen.Skill;
import com.minecolonies.api.research.ILocalResearch;
import com.minecolonies.api.research.ILocalResearchTree;
import com.minecolonies.api.research.effects.IResearchEffectManager;
import com.minecolonies.core.colony.buildings.workerbuildings.BuildingUniversity;
import com.minecolonies.core.colony.jobs.JobResearch;
import com.minecolonies.core.entity.ai.workers.education.EntityAIWorkResearcher;
import com.seltenex.testsupport.WorkersTwoWorld;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;

import org.junit.jupiter.api.Test;

class ResearcherWorkTest {
    /** A research that finishes after the given number of steps. */
    static class Research implements ILocalResearch {
        int steps;
        final int needed;

        Research(int needed) {
            this.needed = needed;
        }

        @Override
        public ResourceLocation getBranch() {
            return ResourceLocation.fromNamespaceAndPath("test", "branch");
        }

        @Override
        public ResourceLocation getId() {
            return ResourceLocation.fromNamespaceAndPath("test", "research");
        }

        @Override
        public boolean isFinished() {
            return steps >= needed;
        }

        @Override
        public boolean research(IResearchEffectManager effects, ILocalResearchTree tree) {
            return ++steps == needed;
        }
    }

    @Test
    void theStudyDelayScalesWithKnowledgeAndSkillMayGrantABonusStep() {
        final WorkersTwoWorld w = new WorkersTwoWorld();
        final BuildingUniversity university = w.building(new BuildingUniversity(w.colony, new BlockPos(0, 64, 0)), 1);
        final JobResearch job = w.worker(university, new BlockPos(1, 64, 0));
        final EntityAIWorkResearcher ai = new EntityAIWorkResearcher(job);
        final Research research = new Research(2);
        w.colony.getResearchManager().getResearchTree().addResearch(research.getBranch(), research);

        // Knowledge 10 takes 180 ticks off the 1200; knowledge and mana of 100 together make the bonus step certain.
        WorkersTwoWorld.skill(job.getCitizen(), Skill.Knowledge, 10);
        WorkersTwoWorld.skill(job.getCitizen(), Skill.Mana, 90);
        assertEquals(AIWorkerState.START_WORKING, ai.study());
        assertEquals(1020, ai.getStateAI().getCurrentDelay());
        assertEquals(2, research.steps);
        assertEquals(1, university.getFinishedResearch().size());

        // Never below 200 ticks.
        WorkersTwoWorld.skill(job.getCitizen(), Skill.Knowledge, 90);
        ai.study();
        assertEquals(200, ai.getStateAI().getCurrentDelay());
    }
}
