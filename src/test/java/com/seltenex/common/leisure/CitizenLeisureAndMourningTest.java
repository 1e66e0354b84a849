/*
 * Checks how a citizen's leisure timer and mourning follow the common settings in a simulated
 * colony. Leisure is driven by calling the citizen data's update with a tick count. Mourning is
 * started through the colony's citizen manager and ended by the mourn task as the world ticks.
 * Each test asserts under one set of values and then changes a setting, so the order of config
 * calls and ticks is part of the check.
 */
package com.seltenex.common.leisure;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.seltenex.testsupport.CitizenLifeWorld;
import com.seltenex.testsupport.Host;
import com.minecolonies.api.entity.ai.statemachine.states.CitizenAIState;
import com.minecolonies.api.entity.citizen.citizenhandlers.ICitizenMournHandler;
import com.minecolonies.core.colony.CitizenData;
import com.minecolonies.core.colony.jobs.JobCook;
import com.minecolonies.core.colony.jobs.JobKnight;
import com.minecolonies.core.colony.managers.CitizenManager;
import com.minecolonies.core.entity.ai.minimal.EntityAIMournCitizen;
import com.minecolonies.core.entity.citizen.EntityCitizen;

import net.minecraft.core.BlockPos;

import org.junit.jupiter.api.Test;

class CitizenLeisureAndMourningTest {
    private final CitizenLifeWorld world = new CitizenLifeWorld();

    /**
     * The cast reaches the concrete data class, which has update and the leisure time accessors.
     */
    private CitizenData data(EntityCitizen citizen) {
        return (CitizenData) citizen.getCitizenData();
    }

    @Test
    void leisureBreaksFollowTheConfiguredLengthAndCooldown() {
        final CitizenData data = data(world.citizen(BlockPos.ZERO));
        Host.config("citizenCommon.leisureCooldownSeconds", 60);
        // A 2400-tick update with a 60 second cooldown must start a break for a homeless citizen.
        data.update(2400);
        assertTrue(data.getLeisureTime() > 0, "a homeless citizen gets a break every 2400 ticks");

        Host.config("citizenCommon.defaultLeisureDurationSeconds", 30);
        // A 30 second length is 600 ticks, so a running break of 900 is cut to 600, and the
        // 20-tick update leaves 580.
        data.setLeisureTime(900);
        data.update(20);
        assertEquals(580, data.getLeisureTime(), "a running break is cut to the shorter length");

        // A length of 0 ends the running break in the same update.
        Host.config("citizenCommon.defaultLeisureDurationSeconds", 0);
        data.setLeisureTime(900);
        data.update(20);
        assertEquals(0, data.getLeisureTime());
    }

    @Test
    void guardsAndEssentialWorkersDoNotMourn() {
        final CitizenData knight = data(world.citizen(BlockPos.ZERO));
        knight.setJob(new JobKnight(knight));
        final CitizenData cook = data(world.citizen(BlockPos.ZERO));
        cook.setJob(new JobCook(cook));
        final CitizenData neighbour = data(world.citizen(BlockPos.ZERO));
        final CitizenManager citizens = (CitizenManager) world.colony.getCitizenManager();

        // A new citizen is passed with true. Of the others, only the jobless neighbour mourns; the
        // knight and cook do not, and the cook's deceased list stays empty.
        citizens.updateCitizenMourn(data(world.citizen(BlockPos.ZERO)), true);
        assertFalse(knight.getCitizenMournHandler().isMourning());
        assertFalse(cook.getCitizenMournHandler().isMourning());
        assertTrue(cook.getCitizenMournHandler().getDeceasedCitizens().isEmpty());
        assertTrue(neighbour.getCitizenMournHandler().isMourning());

        // With the exemption off, the cook mourns the next citizen passed in, while the knight
        // still does not.
        Host.config("citizenCommon.exemptEssentialWorkersFromMourning", false);
        citizens.updateCitizenMourn(data(world.citizen(BlockPos.ZERO)), true);
        assertTrue(cook.getCitizenMournHandler().isMourning());
        assertFalse(knight.getCitizenMournHandler().isMourning());
    }

    @Test
    void mourningEndsAfterTheConfiguredTimeOrWithNobodyToMourn() {
        // 5 seconds is 100 ticks. After 90 the citizen still mourns with the MOURNING status;
        // after 110 it is idle, its list is empty and its status is cleared.
        Host.config("citizenCommon.maxMourningDurationSeconds", 5);
        final EntityCitizen mourner = world.citizen(BlockPos.ZERO);
        final ICitizenMournHandler grief = mourner.getCitizenData().getCitizenMournHandler();
        grief.addDeceasedCitizen("Bob");
        grief.setMourning(true);
        new EntityAIMournCitizen(mourner);

        world.tick(90);
        assertTrue(grief.isMourning());
        assertEquals(EntityAIMournCitizen.MOURNING, mourner.getCitizenData().getVisibleStatus());
        world.tick(20);
        assertEquals(CitizenAIState.IDLE, mourner.getCitizenAI().getState());
        assertFalse(grief.isMourning());
        assertTrue(grief.getDeceasedCitizens().isEmpty());
        assertNull(mourner.getCitizenData().getVisibleStatus());

        // A mourner with nobody on its list must stop and go idle within 2 ticks.
        final EntityCitizen confused = world.citizen(BlockPos.ZERO);
        confused.getCitizenData().getCitizenMournHandler().setMourning(true);
        new EntityAIMournCitizen(confused);
        world.tick(2);
        assertEquals(CitizenAIState.IDLE, confused.getCitizenAI().getState());
        assertFalse(confused.getCitizenData().getCitizenMournHandler().isMourning());
    }
}
