/*
 * Tests a level 1 hospital's healer: a hurt citizen inside the hospital's corners goes through the
 * request-cure and cure states and is healed fully, and the heals given to a nearby player and,
 * while wandering, to a citizen follow the level 1 amount.
 */
package com.seltenex.workers.healer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.minecolonies.api.entity.ai.statemachine.states.AIWorkerState;
import com.minecolonies.core.colony.buildings.workerbuildings.BuildingHospital;
import com.minecolonies.core.colony.jobs.JobHealer;
import com.minecolonies.core.entity.ai.workers.service.EntityAIWorkHealer;
import com.minecolonies.core.entity.citizen.EntityCitizen;
import com.seltenex.testsupport.HutWorkerWorld;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.Test;

class HealerWorkTest {
    @Test
    void hurtCitizensInTheHospitalAreTreatedAndHealsAreCorrected() {
        final HutWorkerWorld w = new HutWorkerWorld();
        final BuildingHospital hospital = w.building(new BuildingHospital(w.colony, new BlockPos(0, 64, 0)), 1);
        // The corners bound the area counted as inside the hospital; the healer and the hurt
        // citizen both stand within it.
        hospital.setCorners(new BlockPos(-5, 63, -5), new BlockPos(5, 70, 5));
        final EntityAIWorkHealer ai = new EntityAIWorkHealer(w.<JobHealer>worker(hospital, new BlockPos(1, 64, 0)));
        final EntityCitizen hurt = w.citizen(new BlockPos(1, 64, 1));
        hurt.setHealth(5.0F);

        // A hurt citizen in the hospital becomes a patient and is treated like a sick one.
        assertEquals(AIWorkerState.REQUEST_CURE, ai.decide());
        assertEquals(AIWorkerState.START_WORKING, ai.requestCure());
        assertEquals(AIWorkerState.CURE, ai.decide());
        assertEquals(AIWorkerState.START_WORKING, ai.cure());
        assertEquals(20.0F, hurt.getHealth());
        assertTrue(hospital.getPatients().isEmpty());

        // A level 1 hospital heals the missing health less 4, at least 6.
        final ServerPlayer player = new ServerPlayer(w.level, "player");
        player.setPos(1, 64, -1);
        w.level.addFreshEntity(player);
        player.setHealth(5.0F);
        assertEquals(AIWorkerState.CURE_PLAYER, ai.decide());
        ai.curePlayer();
        // The player is missing 15 health; 15 - 4 = 11, so 5 rises to 16.
        assertEquals(16.0F, player.getHealth());
        hurt.setHealth(12.0F);
        ai.wander();
        // The citizen is missing 8; 8 - 4 = 4 is below the minimum of 6, so 12 rises to 18.
        assertEquals(18.0F, hurt.getHealth());
    }
}
