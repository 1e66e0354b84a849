// Stand-in for the colony mod's Skill: the skills a citizen levels.
package com.minecolonies.api.entity.citizen;

public enum Skill {
    Knowledge,
    Mana
}
