// Stand-in for the colony mod's BuildingCowboy: the cowboy's hut, with one cowboy, the breeding setting (on) and
// the herding module; a cowboy milks with a bucket into a milk bucket.
package com.minecolonies.core.colony.buildings.workerbuildings;

import com.minecolonies.api.colony.IColony;
import com.minecolonies.api.colony.buildings.modules.AbstractBuildingModule;
import com.minecolonies.api.entity.citizen.Skill;
import com.minecolonies.core.colony.buildings.AbstractBuilding;
import com.minecolonies.core.colony.buildings.modules.SettingsModule;
import com.minecolonies.core.colony.buildings.modules.WorkerBuildingModule;
import com.minecolonies.core.colony.buildings.modules.settings.BoolSetting;
import com.minecolonies.core.colony.jobs.JobCowboy;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public class BuildingCowboy extends AbstractBuilding {
    public BuildingCowboy(IColony colony, BlockPos pos) {
        super(colony, pos);
        registerModule(new WorkerBuildingModule(JobCowboy.ENTRY, Skill.Knowledge, Skill.Mana, building -> 1));
        registerModule(new SettingsModule()).with(BREEDING, new BoolSetting(true));
        registerModule(new HerdingModule());
    }

    @Override
    public String getSchematicName() {
        return "cowboy";
    }

    public ItemStack getMilkInputItem() {
        return new ItemStack(Items.BUCKET);
    }

    public ItemStack getMilkOutputItem() {
        return new ItemStack(Items.MILK_BUCKET);
    }

    /** Counts the milkings and stews of the colony day: each up to twice the building level a day. */
    public static class HerdingModule extends AbstractBuildingModule {
        private int day = -1;
        private int milked;
        private int stewed;

        public void onMilked() {
            startDay();
            milked++;
            markDirty();
        }

        public void onStewed() {
            startDay();
            stewed++;
            markDirty();
        }

        public boolean canTryToMilk() {
            startDay();
            return milked < dailyLimit();
        }

        public boolean canTryToStew() {
            startDay();
            return stewed < dailyLimit();
        }

        private void startDay() {
            final int today = building.getColony().getDay();
            if (today != day) {
                day = today;
                milked = 0;
                stewed = 0;
            }
        }

        private int dailyLimit() {
            return Math.max(1, building.getBuildingLevel()) * 2;
        }
    }
}
