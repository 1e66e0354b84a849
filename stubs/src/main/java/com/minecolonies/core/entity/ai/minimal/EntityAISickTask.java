// Stand-in for the colony mod's EntityAISickTask: what a sick or hurt citizen does. Made for a citizen, it adds
// its states to the citizen's AI: the patient walks to the nearest hospital (or stays where it is without one)
// and waits there for a healer; now and then a patient nobody treats gets well by itself. A citizen without a
// disease is let go once its health is above SEEK_DOCTOR_HEALTH.
package com.minecolonies.core.entity.ai.minimal;

import com.minecolonies.api.colony.ICitizenData;
import com.minecolonies.api.entity.ai.statemachine.states.CitizenAIState;
import com.minecolonies.api.entity.ai.statemachine.states.IState;
import com.minecolonies.api.entity.ai.statemachine.tickratestatemachine.ITickRateStateMachine;
import com.minecolonies.api.entity.ai.statemachine.tickratestatemachine.TickingTransition;
import com.minecolonies.api.entity.citizen.citizenhandlers.ICitizenDiseaseHandler;
import com.minecolonies.core.colony.buildings.workerbuildings.BuildingHospital;
import com.minecolonies.core.entity.citizen.EntityCitizen;
import com.minecolonies.core.entity.pathfinding.navigation.EntityNavigationUtils;

import net.minecraft.core.BlockPos;

import org.jetbrains.annotations.Nullable;

public class EntityAISickTask {
    /** At or below this health a citizen without a disease still needs the hospital. */
    public static final float SEEK_DOCTOR_HEALTH = 6.0F;
    /** A waiting patient gets well by itself with a chance of one in this many checks, one check a second. */
    public static final int SELF_HEAL_CHANCE = 20 * 60;
    /** Ticks between two checks of a waiting patient. */
    public static final int WAIT_CHECK_RATE = 20;

    private final EntityCitizen citizen;
    @Nullable
    private BlockPos hospitalPos;

    public EntityAISickTask(EntityCitizen citizen) {
        this.citizen = citizen;
        final ITickRateStateMachine<IState> ai = citizen.getCitizenAI();
        ai.addTransition(new TickingTransition<>(CitizenAIState.IDLE, this::needsCure, () -> DiseaseState.CHECK_FOR_CURE, 1));
        ai.addTransition(new TickingTransition<>(CitizenAIState.WORK, this::needsCure, () -> DiseaseState.CHECK_FOR_CURE, 1));
        ai.addTransition(new TickingTransition<>(DiseaseState.CHECK_FOR_CURE, this::checkForCure));
        ai.addTransition(new TickingTransition<>(DiseaseState.GO_TO_HUT, this::goToHut));
        ai.addTransition(new TickingTransition<>(DiseaseState.WAIT_FOR_CURE, () -> true, this::waitForCure, WAIT_CHECK_RATE));
    }

    /** The steps of getting well. */
    public enum DiseaseState implements IState {
        CHECK_FOR_CURE,
        GO_TO_HUT,
        WAIT_FOR_CURE
    }

    private boolean needsCure() {
        final ICitizenData data = citizen.getCitizenData();
        return data != null && (data.getCitizenDiseaseHandler().isSick() || data.getCitizenDiseaseHandler().isHurt());
    }

    private IState checkForCure() {
        final ICitizenDiseaseHandler diseaseHandler = citizen.getCitizenData().getCitizenDiseaseHandler();
        if (diseaseHandler.getDisease() == null && citizen.getHealth() > SEEK_DOCTOR_HEALTH) {
            reset();
            return CitizenAIState.IDLE;
        }
        return DiseaseState.GO_TO_HUT;
    }

    @Nullable
    private IState goToHut() {
        if (hospitalPos == null) {
            hospitalPos = citizen.getCitizenData().getColony().getServerBuildingManager()
                    .getBestBuilding(citizen.blockPosition(), BuildingHospital.class);
        }
        if (hospitalPos != null && !EntityNavigationUtils.walkToPos(citizen, hospitalPos, EntityNavigationUtils.BUILDING_RANGE, true)) {
            return null;
        }
        return DiseaseState.WAIT_FOR_CURE;
    }

    /** Once treated the patient checks again; untreated it may get well by itself. */
    @Nullable
    private IState waitForCure() {
        if (!needsCure()) {
            return DiseaseState.CHECK_FOR_CURE;
        }
        if (citizen.getRandom().nextInt(SELF_HEAL_CHANCE) == 0) {
            citizen.getCitizenData().getCitizenDiseaseHandler().cure();
            citizen.setHealth(citizen.getMaxHealth());
            reset();
            return CitizenAIState.IDLE;
        }
        return null;
    }

    private void reset() {
        hospitalPos = null;
    }
}
