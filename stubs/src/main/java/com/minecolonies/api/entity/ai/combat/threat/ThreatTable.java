// Stand-in for the colony mod's ThreatTable: the threat each enemy poses to its owner; the living enemy with
// the most threat is the owner's target.
package com.minecolonies.api.entity.ai.combat.threat;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.world.entity.LivingEntity;

import org.jetbrains.annotations.Nullable;

public class ThreatTable {
    private final Map<LivingEntity, Integer> threats = new LinkedHashMap<>();

    public int getThreatFor(LivingEntity entity) {
        return threats.getOrDefault(entity, 0);
    }

    /** Adds (or, when negative, takes away) threat; an entity whose threat drops to 0 or below is forgotten. */
    public void addThreat(LivingEntity entity, int threat) {
        final int total = getThreatFor(entity) + threat;
        if (total > 0) {
            threats.put(entity, total);
        } else {
            threats.remove(entity);
        }
    }

    /** The living entity with the most threat (the first one on ties), or null. */
    @Nullable
    public LivingEntity getTarget() {
        threats.keySet().removeIf(entity -> !entity.isAlive());
        LivingEntity best = null;
        for (final Map.Entry<LivingEntity, Integer> entry : threats.entrySet()) {
            if (best == null || entry.getValue() > threats.get(best)) {
                best = entry.getKey();
            }
        }
        return best;
    }
}
