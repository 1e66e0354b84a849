// Stand-in for the colony mod's EntityAIEatTask: a citizen's meal routine and its states. Only the shared
// parts so far: the citizen it feeds and the states others return.
package com.minecolonies.core.entity.ai.minimal;

import com.minecolonies.api.entity.ai.statemachine.states.IState;
import com.minecolonies.core.entity.citizen.EntityCitizen;

public class EntityAIEatTask {
    private final EntityCitizen citizen;

    public EntityAIEatTask(EntityCitizen citizen) {
        this.citizen = citizen;
    }

    /** The steps of a meal. */
    public enum EatingState implements IState {
        GO_TO_HUT,
        EAT,
        DONE
    }
}
