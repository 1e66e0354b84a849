// Stand-in for the colony mod's AbstractJobGuard: a guard's job, which may be asleep on duty.
package com.minecolonies.core.colony.jobs;

import com.minecolonies.api.colony.ICitizenData;
import com.minecolonies.api.entity.ai.ITickingStateAI;

public abstract class AbstractJobGuard<J extends AbstractJobGuard<J>> extends AbstractJob<ITickingStateAI, J> {
    private boolean asleep;

    protected AbstractJobGuard(ICitizenData entity) {
        super(entity);
    }

    public boolean isAsleep() {
        return asleep;
    }

    public void setAsleep(boolean asleep) {
        this.asleep = asleep;
    }
}
