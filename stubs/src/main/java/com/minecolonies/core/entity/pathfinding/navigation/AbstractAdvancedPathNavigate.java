// Stand-in for the colony mod's AbstractAdvancedPathNavigate: the base of the colony's navigators.
package com.minecolonies.core.entity.pathfinding.navigation;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.level.Level;

public abstract class AbstractAdvancedPathNavigate extends PathNavigation {
    protected Mob ourEntity;

    protected AbstractAdvancedPathNavigate(Mob entity, Level world) {
        super(entity, world);
        this.ourEntity = entity;
    }
}
