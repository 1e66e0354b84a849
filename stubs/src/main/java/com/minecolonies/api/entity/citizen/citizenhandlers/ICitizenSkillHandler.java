// Stand-in for the colony mod's ICitizenSkillHandler: a citizen's skill levels and experience.
package com.minecolonies.api.entity.citizen.citizenhandlers;

import com.minecolonies.api.entity.citizen.Skill;

public interface ICitizenSkillHandler {
    int getLevel(Skill skill);

    void incrementLevel(Skill skill, int levels);

    /** Adds experience to the skill; each full level's worth raises the level. */
    void addXpToSkill(Skill skill, double xp);

    double getExperience(Skill skill);
}
