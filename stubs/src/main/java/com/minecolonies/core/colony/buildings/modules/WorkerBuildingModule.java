// Stand-in for the colony mod's WorkerBuildingModule: the workers of one job in a building, up to a size
// limit computed from the building; assigning a citizen gives it the job and this work building.
package com.minecolonies.core.colony.buildings.modules;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.Function;

import com.minecolonies.api.colony.ICitizenData;
import com.minecolonies.api.colony.buildings.IBuilding;
import com.minecolonies.api.colony.buildings.modules.AbstractBuildingModule;
import com.minecolonies.api.colony.buildings.modules.IAssignsCitizen;
import com.minecolonies.api.colony.jobs.registry.JobEntry;
import com.minecolonies.api.entity.citizen.AbstractEntityCitizen;
import com.minecolonies.api.entity.citizen.Skill;

public class WorkerBuildingModule extends AbstractBuildingModule implements IAssignsCitizen {
    private final JobEntry jobEntry;
    private final Skill primary;
    private final Skill secondary;
    private final Function<IBuilding, Integer> sizeLimit;
    private final List<ICitizenData> assignedCitizen = new ArrayList<>();

    public WorkerBuildingModule(JobEntry jobEntry, Skill primary, Skill secondary, Function<IBuilding, Integer> sizeLimit) {
        this.jobEntry = jobEntry;
        this.primary = primary;
        this.secondary = secondary;
        this.sizeLimit = sizeLimit;
    }

    public JobEntry getJobEntry() {
        return jobEntry;
    }

    public Skill getPrimarySkill() {
        return primary;
    }

    public Skill getSecondarySkill() {
        return secondary;
    }

    @Override
    public int getModuleMax() {
        return sizeLimit.apply(building);
    }

    @Override
    public List<ICitizenData> getAssignedCitizen() {
        return new ArrayList<>(assignedCitizen);
    }

    /** The loaded entities of the assigned citizens, empty for those not loaded. */
    public List<Optional<AbstractEntityCitizen>> getAssignedEntities() {
        final List<Optional<AbstractEntityCitizen>> entities = new ArrayList<>();
        for (final ICitizenData citizen : assignedCitizen) {
            entities.add(citizen.getEntity());
        }
        return entities;
    }

    @Override
    public boolean assignCitizen(ICitizenData citizen) {
        if (assignedCitizen.contains(citizen) || isFull()) {
            return false;
        }
        assignedCitizen.add(citizen);
        citizen.setWorkBuilding(building);
        citizen.setJob(jobEntry.produceJob(citizen));
        markDirty();
        return true;
    }

    @Override
    public boolean removeCitizen(ICitizenData citizen) {
        if (!assignedCitizen.remove(citizen)) {
            return false;
        }
        citizen.setWorkBuilding(null);
        citizen.setJob(null);
        markDirty();
        return true;
    }
}
