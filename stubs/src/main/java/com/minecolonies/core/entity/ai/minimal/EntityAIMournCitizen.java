// Stand-in for the colony mod's EntityAIMournCitizen: what a mourning citizen does. Made for a citizen, it adds
// its states to the citizen's AI: while the citizen mourns it shows the mourning status and keeps walking to
// the nearest graveyard (it stays where it is without one) instead of working.
package com.minecolonies.core.entity.ai.minimal;

import com.minecolonies.api.colony.ICitizenData;
import com.minecolonies.api.entity.ai.statemachine.states.CitizenAIState;
import com.minecolonies.api.entity.ai.statemachine.states.IState;
import com.minecolonies.api.entity.ai.statemachine.tickratestatemachine.ITickRateStateMachine;
import com.minecolonies.api.entity.ai.statemachine.tickratestatemachine.TickingTransition;
import com.minecolonies.api.entity.citizen.VisibleCitizenStatus;
import com.minecolonies.api.util.constant.Constants;
import com.minecolonies.core.colony.buildings.workerbuildings.BuildingGraveyard;
import com.minecolonies.core.entity.citizen.EntityCitizen;
import com.minecolonies.core.entity.pathfinding.navigation.EntityNavigationUtils;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.Nullable;

public class EntityAIMournCitizen {
    public static final VisibleCitizenStatus MOURNING = new VisibleCitizenStatus(
            ResourceLocation.fromNamespaceAndPath(Constants.MOD_ID, "textures/icons/mourning.png"), "com.minecolonies.coremod.gui.visiblestatus.mourning");

    private final EntityCitizen citizen;

    public EntityAIMournCitizen(EntityCitizen citizen) {
        this.citizen = citizen;
        final ITickRateStateMachine<IState> ai = citizen.getCitizenAI();
        ai.addTransition(new TickingTransition<>(CitizenAIState.IDLE, this::isMourning, () -> MourningState.DECIDE, 1));
        ai.addTransition(new TickingTransition<>(CitizenAIState.WORK, this::isMourning, () -> MourningState.DECIDE, 1));
        ai.addTransition(new TickingTransition<>(MourningState.DECIDE, this::decide));
        ai.addTransition(new TickingTransition<>(MourningState.WALK_TO_GRAVEYARD, this::walkToGraveyard));
    }

    /** The steps of mourning. */
    public enum MourningState implements IState {
        DECIDE,
        WALK_TO_GRAVEYARD
    }

    private boolean isMourning() {
        final ICitizenData data = citizen.getCitizenData();
        return data != null && data.getCitizenMournHandler().isMourning();
    }

    private IState decide() {
        if (!isMourning()) {
            reset();
            return CitizenAIState.IDLE;
        }
        citizen.getCitizenData().setVisibleStatus(MOURNING);
        return MourningState.WALK_TO_GRAVEYARD;
    }

    @Nullable
    private IState walkToGraveyard() {
        final BlockPos graveyard = citizen.getCitizenData().getColony().getServerBuildingManager()
                .getBestBuilding(citizen.blockPosition(), BuildingGraveyard.class);
        if (graveyard != null && !EntityNavigationUtils.walkToPos(citizen, graveyard, EntityNavigationUtils.BUILDING_RANGE, true)) {
            return null;
        }
        return MourningState.DECIDE;
    }

    public void reset() {
        final ICitizenData data = citizen.getCitizenData();
        if (data != null && data.getVisibleStatus() == MOURNING) {
            data.setVisibleStatus(null);
        }
    }
}
