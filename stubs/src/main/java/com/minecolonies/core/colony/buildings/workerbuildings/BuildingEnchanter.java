// Stand-in for the colony mod's BuildingEnchanter: the enchanter's tower, with its stations to drain mana from
// and its crafting recipes (each of which the player may disable).
package com.minecolonies.core.colony.buildings.workerbuildings;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import com.minecolonies.api.colony.IColony;
import com.minecolonies.api.colony.buildings.modules.AbstractBuildingModule;
import com.minecolonies.api.colony.requestsystem.token.IToken;
import com.minecolonies.api.entity.citizen.Skill;
import com.minecolonies.core.colony.buildings.AbstractBuilding;
import com.minecolonies.core.colony.buildings.modules.BuildingModules;
import com.minecolonies.core.colony.buildings.modules.CraftingWorkerBuildingModule;
import com.minecolonies.core.colony.jobs.JobEnchanter;

import net.minecraft.core.BlockPos;

public class BuildingEnchanter extends AbstractBuilding {
    public BuildingEnchanter(IColony colony, BlockPos pos) {
        super(colony, pos);
        registerModule(new CraftingWorkerBuildingModule(JobEnchanter.ENTRY, Skill.Mana, Skill.Knowledge, building -> 1));
        registerModule(BuildingModules.ENCHANTER_STATIONS);
        registerModule(new CraftingModule());
    }

    @Override
    public String getSchematicName() {
        return "enchanter";
    }

    /** The recipes the enchanter knows, by token; a disabled one is not crafted. */
    public static class CraftingModule extends AbstractBuildingModule {
        private final List<IToken<?>> recipes = new ArrayList<>();
        private final Set<IToken<?>> disabled = new HashSet<>();

        public List<IToken<?>> getRecipes() {
            return new ArrayList<>(recipes);
        }

        public void addRecipe(IToken<?> token) {
            recipes.add(token);
            markDirty();
        }

        public boolean isDisabled(IToken<?> token) {
            return disabled.contains(token);
        }

        /** Switches the recipe off, or on again. */
        public void toggle(IToken<?> token) {
            if (!disabled.remove(token)) {
                disabled.add(token);
            }
            markDirty();
        }
    }
}
