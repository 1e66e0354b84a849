// Stand-in for the colony mod's AbstractEntityAISkill: a worker AI that knows its worker's skill levels for
// the job (the worker module's primary and secondary skills).
package com.minecolonies.core.entity.ai.workers;

import com.minecolonies.core.colony.buildings.AbstractBuilding;
import com.minecolonies.core.colony.buildings.modules.WorkerBuildingModule;
import com.minecolonies.core.colony.jobs.AbstractJob;

public abstract class AbstractEntityAISkill<J extends AbstractJob<?, J>, B extends AbstractBuilding> extends AbstractEntityAIBasic<J, B> {
    protected AbstractEntityAISkill(J job) {
        super(job);
    }

    /** The level of the primary skill; 1 without a worker module. */
    protected int getPrimarySkillLevel() {
        final WorkerBuildingModule module = getModuleForJob();
        return module == null ? 1 : job.getCitizen().getCitizenSkillHandler().getLevel(module.getPrimarySkill());
    }

    /** The level of the secondary skill; 1 without a worker module. */
    protected int getSecondarySkillLevel() {
        final WorkerBuildingModule module = getModuleForJob();
        return module == null ? 1 : job.getCitizen().getCitizenSkillHandler().getLevel(module.getSecondarySkill());
    }
}
