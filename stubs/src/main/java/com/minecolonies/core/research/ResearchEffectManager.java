// Stand-in for the colony mod's research effect manager: effect strengths by id.
package com.minecolonies.core.research;

import java.util.HashMap;
import java.util.Map;

import com.minecolonies.api.research.effects.IResearchEffectManager;

import net.minecraft.resources.ResourceLocation;

public class ResearchEffectManager implements IResearchEffectManager {
    private final Map<ResourceLocation, Double> effects = new HashMap<>();

    @Override
    public double getEffectStrength(ResourceLocation id) {
        return effects.getOrDefault(id, 0.0);
    }

    @Override
    public void applyEffect(ResourceLocation id, double strength) {
        effects.put(id, strength);
    }
}
