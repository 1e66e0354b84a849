// Stand-in for the colony mod's ITickingStateAI: an AI run by a tick-rate state machine.
package com.minecolonies.api.entity.ai;

import com.minecolonies.api.entity.ai.statemachine.states.IAIState;
import com.minecolonies.api.entity.ai.statemachine.tickratestatemachine.ITickRateStateMachine;

public interface ITickingStateAI {
    /** One tick of the AI: one step of its state machine. */
    void tick();

    ITickRateStateMachine<IAIState> getStateAI();

    /** Back to the AI's initial state. */
    void resetAI();
}
