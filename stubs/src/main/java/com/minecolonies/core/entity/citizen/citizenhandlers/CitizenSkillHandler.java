// Stand-in for the colony mod's CitizenSkillHandler: each skill starts at level 1; reaching level n + 1 takes
// 10 * n experience.
package com.minecolonies.core.entity.citizen.citizenhandlers;

import java.util.EnumMap;
import java.util.Map;

import com.minecolonies.api.entity.citizen.Skill;
import com.minecolonies.api.entity.citizen.citizenhandlers.ICitizenSkillHandler;

public class CitizenSkillHandler implements ICitizenSkillHandler {
    public static final int MAX_LEVEL = 99;

    private final Map<Skill, Integer> levels = new EnumMap<>(Skill.class);
    private final Map<Skill, Double> experience = new EnumMap<>(Skill.class);

    @Override
    public int getLevel(Skill skill) {
        return levels.getOrDefault(skill, 1);
    }

    public void setLevel(Skill skill, int level) {
        levels.put(skill, Math.max(1, Math.min(MAX_LEVEL, level)));
    }

    @Override
    public void incrementLevel(Skill skill, int increment) {
        setLevel(skill, getLevel(skill) + increment);
    }

    @Override
    public void addXpToSkill(Skill skill, double xp) {
        double total = experience.getOrDefault(skill, 0.0) + xp;
        while (getLevel(skill) < MAX_LEVEL && total >= 10.0 * getLevel(skill)) {
            total -= 10.0 * getLevel(skill);
            incrementLevel(skill, 1);
        }
        experience.put(skill, total);
    }

    @Override
    public double getExperience(Skill skill) {
        return experience.getOrDefault(skill, 0.0);
    }
}
