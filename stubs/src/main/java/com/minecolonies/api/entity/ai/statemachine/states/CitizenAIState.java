// Stand-in for the colony mod's CitizenAIState: the states of a citizen's own AI (idle, or at its job).
package com.minecolonies.api.entity.ai.statemachine.states;

public enum CitizenAIState implements IState {
    IDLE,
    WORK
}
