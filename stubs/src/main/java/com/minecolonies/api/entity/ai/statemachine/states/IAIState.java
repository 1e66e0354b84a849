// Stand-in for the colony mod's IAIState: a state of a worker AI.
package com.minecolonies.api.entity.ai.statemachine.states;

public interface IAIState extends IState {
}
