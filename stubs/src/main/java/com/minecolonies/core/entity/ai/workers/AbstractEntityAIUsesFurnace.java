// Stand-in for the colony mod's AbstractEntityAIUsesFurnace: the base of worker AIs that smelt in furnaces.
package com.minecolonies.core.entity.ai.workers;

import com.minecolonies.core.colony.buildings.AbstractBuilding;
import com.minecolonies.core.colony.jobs.AbstractJob;

public abstract class AbstractEntityAIUsesFurnace<J extends AbstractJob<?, J>, B extends AbstractBuilding> extends AbstractEntityAISkill<J, B> {
    protected AbstractEntityAIUsesFurnace(J job) {
        super(job);
    }
}
