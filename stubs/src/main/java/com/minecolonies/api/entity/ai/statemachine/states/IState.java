// Stand-in for the colony mod's IState: a state of a state machine.
package com.minecolonies.api.entity.ai.statemachine.states;

public interface IState {
}
