// Stand-in for the colony mod's CombatAIStates: the states of a fighter's combat.
package com.minecolonies.api.entity.ai.combat;

import com.minecolonies.api.entity.ai.statemachine.states.IAIState;

public enum CombatAIStates implements IAIState {
    NO_TARGET,
    ATTACKING
}
