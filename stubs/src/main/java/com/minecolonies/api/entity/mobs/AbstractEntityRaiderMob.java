// Stand-in for the colony mod's AbstractEntityRaiderMob: a raider that keeps a threat table of its enemies.
package com.minecolonies.api.entity.mobs;

import com.minecolonies.api.entity.ai.combat.threat.IThreatTableEntity;
import com.minecolonies.api.entity.ai.combat.threat.ThreatTable;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public abstract class AbstractEntityRaiderMob extends AbstractEntityMinecoloniesMonster implements IThreatTableEntity {
    private final ThreatTable threatTable = new ThreatTable();

    protected AbstractEntityRaiderMob(EntityType<? extends AbstractEntityRaiderMob> type, Level level) {
        super(type, level);
    }

    @Override
    public ThreatTable getThreatTable() {
        return threatTable;
    }
}
