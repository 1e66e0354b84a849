// Stand-in for the colony mod's AIWorkerState: the states the worker AIs move through.
package com.minecolonies.api.entity.ai.statemachine.states;

public enum AIWorkerState implements IAIState {
    IDLE,
    START_WORKING,
    DECIDE,
    INVENTORY_FULL,
    DUMPING,
    GATHERING_REQUIRED_MATERIALS,
    GET_RECIPE,
    CRAFT,
    PICKUP,
    LOAD_STRUCTURE,
    COOK_SERVE_FOOD_TO_CITIZEN,
    BEEKEEPER_HARVEST,
    HERDER_BREED,
    COWBOY_MILK,
    COWBOY_STEW,
    ENCHANTER_DRAIN,
    ENCHANT,
    GUARD_FLEE,
    GUARD_PATROL,
    GUARD_SLEEP,
    GUARD_WAKE,
    REQUEST_CURE,
    CURE,
    CURE_PLAYER,
    WANDER,
    STUDY,
    START_USING_FURNACE,
    PREPARE_DELIVERY,
    DELIVERY,
    /** A structure worker steps through its structure. */
    BUILDING_STEP,
    UNDERTAKER_RESURRECT
}
