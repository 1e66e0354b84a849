/*
 * Replaces the cowboy's milking and stew states when the helper's multi-milking setting is on, so
 * one visit can perform several actions. Each hook first fetches its input from the hut if the
 * worker lacks it: the milk input item for milking, a bowl for stew. It then walks to the first
 * adult target animal and performs one action. After that it either returns its own state again
 * after a short delay or ends the visit with INVENTORY_FULL. The two unique counters carry the
 * action count between those repeated state calls, and the helper sets the cap from primary skill.
 */
package com.seltenex.mixin.workers.herder;

import com.minecolonies.api.crafting.ItemStorage;
import com.minecolonies.api.entity.ai.statemachine.states.AIWorkerState;
import com.minecolonies.api.entity.ai.statemachine.states.IAIState;
import com.minecolonies.api.util.InventoryUtils;
import com.minecolonies.api.util.StatsUtil;
import com.minecolonies.core.colony.buildings.workerbuildings.BuildingCowboy;
import com.minecolonies.core.colony.jobs.JobCowboy;
import com.minecolonies.core.entity.ai.workers.production.herders.AbstractEntityAIHerder;
import com.minecolonies.core.entity.ai.workers.production.herders.EntityAIWorkCowboy;
import com.minecolonies.core.util.citizenutils.CitizenItemUtils;

import java.util.Collections;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.animal.Cow;
import net.minecraft.world.entity.animal.MushroomCow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.neoforge.common.util.FakePlayer;
import net.neoforged.neoforge.common.util.FakePlayerFactory;

import org.jetbrains.annotations.NotNull;
import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;

/**
 * Cowboy herder mixin for multiple milking and stew actions per visit.
 */
@Mixin(value = EntityAIWorkCowboy.class, remap = false)
public abstract class EntityAIWorkCowboyMixin extends AbstractEntityAIHerder<JobCowboy, BuildingCowboy>
{
    @Shadow @Final private static com.minecolonies.api.entity.citizen.VisibleCitizenStatus HERD_COW;
    @Shadow @Final private static int MILK_COOL_DOWN;
    @Shadow private int milkCoolDown;
    @Shadow private int stewCoolDown;

    /**
     * Per-visit counters. They reset to 0 when a visit ends with INVENTORY_FULL, or with DECIDE for
     * lack of input or animals.
     */
    @Unique private int selteNex$milkActionsThisVisit = 0;
    @Unique private int selteNex$stewActionsThisVisit = 0;

    protected EntityAIWorkCowboyMixin(@NotNull final JobCowboy job)
    {
        super(job);
    }

    @Inject(method = "milkCows", at = @At("HEAD"), cancellable = true)
    private void selteNex$onMilkCows(final org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable<IAIState> cir)
    {
        if (!com.seltenex.workers.herder.HerdingAndButcherHelper.isCowboyMultiMilkingEnabled() || building == null)
        {
            return;
        }

        worker.getCitizenData().setVisibleStatus(HERD_COW);

        if (!this.worker.getCitizenInventoryHandler().hasItemInInventory(building.getMilkInputItem().getItem()))
        {
            // The pass gives up if the hut has no input item or walkToBuilding returns false.
            // Either case sets the milk cooldown, clears the visit counter and returns DECIDE.
            if (InventoryUtils.hasBuildingEnoughElseCount(building, new ItemStorage(building.getMilkInputItem()), 1) <= 0 || !walkToBuilding())
            {
                milkCoolDown = MILK_COOL_DOWN;
                selteNex$milkActionsThisVisit = 0;
                cir.setReturnValue(AIWorkerState.DECIDE);
                return;
            }
            // This is reached only when the hut holds at least one input item and walkToBuilding
            // returned true.
            checkAndTransferFromHut(building.getMilkInputItem());
        }

        // Mooshrooms are excluded explicitly because MushroomCow extends Cow. Only adults qualify,
        // and the first match is used.
        final Cow cow = searchForAnimals(a -> a instanceof Cow && !(a instanceof MushroomCow) && !a.isBaby())
            .stream().map(a -> (Cow) a).findFirst().orElse(null);
        if (cow == null)
        {
            milkCoolDown = MILK_COOL_DOWN;
            selteNex$milkActionsThisVisit = 0;
            cir.setReturnValue(AIWorkerState.DECIDE);
            return;
        }

        walkingToAnimal(cow);
        if (!this.equipItem(InteractionHand.MAIN_HAND, Collections.singletonList(new ItemStorage(building.getMilkInputItem().getItem(), building.getMilkInputItem().getCount()))))
        {
            // A failed equip ends the pass without setting the cooldown or clearing the counter,
            // so the next milkCows call keeps counting.
            cir.setReturnValue(AIWorkerState.DECIDE);
            return;
        }

        // Saturation, the milking_attempts stat and one point of experience are charged for every
        // attempt, before it is known whether the output fits in the inventory.
        this.incrementActionsDoneAndDecSaturation();
        StatsUtil.trackStat(building, "milking_attempts", 1);
        worker.getCitizenExperienceHandler().addExperience(1.0);

        final BuildingCowboy.HerdingModule herdingModule = building.getFirstModuleOccurance(BuildingCowboy.HerdingModule.class);
        // If the output does not fit, the code skips to the end, which closes the visit with
        // INVENTORY_FULL and leaves the input item in the inventory.
        if (InventoryUtils.addItemStackToItemHandler(worker.getInventoryCitizen(), building.getMilkOutputItem()))
        {
            if (herdingModule != null)
            {
                herdingModule.onMilked();
            }
            CitizenItemUtils.setHeldItem(worker, InteractionHand.MAIN_HAND, getItemSlot(building.getMilkOutputItem().getItem()));
            InventoryUtils.tryRemoveStackFromItemHandler(worker.getInventoryCitizen(), building.getMilkInputItem());
            final int maxActions = com.seltenex.workers.herder.HerdingAndButcherHelper.computeMaxMilkActionsPerVisit(getPrimarySkillLevel());
            // The pre-increment counts the action just done. With a cap of 3, the first and second
            // calls leave the counter at 1 and 2 and repeat COWBOY_MILK after a delay of 10. The
            // third call reaches 3, fails the test and ends the visit. A missing herding module or
            // a false canTryToMilk also ends the visit early.
            if (++selteNex$milkActionsThisVisit < maxActions && herdingModule != null && herdingModule.canTryToMilk())
            {
                setDelay(10);
                cir.setReturnValue(AIWorkerState.COWBOY_MILK);
                return;
            }
            // A full visit ends through INVENTORY_FULL, with the counter restarted at zero.
            selteNex$milkActionsThisVisit = 0;
            cir.setReturnValue(AIWorkerState.INVENTORY_FULL);
            return;
        }

        selteNex$milkActionsThisVisit = 0;
        cir.setReturnValue(AIWorkerState.INVENTORY_FULL);
    }

    @Inject(method = "milkMooshrooms", at = @At("HEAD"), cancellable = true)
    private void selteNex$onMilkMooshrooms(final org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable<IAIState> cir)
    {
        if (!com.seltenex.workers.herder.HerdingAndButcherHelper.isCowboyMultiMilkingEnabled() || building == null)
        {
            return;
        }

        worker.getCitizenData().setVisibleStatus(HERD_COW);

        if (!this.worker.getCitizenInventoryHandler().hasItemInInventory(Items.BOWL))
        {
            // This follows the same give-up rule as milking but checks for a single bowl. Note
            // that the stew cooldown is set from the milking cooldown constant.
            if (InventoryUtils.hasBuildingEnoughElseCount(building, new ItemStorage(new ItemStack(Items.BOWL, 1)), 1) <= 0 || !walkToBuilding())
            {
                stewCoolDown = MILK_COOL_DOWN;
                selteNex$stewActionsThisVisit = 0;
                cir.setReturnValue(AIWorkerState.DECIDE);
                return;
            }
            checkAndTransferFromHut(new ItemStack(Items.BOWL, 1));
        }

        // Any adult mooshroom qualifies, and the first match is used.
        final MushroomCow mooshroom = searchForAnimals(a -> a instanceof MushroomCow && !a.isBaby())
            .stream().map(a -> (MushroomCow) a).findFirst().orElse(null);
        if (mooshroom == null)
        {
            stewCoolDown = MILK_COOL_DOWN;
            selteNex$stewActionsThisVisit = 0;
            cir.setReturnValue(AIWorkerState.DECIDE);
            return;
        }

        walkingToAnimal(mooshroom);
        if (!this.equipItem(InteractionHand.MAIN_HAND, Collections.singletonList(new ItemStorage(Items.BOWL))))
        {
            cir.setReturnValue(AIWorkerState.DECIDE);
            return;
        }

        // The interaction runs through a fake player holding a new bowl. Whatever the mooshroom
        // interaction leaves in that player's main hand is the item that gets stored.
        final FakePlayer fakePlayer = FakePlayerFactory.getMinecraft((net.minecraft.server.level.ServerLevel) worker.level());
        fakePlayer.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.BOWL));
        this.incrementActionsDoneAndDecSaturation();
        StatsUtil.trackStat(building, "milking_attempts", 1);
        worker.getCitizenExperienceHandler().addExperience(1.0);

        final BuildingCowboy.HerdingModule herdingModule = building.getFirstModuleOccurance(BuildingCowboy.HerdingModule.class);
        // Only a CONSUME result stores the item and removes a bowl. Any other result still counts
        // toward the visit cap below.
        if (mooshroom.mobInteract(fakePlayer, InteractionHand.MAIN_HAND) == InteractionResult.CONSUME)
        {
            if (!InventoryUtils.addItemStackToItemHandler(worker.getInventoryCitizen(), fakePlayer.getMainHandItem()))
            {
                selteNex$stewActionsThisVisit = 0;
                cir.setReturnValue(AIWorkerState.INVENTORY_FULL);
                return;
            }
            if (herdingModule != null)
            {
                herdingModule.onStewed();
            }
            CitizenItemUtils.setHeldItem(worker, InteractionHand.MAIN_HAND, getItemSlot(fakePlayer.getMainHandItem().getItem()));
            InventoryUtils.tryRemoveStackFromItemHandler(worker.getInventoryCitizen(), new ItemStack(Items.BOWL));
        }

        final int maxActions = com.seltenex.workers.herder.HerdingAndButcherHelper.computeMaxMilkActionsPerVisit(getPrimarySkillLevel());
        // This uses the same skill-based cap as milking but is gated by canTryToStew. It repeats
        // COWBOY_STEW after a delay of 10 until the cap is reached.
        if (++selteNex$stewActionsThisVisit < maxActions && herdingModule != null && herdingModule.canTryToStew())
        {
            setDelay(10);
            cir.setReturnValue(AIWorkerState.COWBOY_STEW);
            return;
        }
        selteNex$stewActionsThisVisit = 0;
        cir.setReturnValue(AIWorkerState.INVENTORY_FULL);
    }
}
