// Stand-in for the colony mod's EntityAIWorkNether: the nether worker's expedition. Each step away in the nether
// costs the worker health; a worker that dies there ends the expedition.
package com.minecolonies.core.entity.ai.workers.production;

import com.minecolonies.api.entity.ai.statemachine.states.AIWorkerState;
import com.minecolonies.api.entity.ai.statemachine.states.IAIState;
import com.minecolonies.core.colony.buildings.workerbuildings.BuildingNetherWorker;
import com.minecolonies.core.colony.jobs.JobNetherWorker;
import com.minecolonies.core.entity.ai.workers.crafting.AbstractEntityAICrafting;

public class EntityAIWorkNether extends AbstractEntityAICrafting<JobNetherWorker, BuildingNetherWorker> {
    /** Health an expedition step in the nether costs. */
    public static final float STEP_DAMAGE = 4.0F;

    public EntityAIWorkNether(JobNetherWorker job) {
        super(job);
    }

    /** One step of the expedition: the worker takes the step's damage; IDLE once it died, else it stays away. */
    public IAIState stayInNether() {
        worker.hurt(world.damageSources().generic(), STEP_DAMAGE);
        if (worker.isDeadOrDying()) {
            return AIWorkerState.IDLE;
        }
        return getState();
    }
}
