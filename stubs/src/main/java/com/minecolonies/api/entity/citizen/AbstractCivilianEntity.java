// Stand-in for the colony mod's AbstractCivilianEntity: a colony resident walking the world.
package com.minecolonies.api.entity.citizen;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.Level;

public abstract class AbstractCivilianEntity extends PathfinderMob {
    protected AbstractCivilianEntity(EntityType<? extends PathfinderMob> type, Level level) {
        super(type, level);
    }

    /** The id of the resident's data in its colony. */
    public abstract int getCivilianID();
}
