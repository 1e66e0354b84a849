// Stand-in for the colony mod's LocalResearch: one research a colony started, with its progress towards the steps it needs.
package com.minecolonies.core.research;

import com.minecolonies.api.research.ILocalResearch;
import com.minecolonies.api.research.ILocalResearchTree;
import com.minecolonies.api.research.effects.IResearchEffectManager;

import net.minecraft.resources.ResourceLocation;

public class LocalResearch implements ILocalResearch {
    private final ResourceLocation id;
    private final ResourceLocation branch;
    private final int steps;
    private int progress;

    public LocalResearch(ResourceLocation id, ResourceLocation branch, int steps) {
        this.id = id;
        this.branch = branch;
        this.steps = steps;
    }

    @Override
    public ResourceLocation getBranch() {
        return branch;
    }

    @Override
    public ResourceLocation getId() {
        return id;
    }

    public int getProgress() {
        return progress;
    }

    @Override
    public boolean isFinished() {
        return progress >= steps;
    }

    @Override
    public boolean research(IResearchEffectManager effects, ILocalResearchTree tree) {
        // Ignores both arguments; the colony mod's version also applies the research effects and
        // finishes it in the tree.
        return ++progress == steps;
    }
}
