// Stand-in for the colony mod's ITickRateStateMachine: a state, its transitions and a delay, ticked by its owner.
package com.minecolonies.api.entity.ai.statemachine.tickratestatemachine;

import com.minecolonies.api.entity.ai.statemachine.states.IState;

public interface ITickRateStateMachine<S extends IState> {
    S getState();

    /** Adds a transition, tried before those added earlier. */
    void addTransition(TickingTransition<S> transition);

    /** Runs the first transition for any state, else for the current state, that is due and whose condition holds. */
    void tick();

    /** Back to the initial state, with no delay. */
    void reset();

    /** Skips the next ticks ticks. */
    void setCurrentDelay(int ticks);

    int getCurrentDelay();
}
