// Stand-in for the colony mod's Constants: its resource namespace.
package com.minecolonies.api.util.constant;

public final class Constants {
    /** The namespace of the colony mod's ids and assets. */
    public static final String MOD_ID = "minecolonies";

    private Constants() {
    }
}
