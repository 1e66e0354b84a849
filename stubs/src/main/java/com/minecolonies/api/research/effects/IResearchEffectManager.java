// Stand-in for the colony mod's IResearchEffectManager: the strength of each effect research granted.
package com.minecolonies.api.research.effects;

import net.minecraft.resources.ResourceLocation;

public interface IResearchEffectManager {
    /** 0 when the effect was never granted. */
    double getEffectStrength(ResourceLocation id);

    void applyEffect(ResourceLocation id, double strength);
}
