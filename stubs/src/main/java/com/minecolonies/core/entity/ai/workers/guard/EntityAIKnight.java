// Stand-in for the colony mod's EntityAIKnight: a melee guard's AI.
package com.minecolonies.core.entity.ai.workers.guard;

import com.minecolonies.core.colony.buildings.AbstractBuildingGuards;
import com.minecolonies.core.colony.jobs.JobKnight;

public class EntityAIKnight extends AbstractEntityAIGuard<JobKnight, AbstractBuildingGuards> {
    public EntityAIKnight(JobKnight job) {
        super(job);
    }
}
