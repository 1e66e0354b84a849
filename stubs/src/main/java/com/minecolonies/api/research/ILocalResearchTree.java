// Stand-in for the colony mod's ILocalResearchTree: the research a colony has started, by branch and id.
package com.minecolonies.api.research;

import java.util.List;

import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.Nullable;

public interface ILocalResearchTree {
    @Nullable
    ILocalResearch getResearch(ResourceLocation branch, ResourceLocation id);

    /** The started research that is not yet finished. */
    List<ILocalResearch> getResearchInProgress();

    void addResearch(ResourceLocation branch, ILocalResearch research);
}
