// Stand-in for the colony mod's ICitizenFoodHandler: a citizen's last meals and what they say about its diet.
package com.minecolonies.api.entity.citizen.citizenhandlers;

import net.minecraft.world.item.Item;

public interface ICitizenFoodHandler {
    /** Records a meal. */
    void addLastEaten(Item item);

    /** How many meals ago the item was last eaten (0: the last meal), or -1 when not among the recent meals. */
    int checkLastEaten(Item item);

    CitizenFoodStats getFoodHappinessStats();

    /** Over the recent meals: how many were of tier 1 or more, and how many different foods there were. */
    record CitizenFoodStats(int quality, int diversity) {
    }
}
