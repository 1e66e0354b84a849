package com.seltenex.testsupport;

import com.minecolonies.api.colony.ICitizenData;
import com.minecolonies.api.colony.IColony;
import com.minecolonies.api.colony.IColonyManager;
import com.minecolonies.api.entity.citizen.Skill;
import com.minecolonies.core.colony.ColonyManager;
import com.minecolonies.core.colony.buildings.AbstractBuilding;
import com.minecolonies.core.colony.buildings.modules.WorkerBuildingModule;
import com.minecolonies.core.colony.managers.CitizenManager;
import com.minecolonies.core.entity.citizen.EntityCitizen;
import com.minecolonies.core.entity.citizen.citizenhandlers.CitizenSkillHandler;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;

/**
 * A small world for the hut worker tests: the mod started with its default config, a level
 * and a colony at (0, 64, 0), with helpers to add huts and their workers.
 */
public final class HutWorkerWorld {
    public final ServerLevel level = new ServerLevel();
    public final IColony colony;

    public HutWorkerWorld() {
        Host.start();
        ColonyManager.INSTANCE.clear();
        colony = IColonyManager.getInstance().createColony(level, "Test", new BlockPos(0, 64, 0));
    }

    /** Registers the building in the colony at the level. */
    public <B extends AbstractBuilding> B building(B building, int buildingLevel) {
        colony.getServerBuildingManager().addBuilding(building);
        building.setBuildingLevel(buildingLevel);
        return building;
    }

    /** A citizen of the colony standing at pos. */
    public EntityCitizen citizen(BlockPos pos) {
        return ((CitizenManager) colony.getCitizenManager())
                .spawnOrCreateCitizen(colony.getCitizenManager().createAndRegisterCivilianData(), level, pos);
    }

    /** A citizen standing at pos, assigned to the building's first worker module; its job. */
    @SuppressWarnings("unchecked")
    public <J> J worker(AbstractBuilding building, BlockPos pos) {
        final EntityCitizen citizen = citizen(pos);
        building.getFirstModuleOccurance(WorkerBuildingModule.class).assignCitizen(citizen.getCitizenData());
        return (J) citizen.getCitizenData().getJob();
    }

    /** Sets the citizen's skill to the level. */
    public static void skill(ICitizenData citizen, Skill skill, int level) {
        ((CitizenSkillHandler) citizen.getCitizenSkillHandler()).setLevel(skill, level);
    }
}
