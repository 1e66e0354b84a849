// Stand-in for the colony mod's TickingTransition: in a state (or in any state when the state is null),
// every tickRate ticks, when the condition holds, the supplier gives the next state.
package com.minecolonies.api.entity.ai.statemachine.tickratestatemachine;

import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import com.minecolonies.api.entity.ai.statemachine.states.IState;

import org.jetbrains.annotations.Nullable;

public class TickingTransition<S extends IState> {
    @Nullable
    private final S state;
    private final BooleanSupplier condition;
    private final Supplier<S> nextState;
    private final int tickRate;

    public TickingTransition(@Nullable S state, BooleanSupplier condition, Supplier<S> nextState, int tickRate) {
        this.state = state;
        this.condition = condition;
        this.nextState = nextState;
        this.tickRate = Math.max(1, tickRate);
    }

    /** A transition out of state that runs every tick. */
    public TickingTransition(S state, Supplier<S> nextState) {
        this(state, () -> true, nextState, 1);
    }

    /** The state the transition leaves, or null when it applies in every state. */
    @Nullable
    public S getState() {
        return state;
    }

    public boolean checkCondition() {
        return condition.getAsBoolean();
    }

    /** Runs the transition's action; null means: stay in the current state. */
    @Nullable
    public S getNextState() {
        return nextState.get();
    }

    public int getTickRate() {
        return tickRate;
    }
}
