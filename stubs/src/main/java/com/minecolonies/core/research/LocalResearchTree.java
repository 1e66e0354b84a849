// Stand-in for the colony mod's local research tree: started research by branch and id.
package com.minecolonies.core.research;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.minecolonies.api.research.ILocalResearch;
import com.minecolonies.api.research.ILocalResearchTree;

import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.Nullable;

public class LocalResearchTree implements ILocalResearchTree {
    private final Map<ResourceLocation, Map<ResourceLocation, ILocalResearch>> research = new LinkedHashMap<>();

    @Override
    @Nullable
    public ILocalResearch getResearch(ResourceLocation branch, ResourceLocation id) {
        final Map<ResourceLocation, ILocalResearch> inBranch = research.get(branch);
        return inBranch == null ? null : inBranch.get(id);
    }

    @Override
    public List<ILocalResearch> getResearchInProgress() {
        final List<ILocalResearch> inProgress = new ArrayList<>();
        for (final Map<ResourceLocation, ILocalResearch> inBranch : research.values()) {
            for (final ILocalResearch entry : inBranch.values()) {
                if (!entry.isFinished()) {
                    inProgress.add(entry);
                }
            }
        }
        return inProgress;
    }

    @Override
    public void addResearch(ResourceLocation branch, ILocalResearch entry) {
        research.computeIfAbsent(branch, b -> new LinkedHashMap<>()).put(entry.getId(), entry);
    }
}
