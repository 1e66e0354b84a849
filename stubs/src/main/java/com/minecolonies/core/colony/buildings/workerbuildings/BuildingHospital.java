// Stand-in for the colony mod's BuildingHospital: the healers' building and its patient files.
package com.minecolonies.core.colony.buildings.workerbuildings;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.minecolonies.api.colony.IColony;
import com.minecolonies.api.colony.jobs.ModJobs;
import com.minecolonies.api.entity.citizen.Skill;
import com.minecolonies.core.colony.buildings.AbstractBuilding;
import com.minecolonies.core.colony.buildings.modules.WorkerBuildingModule;
import com.minecolonies.core.entity.ai.workers.util.Patient;

import net.minecraft.core.BlockPos;

public class BuildingHospital extends AbstractBuilding {
    private final Map<Integer, Patient> patients = new LinkedHashMap<>();

    public BuildingHospital(IColony colony, BlockPos pos) {
        super(colony, pos);
        registerModule(new WorkerBuildingModule(ModJobs.healer, Skill.Mana, Skill.Knowledge, building -> 1));
    }

    @Override
    public String getSchematicName() {
        return "hospital";
    }

    public List<Patient> getPatients() {
        return new ArrayList<>(patients.values());
    }

    /** Opens a file for the citizen unless it has one. */
    public void checkOrCreatePatientFile(int citizenId) {
        patients.computeIfAbsent(citizenId, Patient::new);
    }

    public void removePatientFile(Patient patient) {
        patients.remove(patient.getId());
    }
}
