// Stand-in for the colony mod's CitizenFoodHandler: the last ten meals of a citizen, newest first.
package com.minecolonies.core.entity.citizen.citizenhandlers;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;

import com.minecolonies.api.entity.citizen.citizenhandlers.ICitizenFoodHandler;
import com.minecolonies.api.items.IMinecoloniesFoodItem;

import net.minecraft.world.item.Item;

public class CitizenFoodHandler implements ICitizenFoodHandler {
    public static final int LAST_MEALS = 10;

    private final LinkedList<Item> lastEaten = new LinkedList<>();

    @Override
    public void addLastEaten(Item item) {
        lastEaten.addFirst(item);
        if (lastEaten.size() > LAST_MEALS) {
            lastEaten.removeLast();
        }
    }

    @Override
    public int checkLastEaten(Item item) {
        return lastEaten.indexOf(item);
    }

    public List<Item> getLastEaten() {
        return new ArrayList<>(lastEaten);
    }

    @Override
    public CitizenFoodStats getFoodHappinessStats() {
        int quality = 0;
        for (final Item item : lastEaten) {
            if (item instanceof IMinecoloniesFoodItem food && food.getTier() > 0) {
                quality++;
            }
        }
        return new CitizenFoodStats(quality, new HashSet<>(lastEaten).size());
    }
}
