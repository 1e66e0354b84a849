// Stand-in for the colony mod's EntityAIWorkEnchanter: the enchanter gains mana by draining workers of the
// stations set in its tower. Below the mana its tower level asks for it fetches (or requests) a book, picks a
// station and drains one of its loaded workers: at close range, a few ticks of effects, then an enchantment on
// an item of that worker for a book, and mana and experience for the enchanter. With enough mana it wants an
// ancient tome to enchant with.
package com.minecolonies.core.entity.ai.workers.service;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.Predicate;

import com.minecolonies.api.colony.ICitizenData;
import com.minecolonies.api.colony.buildings.IBuilding;
import com.minecolonies.api.colony.interactionhandling.ChatPriority;
import com.minecolonies.api.entity.ai.statemachine.states.AIWorkerState;
import com.minecolonies.api.entity.ai.statemachine.states.IAIState;
import com.minecolonies.api.entity.ai.statemachine.tickratestatemachine.TickingTransition;
import com.minecolonies.api.entity.citizen.AbstractEntityCitizen;
import com.minecolonies.api.entity.citizen.Skill;
import com.minecolonies.api.items.ModItems;
import com.minecolonies.api.util.BlockPosUtil;
import com.minecolonies.api.util.InventoryUtils;
import com.minecolonies.api.util.Tuple;
import com.minecolonies.core.colony.buildings.modules.BuildingModules;
import com.minecolonies.core.colony.buildings.modules.EnchanterStationsModule;
import com.minecolonies.core.colony.buildings.workerbuildings.BuildingEnchanter;
import com.minecolonies.core.colony.interactionhandling.StandardInteraction;
import com.minecolonies.core.colony.jobs.JobEnchanter;
import com.minecolonies.core.entity.ai.workers.crafting.AbstractEntityAICrafting;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.EnchantmentHelper;

import org.jetbrains.annotations.Nullable;

public class EntityAIWorkEnchanter extends AbstractEntityAICrafting<JobEnchanter, BuildingEnchanter> {
    /** Mana skill levels the enchanter needs per tower level before it enchants. */
    private static final int MANA_REQ_PER_LEVEL = 10;
    private static final Predicate<ItemStack> IS_BOOK = stack -> !stack.isEmpty() && stack.is(Items.BOOK);
    private static final Predicate<ItemStack> IS_ANCIENT_TOME = stack -> !stack.isEmpty() && stack.is(ModItems.ancientTome);
    /** Horizontal blocks within which a station's worker can be drained. */
    private static final long MIN_DISTANCE_TO_DRAIN = 5;
    /** Ticks one drain takes. */
    private static final int MAX_PROGRESS_TICKS = 30;
    private static final double XP_PER_DRAIN = 10.0;

    private int progressTicks;
    @Nullable
    private ICitizenData citizenToGatherFrom;

    public EntityAIWorkEnchanter(JobEnchanter job) {
        super(job);
        registerTarget(new TickingTransition<>(AIWorkerState.ENCHANTER_DRAIN, this::gatherAndDrain));
    }

    @Override
    public IAIState decide() {
        worker.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        if (!walkToBuilding()) {
            return AIWorkerState.START_WORKING;
        }
        final IAIState craftState = getNextCraftingState();
        if (craftState != AIWorkerState.IDLE) {
            return craftState;
        }
        if (wantInventoryDumped()) {
            return AIWorkerState.INVENTORY_FULL;
        }
        if (getPrimarySkillLevel() < building.getBuildingLevel() * MANA_REQ_PER_LEVEL) {
            if (InventoryUtils.getItemCountInItemHandler(worker.getInventoryCitizen(), IS_BOOK) <= 0) {
                if (InventoryUtils.hasBuildingEnoughElseCount(building, IS_BOOK, 1) > 0) {
                    needsCurrently = new Tuple<>(IS_BOOK, 1);
                    return AIWorkerState.GATHERING_REQUIRED_MATERIALS;
                }
                checkIfRequestForItemExistOrCreateAsync(new ItemStack(Items.BOOK, 1), 1, 1, false);
                return AIWorkerState.IDLE;
            }
            final EnchanterStationsModule module = building.getModule(BuildingModules.ENCHANTER_STATIONS);
            final BlockPos station = module == null ? null : module.getRandomBuildingToDrainFrom();
            if (station == null) {
                worker.getCitizenData().triggerInteraction(new StandardInteraction(
                        Component.translatable("com.minecolonies.coremod.enchanter.nodrainingsset"), ChatPriority.BLOCKING));
                return AIWorkerState.IDLE;
            }
            job.setBuildingToDrainFrom(station);
            return AIWorkerState.ENCHANTER_DRAIN;
        }
        if (InventoryUtils.getItemCountInItemHandler(worker.getInventoryCitizen(), IS_ANCIENT_TOME) <= 0) {
            if (InventoryUtils.hasBuildingEnoughElseCount(building, IS_ANCIENT_TOME, 1) > 0) {
                needsCurrently = new Tuple<>(IS_ANCIENT_TOME, 1);
                return AIWorkerState.GATHERING_REQUIRED_MATERIALS;
            }
            checkIfRequestForItemExistOrCreateAsync(new ItemStack(ModItems.ancientTome, 1), 1, 1, false);
            return AIWorkerState.IDLE;
        }
        return AIWorkerState.ENCHANT;
    }

    /** One step of draining the chosen station; IDLE when done or given up. */
    public IAIState gatherAndDrain() {
        final BlockPos stationPos = job.getPosToDrainFrom();
        if (stationPos == null) {
            return AIWorkerState.IDLE;
        }
        final IBuilding station = building.getColony().getServerBuildingManager().getBuilding(stationPos);
        if (station == null) {
            resetDraining();
            final EnchanterStationsModule module = building.getModule(BuildingModules.ENCHANTER_STATIONS);
            if (module != null) {
                module.removeWorker(stationPos);
            }
            return AIWorkerState.IDLE;
        }
        if (!walkToBuilding(station)) {
            return getState();
        }
        if (citizenToGatherFrom == null) {
            final List<AbstractEntityCitizen> workers = new ArrayList<>();
            for (final ICitizenData citizen : station.getAllAssignedCitizen()) {
                citizen.getEntity().ifPresent(workers::add);
            }
            if (workers.isEmpty()) {
                resetDraining();
                return AIWorkerState.IDLE;
            }
            citizenToGatherFrom = workers.get(worker.getRandom().nextInt(workers.size())).getCitizenData();
            progressTicks = 0;
            return getState();
        }
        final AbstractEntityCitizen target = citizenToGatherFrom.getEntity().orElse(null);
        if (target == null) {
            citizenToGatherFrom = null;
            return getState();
        }
        if (progressTicks == 0 && BlockPosUtil.getDistance2D(target.blockPosition(), worker.blockPosition()) > MIN_DISTANCE_TO_DRAIN) {
            if (job.incrementWaitingTicks()) {
                return getState();
            }
            resetDraining();
            return AIWorkerState.IDLE;
        }
        if (++progressTicks < MAX_PROGRESS_TICKS) {
            worker.swing(InteractionHand.MAIN_HAND);
            return getState();
        }
        final int bookSlot = InventoryUtils.findFirstSlotInItemHandlerWith(worker.getInventoryCitizen(), Items.BOOK);
        if (bookSlot != -1) {
            final int size = citizenToGatherFrom.getInventory().getSlots();
            final ItemStack stack = citizenToGatherFrom.getInventory().getStackInSlot(worker.getRandom().nextInt(size));
            if (stack.isEnchantable()) {
                EnchantmentHelper.enchantItem(worker.getRandom(), stack, 1, world.registryAccess(), Optional.empty());
                worker.getInventoryCitizen().extractItem(bookSlot, 1, false);
            }
            worker.getCitizenData().getCitizenSkillHandler().incrementLevel(Skill.Mana, 1);
            worker.getCitizenExperienceHandler().addExperience(XP_PER_DRAIN);
        }
        resetDraining();
        return AIWorkerState.IDLE;
    }

    /** Forgets the worker drained and the progress; the job keeps the station until the next decision. */
    protected void resetDraining() {
        citizenToGatherFrom = null;
        progressTicks = 0;
    }
}
