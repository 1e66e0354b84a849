// Stand-in for the colony mod's ResearchConstants: the ids of research effects.
package com.minecolonies.api.research.util;

import com.minecolonies.api.util.constant.Constants;

import net.minecraft.resources.ResourceLocation;

public final class ResearchConstants {
    /** Farmers no longer trample farmland. */
    public static final ResourceLocation SOFT_SHOES = ResourceLocation.fromNamespaceAndPath(Constants.MOD_ID, "effects/softshoes");

    private ResearchConstants() {
    }
}
