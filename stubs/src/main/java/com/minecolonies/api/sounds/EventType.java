// Stand-in for the colony mod's EventType: the kinds of things a citizen says something about.
package com.minecolonies.api.sounds;

public enum EventType {
    DANGER,
    SICKNESS,
    UNHAPPY,
    OFF_TO_BED,
    GENERAL,
    SATURATION_LOW,
    SATURATION_HIGH,
    BAD_WEATHER,
    MISSING_EQUIPMENT,
    GOOD_HOUSING,
    BAD_HOUSING,
    INTERACTION,
    GREETING,
    FAREWELL,
    SUCCESS,
    HAPPY,
    NOISE
}
