/*
 * Shortens a researcher's bookshelf study delay by Knowledge level. When the researcher has no
 * mana left or no job, it may also push one in-progress colony research forward by an extra step.
 * The vanilla delay is returned unchanged when scaling is disabled or the worker has no citizen
 * data. The bonus step needs a building and a colony whose research manager and tree are present.
 */
package com.seltenex.workers.researcher;

import com.seltenex.config.SelteNexConfig;
import com.minecolonies.api.colony.IColony;
import com.minecolonies.api.entity.citizen.AbstractEntityCitizen;
import com.minecolonies.api.entity.citizen.Skill;
import com.minecolonies.api.research.ILocalResearch;
import com.minecolonies.core.colony.buildings.workerbuildings.BuildingUniversity;
import com.minecolonies.core.colony.jobs.JobResearch;

import java.util.List;

import org.jetbrains.annotations.Nullable;

public final class ResearcherWorkHelper
{
    /**
     * Lowest delay the scaled result can reach, in ticks.
     */
    private static final int MIN_STUDY_DELAY_TICKS = 200;
    private static final int DELAY_REDUCTION_PER_LEVEL = 18;

    private ResearcherWorkHelper()
    {
    }

    public static int onCompleteBookshelfStudy(@Nullable final AbstractEntityCitizen worker,
      @Nullable final JobResearch job,
      @Nullable final BuildingUniversity building,
      final int vanillaDelay)
    {
        if (!SelteNexConfig.CITIZEN_COMMON.enableResearcherSkillScaling.get()
          || worker == null
          || worker.getCitizenData() == null)
        {
            return vanillaDelay;
        }

        // Both skill levels are clamped to at least 1, so the bonus and reduction always use
        // positive values.
        final int knowledgeLevel = Math.max(1, worker.getCitizenData().getCitizenSkillHandler().getLevel(Skill.Knowledge));
        final int manaLevel = Math.max(1, worker.getCitizenData().getCitizenSkillHandler().getLevel(Skill.Mana));

        // The bonus step is tried only with a building and when the job is missing or out of mana.
        if (building != null && (job == null || job.getCurrentMana() <= 0))
        {
            final IColony colony = building.getColony();
            if (colony != null
              && colony.getResearchManager() != null
              && colony.getResearchManager().getResearchTree() != null)
            {
                final List<ILocalResearch> inProgress = colony.getResearchManager().getResearchTree().getResearchInProgress();
                if (!inProgress.isEmpty())
                {
                    // Skill-based chance to advance a random in-progress research by one extra step.
                    final double bonusChance = Math.min(1.0D, 0.20D + (knowledgeLevel + manaLevel) * 0.008D);
                    // Knowledge 10 and Mana 10 give 0.20 + 20 × 0.008 = 0.36; the chance reaches
                    // 1.0 once the two levels sum to 100.
                    if (worker.getRandom().nextDouble() < bonusChance)
                    {
                        final ILocalResearch research = inProgress.get(worker.getRandom().nextInt(inProgress.size()));
                        // The research is looked up again in the tree by branch and id. Success is
                        // reported to the building only when research() returns true, but the
                        // manager is marked dirty whenever a roll succeeds.
                        final ILocalResearch treeEntry = colony.getResearchManager().getResearchTree().getResearch(research.getBranch(), research.getId());
                        if (treeEntry != null && treeEntry.research(colony.getResearchManager().getResearchEffects(), colony.getResearchManager().getResearchTree()))
                        {
                            building.onSuccess(research);
                        }
                        colony.getResearchManager().markDirty();
                    }
                }
            }
        }

        // A vanilla delay of 600 with Knowledge 10 gives 600 − 180 = 420; with Knowledge 30 the
        // result is clamped to 200. A vanilla delay below 200 is raised to 200.
        return Math.max(MIN_STUDY_DELAY_TICKS, vanillaDelay - (knowledgeLevel * DELAY_REDUCTION_PER_LEVEL));
    }
}
