// Stand-in for the colony mod's TickRateStateMachine: the plain state machine behind the citizen and worker AIs.
// Transitions added later are tried first, so a subclass's transition for a state comes before its base's.
package com.minecolonies.api.entity.ai.statemachine.tickratestatemachine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.minecolonies.api.entity.ai.statemachine.states.IState;

public class TickRateStateMachine<S extends IState> implements ITickRateStateMachine<S> {
    private final S initialState;
    private S state;
    private final List<TickingTransition<S>> anyStateTransitions = new ArrayList<>();
    private final Map<S, List<TickingTransition<S>>> stateTransitions = new HashMap<>();
    private long tickCount;
    private int currentDelay;

    public TickRateStateMachine(S initialState) {
        this.initialState = initialState;
        this.state = initialState;
    }

    @Override
    public S getState() {
        return state;
    }

    @Override
    public void addTransition(TickingTransition<S> transition) {
        if (transition.getState() == null) {
            anyStateTransitions.add(0, transition);
        } else {
            stateTransitions.computeIfAbsent(transition.getState(), s -> new ArrayList<>()).add(0, transition);
        }
    }

    /**
     * In this stub, an exception thrown by a transition leaves tick uncaught. The colony mod's
     * state machine instead takes an exception handler in its constructor and passes such a
     * runtime exception to it.
     */
    @Override
    public void tick() {
        if (currentDelay > 0) {
            currentDelay--;
            return;
        }
        tickCount++;
        for (final TickingTransition<S> transition : anyStateTransitions) {
            if (run(transition)) {
                return;
            }
        }
        for (final TickingTransition<S> transition : List.copyOf(stateTransitions.getOrDefault(state, List.of()))) {
            if (run(transition)) {
                return;
            }
        }
    }

    private boolean run(TickingTransition<S> transition) {
        if (tickCount % transition.getTickRate() != 0 || !transition.checkCondition()) {
            return false;
        }
        final S next = transition.getNextState();
        if (next != null) {
            state = next;
        }
        return true;
    }

    @Override
    public void reset() {
        state = initialState;
        currentDelay = 0;
    }

    @Override
    public void setCurrentDelay(int ticks) {
        this.currentDelay = Math.max(0, ticks);
    }

    @Override
    public int getCurrentDelay() {
        return currentDelay;
    }
}
