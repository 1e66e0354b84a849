// Stand-in for the colony mod's EntityAIWorkCowboy: besides herding, the cowboy milks an adult cow with the hut's
// milk input item, or fills a bowl from an adult mooshroom, once per visit; after either it waits a cool-down of
// MILK_COOL_DOWN decisions before trying that again.
package com.minecolonies.core.entity.ai.workers.production.herders;

import com.minecolonies.api.entity.ai.statemachine.states.AIWorkerState;
import com.minecolonies.api.entity.ai.statemachine.states.IAIState;
import com.minecolonies.api.entity.ai.statemachine.tickratestatemachine.TickingTransition;
import com.minecolonies.api.entity.citizen.VisibleCitizenStatus;
import com.minecolonies.api.util.InventoryUtils;
import com.minecolonies.api.util.constant.Constants;
import com.minecolonies.core.colony.buildings.workerbuildings.BuildingCowboy;
import com.minecolonies.core.colony.jobs.JobCowboy;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.animal.Cow;
import net.minecraft.world.entity.animal.MushroomCow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.neoforge.common.util.FakePlayer;
import net.neoforged.neoforge.common.util.FakePlayerFactory;

public class EntityAIWorkCowboy extends AbstractEntityAIHerder<JobCowboy, BuildingCowboy> {
    private static final VisibleCitizenStatus HERD_COW = new VisibleCitizenStatus(
            ResourceLocation.fromNamespaceAndPath(Constants.MOD_ID, "textures/icons/work/cowboy.png"), "com.minecolonies.gui.visiblestatus.cowboy");
    private static final int MILK_COOL_DOWN = 10;

    private int milkCoolDown;
    private int stewCoolDown;

    public EntityAIWorkCowboy(JobCowboy job) {
        super(job);
        registerTarget(new TickingTransition<>(AIWorkerState.COWBOY_MILK, this::milkCows));
        registerTarget(new TickingTransition<>(AIWorkerState.COWBOY_STEW, this::milkMooshrooms));
    }

    @Override
    public IAIState decideWhatToDo() {
        final BuildingCowboy.HerdingModule herding = building.getFirstModuleOccurance(BuildingCowboy.HerdingModule.class);
        if (milkCoolDown > 0) {
            milkCoolDown--;
        } else if (herding != null && herding.canTryToMilk()) {
            return AIWorkerState.COWBOY_MILK;
        }
        if (stewCoolDown > 0) {
            stewCoolDown--;
        } else if (herding != null && herding.canTryToStew()) {
            return AIWorkerState.COWBOY_STEW;
        }
        return super.decideWhatToDo();
    }

    public IAIState milkCows() {
        worker.getCitizenData().setVisibleStatus(HERD_COW);
        final ItemStack input = building.getMilkInputItem();
        final Animal cow = searchForAnimals(animal -> animal instanceof Cow && !(animal instanceof MushroomCow) && !animal.isBaby())
                .stream().findFirst().orElse(null);
        if (cow == null || !worker.getCitizenInventoryHandler().hasItemInInventory(input.getItem()) && !checkAndTransferFromHut(input)) {
            milkCoolDown = MILK_COOL_DOWN;
            return AIWorkerState.DECIDE;
        }
        if (!walkingToAnimal(cow)) {
            return AIWorkerState.COWBOY_MILK;
        }
        if (InventoryUtils.addItemStackToItemHandler(worker.getInventoryCitizen(), building.getMilkOutputItem())) {
            InventoryUtils.tryRemoveStackFromItemHandler(worker.getInventoryCitizen(), input);
            building.getFirstModuleOccurance(BuildingCowboy.HerdingModule.class).onMilked();
            incrementActionsDoneAndDecSaturation();
        }
        milkCoolDown = MILK_COOL_DOWN;
        return AIWorkerState.INVENTORY_FULL;
    }

    public IAIState milkMooshrooms() {
        worker.getCitizenData().setVisibleStatus(HERD_COW);
        final Animal mooshroom = searchForAnimals(animal -> animal instanceof MushroomCow && !animal.isBaby()).stream().findFirst().orElse(null);
        if (mooshroom == null || !worker.getCitizenInventoryHandler().hasItemInInventory(Items.BOWL) && !checkAndTransferFromHut(new ItemStack(Items.BOWL))) {
            stewCoolDown = MILK_COOL_DOWN;
            return AIWorkerState.DECIDE;
        }
        if (!walkingToAnimal(mooshroom)) {
            return AIWorkerState.COWBOY_STEW;
        }
        final FakePlayer fakePlayer = FakePlayerFactory.getMinecraft(world);
        fakePlayer.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.BOWL));
        if (((MushroomCow) mooshroom).mobInteract(fakePlayer, InteractionHand.MAIN_HAND) == InteractionResult.CONSUME
                && InventoryUtils.addItemStackToItemHandler(worker.getInventoryCitizen(), fakePlayer.getMainHandItem())) {
            InventoryUtils.tryRemoveStackFromItemHandler(worker.getInventoryCitizen(), new ItemStack(Items.BOWL));
            building.getFirstModuleOccurance(BuildingCowboy.HerdingModule.class).onStewed();
            incrementActionsDoneAndDecSaturation();
        }
        stewCoolDown = MILK_COOL_DOWN;
        return AIWorkerState.INVENTORY_FULL;
    }
}
