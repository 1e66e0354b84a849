// Stand-in for the colony mod's CitizenExperienceHandler: work experience goes to the skills of the citizen's
// worker module (primary in full, secondary in half).
package com.minecolonies.core.entity.citizen.citizenhandlers;

import com.minecolonies.api.colony.ICitizenData;
import com.minecolonies.api.colony.buildings.IBuilding;
import com.minecolonies.api.entity.citizen.AbstractEntityCitizen;
import com.minecolonies.api.entity.citizen.citizenhandlers.ICitizenExperienceHandler;
import com.minecolonies.core.colony.buildings.modules.WorkerBuildingModule;

public class CitizenExperienceHandler implements ICitizenExperienceHandler {
    private final AbstractEntityCitizen citizen;
    private double totalExperience;

    public CitizenExperienceHandler(AbstractEntityCitizen citizen) {
        this.citizen = citizen;
    }

    @Override
    public void addExperience(double xp) {
        final ICitizenData data = citizen.getCitizenData();
        if (data == null || xp <= 0) {
            return;
        }
        totalExperience += xp;
        final IBuilding work = data.getWorkBuilding();
        if (work == null || data.getJob() == null) {
            return;
        }
        final WorkerBuildingModule module = work.getModuleMatching(WorkerBuildingModule.class,
                m -> m.getJobEntry() == data.getJob().getJobRegistryEntry());
        if (module != null) {
            data.getCitizenSkillHandler().addXpToSkill(module.getPrimarySkill(), xp);
            data.getCitizenSkillHandler().addXpToSkill(module.getSecondarySkill(), xp / 2.0);
        }
    }

    @Override
    public double getTotalExperience() {
        return totalExperience;
    }
}
