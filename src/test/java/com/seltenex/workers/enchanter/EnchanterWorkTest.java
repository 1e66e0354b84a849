/*
 * Checks the enchanter's choices and its drain of a station worker. Decide requests books or
 * ancient tomes in batches of 8 and drains until mana reaches the tower cap. A drain near the
 * station worker enchants one of that worker's items for a book and raises mana, experience and a
 * colony stat. A station with no building is removed. The fixture is a level 2 tower with its
 * worker and a fresh EntityAIWorkEnchanter. stationWorker adds a cook station, and drainToTheEnd
 * ticks the AI through one full drain.
 */
package com.seltenex.workers.enchanter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import com.minecolonies.api.colony.requestsystem.requestable.Stack;
import com.minecolonies.api.entity.ai.statemachine.states.AIWorkerState;
import com.minecolonies.api.entity.citizen.AbstractEntityCitizen;
import com.minecolonies.api.entity.citizen.Skill;
import com.minecolonies.api.inventory.InventoryCitizen;
import com.minecolonies.api.items.ModItems;
import com.minecolonies.api.util.InventoryUtils;
import com.minecolonies.api.util.ItemStackUtils;
import com.minecolonies.core.colony.buildings.modules.BuildingModules;
import com.minecolonies.core.colony.buildings.workerbuildings.BuildingCook;
import com.minecolonies.core.colony.buildings.workerbuildings.BuildingEnchanter;
import com.minecolonies.core.colony.jobs.JobCook;
import com.minecolonies.core.colony.jobs.JobEnchanter;
import com.minecolonies.core.entity.ai.workers.service.EntityAIWorkEnchanter;
import com.seltenex.testsupport.Host;
import com.seltenex.testsupport.HutWorkerWorld;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

class EnchanterWorkTest {
    /**
     * Field initializers run in this order for each test instance, so the tower exists before its
     * worker, and the AI is built on that worker's job.
     */
    private final HutWorkerWorld w = new HutWorkerWorld();
    private final BuildingEnchanter tower = w.building(new BuildingEnchanter(w.colony, new BlockPos(10, 64, 10)), 2);
    private final JobEnchanter job = w.worker(tower, new BlockPos(12, 64, 10));
    private final EntityAIWorkEnchanter ai = new EntityAIWorkEnchanter(job);
    private final AbstractEntityCitizen enchanter = job.getCitizen().getEntity().orElseThrow();

    /** The stack of the enchanter's i-th open request at its tower. */
    private ItemStack requested(int i) {
        // List.copyOf fixes the open requests in the collection's iteration order so they can be
        // indexed. The payload is cast to Stack to read the requested stack.
        return ((Stack) List.copyOf(tower.getOpenRequests(job.getCitizen().getId())).get(i).getRequest()).getStack();
    }

    @Test
    void decideRequestsBooksAndTomesInBatchesGathersManaUpToTheHutCapAndFallsBackToItsOwnHut() {
        // Low mana, no book and no station: a batch of books is requested and the tower itself is drained.
        assertEquals(AIWorkerState.ENCHANTER_DRAIN, ai.decide());
        assertEquals(tower.getPosition(), job.getPosToDrainFrom());
        assertEquals(8, requested(0).getCount());

        // Past 10 mana it wants tomes first, then drains on up to level 2 × 15 = 30.
        HutWorkerWorld.skill(job.getCitizen(), Skill.Mana, 25);
        assertEquals(AIWorkerState.IDLE, ai.decide());
        // The book request stays at index 0, so the tome request is the second open one.
        assertTrue(requested(1).is(ModItems.ancientTome));
        assertEquals(8, requested(1).getCount());
        assertEquals(AIWorkerState.ENCHANTER_DRAIN, ai.decide());
        HutWorkerWorld.skill(job.getCitizen(), Skill.Mana, 30);
        assertEquals(AIWorkerState.IDLE, ai.decide());
        // A second decide at 30 mana also stays idle, so reaching the cap does not bring back
        // another drain.
        assertEquals(AIWorkerState.IDLE, ai.decide());
    }

    /** A cook of a station at (14, 64, 10) standing at pos, with a pickaxe in every slot. */
    private InventoryCitizen stationWorker(BlockPos pos) {
        // The station is a level 1 cook building four blocks east of the tower. It is registered
        // in the tower's station module by its position.
        final BuildingCook station = w.building(new BuildingCook(w.colony, new BlockPos(14, 64, 10)), 1);
        final JobCook cook = w.worker(station, pos);
        tower.getModule(BuildingModules.ENCHANTER_STATIONS).addWorker(station.getPosition());
        final InventoryCitizen inventory = cook.getCitizen().getInventory();
        // Every slot holds an unenchanted pickaxe, so any enchanted stack counted later comes from
        // the drain.
        for (int slot = 0; slot < inventory.getSlots(); slot++) {
            inventory.insertItem(slot, new ItemStack(Items.IRON_PICKAXE), false);
        }
        // The enchanter brings 2 books and starts at mana 5, so book use and mana gains show up as
        // exact differences.
        enchanter.getInventoryCitizen().insertItem(0, new ItemStack(Items.BOOK, 2), false);
        HutWorkerWorld.skill(job.getCitizen(), Skill.Mana, 5);
        return inventory;
    }

    /** Ticks the enchanter from deciding to drain the station until it is done. */
    private void drainToTheEnd() {
        // Two ticks carry the AI from its start into the drain state. The loop then runs at most
        // 100 ticks, and the drain must end in IDLE.
        ai.tick();
        ai.tick();
        assertEquals(AIWorkerState.ENCHANTER_DRAIN, ai.getState());
        for (int i = 0; i < 100 && ai.getState() == AIWorkerState.ENCHANTER_DRAIN; i++) {
            ai.tick();
        }
        assertEquals(AIWorkerState.IDLE, ai.getState());
    }

    private static int enchanted(InventoryCitizen inventory) {
        return InventoryUtils.getItemCountInItemHandler(inventory, stack -> ItemStackUtils.getMaxEnchantmentLevel(stack) > 0);
    }

    @Test
    void drainEnchantsAnItemOfTheStationWorkerForABookAndGrantsManaXpAndTheStat() {
        final InventoryCitizen cook = stationWorker(new BlockPos(13, 64, 11));
        drainToTheEnd();

        assertEquals(1, enchanted(cook));
        assertEquals(1, InventoryUtils.getItemCountInItemHandler(enchanter.getInventoryCitizen(), stack -> stack.is(Items.BOOK)));
        // Draining another building gives twice the tower level in mana.
        assertEquals(9, job.getCitizen().getCitizenSkillHandler().getLevel(Skill.Mana));
        // Besides the 5 + 2 × 2 = 9 mana, one drain yields 10.0 experience and records one
        // citizens_visited stat.
        assertEquals(10.0, enchanter.getCitizenExperienceHandler().getTotalExperience());
        assertEquals(1, w.colony.getStatisticsManager().getStatTotal("citizens_visited"));
    }

    @Test
    void aWorkerOutOfReachIsDrainedWithoutHimOnlyWhenAllowed() {
        // The cook stands at (40, 64, 40), far from the station at (14, 64, 10). So no item is
        // enchanted, no book is used, and mana only rises from 5 to 6.
        final InventoryCitizen cook = stationWorker(new BlockPos(40, 64, 40));
        drainToTheEnd();
        assertEquals(0, enchanted(cook));
        assertEquals(6, job.getCitizen().getCitizenSkillHandler().getLevel(Skill.Mana));
        assertEquals(2, InventoryUtils.getItemCountInItemHandler(enchanter.getInventoryCitizen(), stack -> stack.is(Items.BOOK)));

        // With autonomous drain disabled, another full drain leaves mana at 6.
        Host.config("furnaceAndCrafting.allowEnchanterAutonomousDrain", false);
        drainToTheEnd();
        assertEquals(6, job.getCitizen().getCitizenSkillHandler().getLevel(Skill.Mana));
    }

    @Test
    void aRemovedStationIsForgotten() {
        final BlockPos gone = new BlockPos(30, 64, 30);
        // Nothing is built at (30, 64, 30), so both the registered station and the drain target
        // point at no building.
        tower.getModule(BuildingModules.ENCHANTER_STATIONS).addWorker(gone);
        job.setBuildingToDrainFrom(gone);

        assertEquals(AIWorkerState.IDLE, ai.gatherAndDrain());
        assertFalse(tower.getModule(BuildingModules.ENCHANTER_STATIONS).getBuildingsToGatherFrom().contains(gone));
    }
}
