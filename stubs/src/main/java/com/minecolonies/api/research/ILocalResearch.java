// Stand-in for the colony mod's ILocalResearch: one research of a colony and its progress.
package com.minecolonies.api.research;

import com.minecolonies.api.research.effects.IResearchEffectManager;

import net.minecraft.resources.ResourceLocation;

public interface ILocalResearch {
    ResourceLocation getBranch();

    ResourceLocation getId();

    boolean isFinished();

    /** Advances the research one step; answers whether it finished (its effects then applied). */
    boolean research(IResearchEffectManager effects, ILocalResearchTree tree);
}
