/*
 * Drives single study steps of the researcher AI against a registered research. It checks the
 * delay each step sets, the progress made, the finished count, and the lower bound of the delay.
 */
package com.seltenex.workers.researcher;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.minecolonies.api.entity.ai.statemachine.states.AIWorkerState;
import com.minecolonies.api.entity.citizen.Skill;
import com.minecolonies.core.colony.buildings.workerbuildings.BuildingUniversity;
import com.minecolonies.core.colony.jobs.JobResearch;
import com.minecolonies.core.entity.ai.workers.education.EntityAIWorkResearcher;
import com.minecolonies.core.research.LocalResearch;
import com.seltenex.testsupport.HutWorkerWorld;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;

import org.junit.jupiter.api.Test;

class ResearcherWorkTest {
    @Test
    void theStudyDelayScalesWithKnowledgeAndSkillMayGrantABonusStep() {
        final HutWorkerWorld w = new HutWorkerWorld();
        final BuildingUniversity university = w.building(new BuildingUniversity(w.colony, new BlockPos(0, 64, 0)), 1);
        final JobResearch job = w.worker(university, new BlockPos(1, 64, 0));
        final EntityAIWorkResearcher ai = new EntityAIWorkResearcher(job);
        // The research is added to the colony's tree under its own branch, so the study step has
        // something to advance.
        final LocalResearch research =
                new LocalResearch(ResourceLocation.fromNamespaceAndPath("test", "research"), ResourceLocation.fromNamespaceAndPath("test", "branch"), 2);
        w.colony.getResearchManager().getResearchTree().addResearch(research.getBranch(), research);

        // Knowledge 10 takes 180 ticks off the 1200; knowledge and mana of 100 together make the bonus step certain.
        HutWorkerWorld.skill(job.getCitizen(), Skill.Knowledge, 10);
        HutWorkerWorld.skill(job.getCitizen(), Skill.Mana, 90);
        // One study call returns START_WORKING and sets the delay before the next step.
        assertEquals(AIWorkerState.START_WORKING, ai.study());
        // 1200 - 180 = 1020 ticks.
        assertEquals(1020, ai.getStateAI().getCurrentDelay());
        // Progress of 2 after one call shows the bonus step was added to the regular one.
        assertEquals(2, research.getProgress());
        // The university then counts one finished research.
        assertEquals(1, university.getFinishedResearch().size());

        // Never below 200 ticks.
        HutWorkerWorld.skill(job.getCitizen(), Skill.Knowledge, 90);
        ai.study();
        assertEquals(200, ai.getStateAI().getCurrentDelay());
    }
}
