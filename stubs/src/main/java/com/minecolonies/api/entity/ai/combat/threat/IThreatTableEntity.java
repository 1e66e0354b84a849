// Stand-in for the colony mod's IThreatTableEntity: a fighter that keeps a threat table of its enemies.
package com.minecolonies.api.entity.ai.combat.threat;

public interface IThreatTableEntity {
    ThreatTable getThreatTable();
}
