// Stand-in for the structure library's BlueprintIteratorDefault: the plain layer-by-layer iterator.
package com.ldtteam.structurize.placement;

import com.ldtteam.structurize.placement.structure.IStructureHandler;

public class BlueprintIteratorDefault extends AbstractBlueprintIterator {
    public BlueprintIteratorDefault(IStructureHandler handler) {
        super(handler);
    }
}
