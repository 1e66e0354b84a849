// Stand-in for the colony mod's AbstractEntityMinecoloniesMonster: a raider that attacks colonies.
package com.minecolonies.api.entity.mobs;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;

public abstract class AbstractEntityMinecoloniesMonster extends Monster {
    protected AbstractEntityMinecoloniesMonster(EntityType<? extends AbstractEntityMinecoloniesMonster> type, Level level) {
        super(type, level);
    }
}
