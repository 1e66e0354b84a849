// Stand-in for the colony mod's MathUtils: the shared random.
package com.minecolonies.api.util;

import java.util.Random;

public final class MathUtils {
    public static final Random RANDOM = new Random();

    private MathUtils() {
    }
}
