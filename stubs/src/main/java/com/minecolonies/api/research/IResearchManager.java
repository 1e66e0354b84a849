// Stand-in for the colony mod's IResearchManager: a colony's research tree and the effects research granted.
package com.minecolonies.api.research;

import com.minecolonies.api.research.effects.IResearchEffectManager;

public interface IResearchManager {
    ILocalResearchTree getResearchTree();

    IResearchEffectManager getResearchEffects();

    void markDirty();
}
