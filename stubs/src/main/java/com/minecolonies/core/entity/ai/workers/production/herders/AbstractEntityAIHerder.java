// Stand-in for the colony mod's AbstractEntityAIHerder: a worker that keeps the animals in its hut's area (the
// hut's corners): it picks up what lies there first, butchers an adult at the chance to butcher (past the cap of
// building level times the animal multiplier), and otherwise works at its hut.
package com.minecolonies.core.entity.ai.workers.production.herders;

import java.util.List;
import java.util.function.Predicate;

import com.minecolonies.api.entity.ai.statemachine.states.AIWorkerState;
import com.minecolonies.api.entity.ai.statemachine.states.IAIState;
import com.minecolonies.api.entity.ai.statemachine.tickratestatemachine.TickingTransition;
import com.minecolonies.api.util.StatsUtil;
import com.minecolonies.core.colony.buildings.AbstractBuilding;
import com.minecolonies.core.colony.jobs.AbstractJob;
import com.minecolonies.core.entity.ai.workers.AbstractEntityAIInteract;
import com.minecolonies.core.util.citizenutils.CitizenItemUtils;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.common.util.FakePlayer;
import net.neoforged.neoforge.common.util.FakePlayerFactory;

import org.jetbrains.annotations.Nullable;

public abstract class AbstractEntityAIHerder<J extends AbstractJob<?, J>, B extends AbstractBuilding> extends AbstractEntityAIInteract<J, B> {
    /** Animals kept per building level. */
    private static final int MAX_ANIMAL_MULTIPLIER = 2;
    /** Damage of one butchering swing. */
    private static final double BUTCHERING_ATTACK_DAMAGE = 2.0;
    /** Ticks between two decisions. */
    private static final int DECIDING_DELAY = 20;

    protected AbstractEntityAIHerder(J job) {
        super(job);
        registerTarget(new TickingTransition<>(AIWorkerState.START_WORKING,
                () -> walkToBuilding() ? AIWorkerState.DECIDE : AIWorkerState.START_WORKING));
        registerTarget(new TickingTransition<>(AIWorkerState.DECIDE, this::decideWhatToDo));
        registerTarget(new TickingTransition<>(AIWorkerState.PICKUP, this::pickupItems));
    }

    public IAIState decideWhatToDo() {
        setDelay(DECIDING_DELAY);
        if (!searchForItemsInArea().isEmpty()) {
            return AIWorkerState.PICKUP;
        }
        final List<? extends Animal> animals = searchForAnimals(animal -> true);
        if (world.random.nextDouble() < chanceToButcher(animals)) {
            animals.stream().filter(animal -> !animal.isBaby()).findFirst().ifPresent(this::butcherAnimal);
            return AIWorkerState.DECIDE;
        }
        return AIWorkerState.START_WORKING;
    }

    public int getMaxAnimalMultiplier() {
        return MAX_ANIMAL_MULTIPLIER;
    }

    public double getButcheringAttackDamage() {
        return BUTCHERING_ATTACK_DAMAGE;
    }

    /** Certain once the animals outnumber the hut's cap, else none. */
    public double chanceToButcher(List<? extends Animal> allAnimals) {
        return allAnimals.size() > Math.max(1, building.getBuildingLevel()) * getMaxAnimalMultiplier() ? 1.0 : 0.0;
    }

    /** Walks to the animal and swings at it; a kill counts as an action. */
    public void butcherAnimal(@Nullable Animal animal) {
        if (animal == null || !animal.isAlive() || !walkingToAnimal(animal)) {
            return;
        }
        butcherSwing(FakePlayerFactory.getMinecraft(world), animal);
        if (!animal.isAlive()) {
            StatsUtil.trackStat(building, "animals_butchered", 1);
            incrementActionsDoneAndDecSaturation();
        }
    }

    /** One swing: the worker swings, the fake player deals the butchering damage, the held tool wears. */
    public void butcherSwing(FakePlayer fakePlayer, Animal animal) {
        worker.swing(InteractionHand.MAIN_HAND);
        animal.hurt(world.damageSources().playerAttack(fakePlayer), (float) getButcheringAttackDamage());
        CitizenItemUtils.damageItemInHand(worker, InteractionHand.MAIN_HAND, 1);
    }

    /** Walks to the first item in the area and picks up what lies around; DECIDE once none is left. */
    public IAIState pickupItems() {
        final List<? extends ItemEntity> items = searchForItemsInArea();
        if (items.isEmpty()) {
            return AIWorkerState.DECIDE;
        }
        if (walkToSafePos(items.get(0).blockPosition())) {
            CitizenItemUtils.pickupItems(worker);
        }
        return AIWorkerState.PICKUP;
    }

    public List<? extends ItemEntity> searchForItemsInArea() {
        return world.getEntitiesOfClass(ItemEntity.class, getTargetableArea(), ItemEntity::isAlive);
    }

    public List<? extends Animal> searchForAnimals(Predicate<Animal> predicate) {
        return world.getEntitiesOfClass(Animal.class, getTargetableArea(), animal -> animal.isAlive() && predicate.test(animal));
    }

    /** Walks toward the animal; true once next to it. */
    public boolean walkingToAnimal(Animal animal) {
        return walkToWorkPos(animal.blockPosition());
    }

    /** The blocks between the hut's corners. */
    protected AABB getTargetableArea() {
        final BlockPos a = building.getCorners().getA();
        final BlockPos b = building.getCorners().getB();
        return new AABB(Math.min(a.getX(), b.getX()), Math.min(a.getY(), b.getY()), Math.min(a.getZ(), b.getZ()),
                Math.max(a.getX(), b.getX()) + 1, Math.max(a.getY(), b.getY()) + 1, Math.max(a.getZ(), b.getZ()) + 1);
    }
}
