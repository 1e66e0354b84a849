// Stand-in for the colony mod's research manager: a colony's research tree and effects.
package com.minecolonies.core.research;

import com.minecolonies.api.research.ILocalResearchTree;
import com.minecolonies.api.research.IResearchManager;
import com.minecolonies.api.research.effects.IResearchEffectManager;

public class ResearchManager implements IResearchManager {
    private final ILocalResearchTree tree = new LocalResearchTree();
    private final IResearchEffectManager effects = new ResearchEffectManager();
    private boolean dirty;

    @Override
    public ILocalResearchTree getResearchTree() {
        return tree;
    }

    @Override
    public IResearchEffectManager getResearchEffects() {
        return effects;
    }

    @Override
    public void markDirty() {
        dirty = true;
    }

    public boolean isDirty() {
        return dirty;
    }
}
