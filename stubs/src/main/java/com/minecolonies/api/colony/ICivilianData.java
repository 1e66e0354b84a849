// Stand-in for the colony mod's ICivilianData: a colony resident (citizen or visitor) by id and name.
package com.minecolonies.api.colony;

public interface ICivilianData {
    int getId();

    String getName();

    IColony getColony();

    /** Asks for the data to be saved; delay is in ticks. */
    void markDirty(int delay);
}
