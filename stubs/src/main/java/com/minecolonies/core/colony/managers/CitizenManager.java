// Stand-in for the colony mod's CitizenManager: a colony's citizens by id, their spawning, mourning and
// waking up.
package com.minecolonies.core.colony.managers;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.minecolonies.api.colony.ICitizenData;
import com.minecolonies.api.colony.IColony;
import com.minecolonies.api.colony.buildings.IBuilding;
import com.minecolonies.api.colony.managers.interfaces.ICitizenManager;
import com.minecolonies.api.entity.citizen.citizenhandlers.ICitizenMournHandler;
import com.minecolonies.core.colony.CitizenData;
import com.minecolonies.core.colony.buildings.modules.LivingBuildingModule;
import com.minecolonies.core.entity.citizen.EntityCitizen;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

public class CitizenManager implements ICitizenManager {
    private final IColony colony;
    private final Map<Integer, ICitizenData> citizens = new LinkedHashMap<>();
    private int topCitizenId;

    public CitizenManager(IColony colony) {
        this.colony = colony;
    }

    @Override
    public List<ICitizenData> getCitizens() {
        return new ArrayList<>(citizens.values());
    }

    @Override
    @Nullable
    public ICitizenData getCivilian(int id) {
        return citizens.get(id);
    }

    @Override
    public ICitizenData createAndRegisterCivilianData() {
        final ICitizenData data = new CitizenData(++topCitizenId, colony);
        citizens.put(data.getId(), data);
        return data;
    }

    @Override
    public void removeCivilian(ICitizenData data) {
        citizens.remove(data.getId());
    }

    @Override
    @Nullable
    public ICitizenData resurrectCivilianData(CompoundTag compound, boolean resetId, Level world, BlockPos pos) {
        final int id = resetId || !compound.contains("id") || citizens.containsKey(compound.getInt("id"))
                ? ++topCitizenId
                : compound.getInt("id");
        topCitizenId = Math.max(topCitizenId, id);
        final ICitizenData data = new CitizenData(id, colony);
        data.deserializeNBT(world.registryAccess(), compound);
        data.setLastPosition(pos);
        citizens.put(id, data);
        spawnOrCreateCitizen(data, world, pos);
        return data;
    }

    /** Makes the citizen's entity at pos (when it has none yet), links it to the data and adds it to the world. */
    public EntityCitizen spawnOrCreateCitizen(ICitizenData data, Level world, BlockPos pos) {
        if (data.getEntity().isPresent() && data.getEntity().get() instanceof EntityCitizen existing) {
            return existing;
        }
        final EntityCitizen citizen = new EntityCitizen(world);
        citizen.setPos(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5);
        data.setEntity(citizen);
        data.setLastPosition(pos);
        world.addFreshEntity(citizen);
        return citizen;
    }

    @Override
    public void updateCitizenMourn(ICitizenData data, boolean mourn) {
        for (final ICitizenData other : citizens.values()) {
            if (other == data) {
                continue;
            }
            final ICitizenMournHandler handler = other.getCitizenMournHandler();
            if (mourn) {
                handler.addDeceasedCitizen(data.getName());
                handler.setMourning(true);
            } else {
                handler.removeDeceasedCitizen(data.getName());
                if (handler.getDeceasedCitizens().isEmpty()) {
                    handler.setMourning(false);
                }
            }
        }
    }

    @Override
    public void onWakeUp() {
        for (final ICitizenData data : citizens.values()) {
            data.setAsleep(false);
            final ICitizenMournHandler handler = data.getCitizenMournHandler();
            if (handler.isMourning()) {
                handler.clearDeceasedCitizen();
                handler.setMourning(false);
            }
        }
    }

    @Override
    public int getCurrentCitizenCount() {
        return citizens.size();
    }

    @Override
    public int getPotentialMaxCitizens() {
        int beds = 0;
        for (final IBuilding building : colony.getServerBuildingManager().getBuildings().values()) {
            for (final LivingBuildingModule module : building.getModulesByType(LivingBuildingModule.class)) {
                beds += module.getModuleMax();
            }
        }
        return beds;
    }
}
