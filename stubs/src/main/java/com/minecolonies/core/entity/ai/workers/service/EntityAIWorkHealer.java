// Stand-in for the colony mod's EntityAIWorkHealer: the healer at the hospital. It goes through the hospital's
// patient files: for a new sick patient it requests the disease's cure, then treats it (using the cure items,
// curing the disease and healing it fully); files of patients who are not sick any more are closed. Without
// patients it heals a hurt player near the hospital, or looks around for hurt citizens and heals them a little.
package com.minecolonies.core.entity.ai.workers.service;

import java.util.List;

import com.minecolonies.api.colony.ICitizenData;
import com.minecolonies.api.crafting.ItemStorage;
import com.minecolonies.api.entity.ai.statemachine.states.AIWorkerState;
import com.minecolonies.api.entity.ai.statemachine.states.IAIState;
import com.minecolonies.api.entity.ai.statemachine.tickratestatemachine.TickingTransition;
import com.minecolonies.api.entity.citizen.AbstractEntityCitizen;
import com.minecolonies.api.util.InventoryUtils;
import com.minecolonies.core.colony.buildings.workerbuildings.BuildingHospital;
import com.minecolonies.core.colony.jobs.JobHealer;
import com.minecolonies.core.datalistener.model.Disease;
import com.minecolonies.core.entity.ai.workers.AbstractEntityAIInteract;
import com.minecolonies.core.entity.ai.workers.util.Patient;
import com.minecolonies.core.entity.citizen.EntityCitizen;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;

import org.jetbrains.annotations.Nullable;

public class EntityAIWorkHealer extends AbstractEntityAIInteract<JobHealer, BuildingHospital> {
    /** Health the healer gives a player or a citizen met while looking around. */
    public static final float HEAL_AMOUNT = 2.0F;
    /** Blocks around the hospital (or the healer) in which it looks for hurt players (or citizens). */
    public static final int HEAL_RANGE = 10;

    @Nullable
    private Patient currentPatient;
    @Nullable
    private Player playerToHeal;

    public EntityAIWorkHealer(JobHealer job) {
        super(job);
        registerTarget(new TickingTransition<>(AIWorkerState.START_WORKING, this::decide));
        registerTarget(new TickingTransition<>(AIWorkerState.REQUEST_CURE, this::requestCure));
        registerTarget(new TickingTransition<>(AIWorkerState.CURE, this::cure));
        registerTarget(new TickingTransition<>(AIWorkerState.CURE_PLAYER, this::curePlayer));
        registerTarget(new TickingTransition<>(AIWorkerState.WANDER, this::wander));
    }

    public IAIState decide() {
        if (!walkToBuilding()) {
            return getState();
        }
        for (final Patient patient : building.getPatients()) {
            final ICitizenData data = building.getColony().getCitizenManager().getCivilian(patient.getId());
            if (data == null || data.getEntity().isEmpty() || !data.getCitizenDiseaseHandler().isSick()) {
                building.removePatientFile(patient);
                continue;
            }
            currentPatient = patient;
            return patient.getState() == Patient.PatientState.NEW ? AIWorkerState.REQUEST_CURE : AIWorkerState.CURE;
        }
        final List<Player> hurtPlayers = world.getEntitiesOfClass(Player.class, new AABB(building.getPosition()).inflate(HEAL_RANGE),
                player -> player.isAlive() && player.getHealth() < player.getMaxHealth());
        if (!hurtPlayers.isEmpty()) {
            playerToHeal = hurtPlayers.getFirst();
            return AIWorkerState.CURE_PLAYER;
        }
        return AIWorkerState.WANDER;
    }

    @Nullable
    private ICitizenData patientData() {
        return currentPatient == null ? null : building.getColony().getCitizenManager().getCivilian(currentPatient.getId());
    }

    /** Requests the items that cure the current patient's disease. */
    public IAIState requestCure() {
        final ICitizenData data = patientData();
        if (data == null || !data.getCitizenDiseaseHandler().isSick()) {
            currentPatient = null;
            return AIWorkerState.START_WORKING;
        }
        final Disease disease = data.getCitizenDiseaseHandler().getDisease();
        if (disease != null) {
            for (final ItemStorage cure : disease.getCureItems()) {
                checkIfRequestForItemExistOrCreateAsync(cure.getItemStack(), cure.getAmount(), cure.getAmount(), true);
            }
        }
        currentPatient.setState(Patient.PatientState.REQUESTED);
        return AIWorkerState.START_WORKING;
    }

    /** Walks to the current patient and, with the cure items at hand, cures and heals it. */
    public IAIState cure() {
        final ICitizenData data = patientData();
        final AbstractEntityCitizen patient = data == null ? null : data.getEntity().orElse(null);
        if (patient == null || !data.getCitizenDiseaseHandler().isSick()) {
            currentPatient = null;
            return AIWorkerState.START_WORKING;
        }
        if (!walkToSafePos(patient.blockPosition())) {
            return getState();
        }
        final Disease disease = data.getCitizenDiseaseHandler().getDisease();
        if (disease != null) {
            for (final ItemStorage cure : disease.getCureItems()) {
                if (InventoryUtils.getItemCountInItemHandler(worker.getInventoryCitizen(), stack -> stack.is(cure.getItem())) < cure.getAmount()) {
                    return AIWorkerState.START_WORKING;
                }
            }
            for (final ItemStorage cure : disease.getCureItems()) {
                InventoryUtils.attemptReduceStackInItemHandler(worker.getInventoryCitizen(), cure.getItemStack(), cure.getAmount());
            }
        }
        worker.swing(InteractionHand.MAIN_HAND);
        data.getCitizenDiseaseHandler().cure();
        patient.setHealth(patient.getMaxHealth());
        building.removePatientFile(currentPatient);
        currentPatient = null;
        incrementActionsDoneAndDecSaturation();
        return AIWorkerState.START_WORKING;
    }

    /** Walks to the hurt player and heals it. */
    public IAIState curePlayer() {
        if (playerToHeal == null || !playerToHeal.isAlive()) {
            playerToHeal = null;
            return AIWorkerState.START_WORKING;
        }
        if (!walkToSafePos(playerToHeal.blockPosition())) {
            return getState();
        }
        worker.swing(InteractionHand.MAIN_HAND);
        playerToHeal.heal(HEAL_AMOUNT);
        playerToHeal = null;
        return AIWorkerState.START_WORKING;
    }

    /** Heals the hurt citizens around the healer a little. */
    public IAIState wander() {
        for (final EntityCitizen citizen : world.getEntitiesOfClass(EntityCitizen.class, worker.getBoundingBox().inflate(HEAL_RANGE),
                citizen -> citizen != worker && citizen.isAlive() && citizen.getHealth() < citizen.getMaxHealth())) {
            citizen.heal(HEAL_AMOUNT);
        }
        return AIWorkerState.START_WORKING;
    }
}
