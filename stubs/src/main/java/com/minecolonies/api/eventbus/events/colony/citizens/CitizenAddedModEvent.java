// Stand-in for the colony mod's CitizenAddedModEvent: a citizen joined a colony, and how.
package com.minecolonies.api.eventbus.events.colony.citizens;

import com.minecolonies.api.colony.ICitizenData;
import com.minecolonies.api.eventbus.IModEvent;

/**
 * Only HIRED exists here; the colony mod's enum names further sources.
 */
public class CitizenAddedModEvent implements IModEvent {
    public enum CitizenAddedSource {
        HIRED
    }

    private final ICitizenData citizen;
    private final CitizenAddedSource source;

    public CitizenAddedModEvent(ICitizenData citizen, CitizenAddedSource source) {
        this.citizen = citizen;
        this.source = source;
    }

    public ICitizenData getCitizen() {
        return citizen;
    }

    public CitizenAddedSource getSource() {
        return source;
    }
}
