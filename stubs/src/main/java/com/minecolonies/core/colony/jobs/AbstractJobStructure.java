// Stand-in for the colony mod's AbstractJobStructure: a job that builds or digs structures.
package com.minecolonies.core.colony.jobs;

import com.minecolonies.api.colony.ICitizenData;

public abstract class AbstractJobStructure<AI, J extends AbstractJobStructure<AI, J>> extends AbstractJob<AI, J> {
    protected AbstractJobStructure(ICitizenData entity) {
        super(entity);
    }
}
