/*
 * Checks the herder AIs' butchering, pickup and milking rules against a live test level. Each test
 * builds a hut with an area around it, places its worker, builds the matching AI around the
 * worker's job, and spawns animals or item entities. It then calls one AI step directly and
 * asserts the returned state, inventory counts or animal health. Config switches are flipped
 * through Host.config partway through a test, so later assertions in that test run under the
 * changed setting. Animals spawned earlier stay in the level, but the butchering chance is
 * computed only from the list passed in.
 */
package com.seltenex.workers.herder;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import com.minecolonies.api.colony.IColony;
import com.minecolonies.api.entity.ai.statemachine.states.AIWorkerState;
import com.minecolonies.api.entity.citizen.Skill;
import com.minecolonies.api.inventory.InventoryCitizen;
import com.minecolonies.api.util.InventoryUtils;
import com.minecolonies.core.colony.ColonyManager;
import com.minecolonies.core.colony.buildings.AbstractBuilding;
import com.minecolonies.core.colony.buildings.workerbuildings.BuildingChickenHerder;
import com.minecolonies.core.colony.buildings.workerbuildings.BuildingCowboy;
import com.minecolonies.core.colony.buildings.workerbuildings.BuildingRabbitHutch;
import com.minecolonies.core.colony.jobs.JobChickenHerder;
import com.minecolonies.core.colony.jobs.JobCowboy;
import com.minecolonies.core.colony.jobs.JobRabbitHerder;
import com.minecolonies.core.entity.ai.workers.production.herders.EntityAIWorkChickenHerder;
import com.minecolonies.core.entity.ai.workers.production.herders.EntityAIWorkCowboy;
import com.minecolonies.core.entity.ai.workers.production.herders.EntityAIWorkRabbitHerder;
import com.minecolonies.core.entity.citizen.EntityCitizen;
import com.minecolonies.core.entity.citizen.citizenhandlers.CitizenSkillHandler;
import com.minecolonies.core.util.citizenutils.CitizenItemUtils;
import com.seltenex.testsupport.Host;
import com.seltenex.testsupport.NavigationWorld;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.animal.Chicken;
import net.minecraft.world.entity.animal.Cow;
import net.minecraft.world.entity.animal.MushroomCow;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.neoforge.common.util.FakePlayerFactory;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class HerdingAndButcherHelperTest {
    /**
     * Hut position for every worker spawned here and for most buildings; the rabbit hutch alone is
     * placed one block east of it.
     */
    private static final BlockPos HUT = new BlockPos(0, 64, 0);

    /**
     * Replaced before each test by start, together with the colony built in that level.
     */
    private ServerLevel level;
    private IColony colony;

    @BeforeEach
    void start() {
        // Host.start runs first so the platform is ready before the colony manager is cleared and
        // a new level is made for this suite.
        Host.start();
        ColonyManager.INSTANCE.clear();
        level = NavigationWorld.level("herders");
        colony = NavigationWorld.colony(level);
    }

    /** The building at the hut position with a pen from -8 to 8 around it, and its worker at the hut. */
    private EntityCitizen worker(AbstractBuilding building, int buildingLevel) {
        // The area spans x and z from -8 to 8 and y from 64 to 68, so an item dropped at 7.5, 7.5
        // in the pickup test lies inside it.
        NavigationWorld.building(colony, building, buildingLevel, new BlockPos(-8, 64, -8), new BlockPos(8, 68, 8));
        return NavigationWorld.worker(colony, building, HUT);
    }

    /**
     * Spawns the animal, then moves it onto the row at y 64, z 0.5 and makes it a baby or an
     * adult, returning the same instance for chaining.
     */
    private <A extends Animal> A animal(A animal, double x, boolean baby) {
        level.addFreshEntity(animal);
        animal.setPos(x, 64, 0.5);
        animal.setBaby(baby);
        return animal;
    }

    private Animal chicken(double x) {
        return animal(new Chicken(EntityType.CHICKEN, level), x, false);
    }

    /**
     * Adults come first and babies after, because index i becomes a baby once it reaches adults:
     * cows(4, 6) gives four grown-ups, then six calves, all at x 2.5.
     */
    private List<Animal> cows(int adults, int babies) {
        final List<Animal> cows = new ArrayList<>();
        for (int i = 0; i < adults + babies; i++) {
            cows.add(animal(new Cow(EntityType.COW, level), 2.5, i >= adults));
        }
        return cows;
    }

    /**
     * Sums the counts of every matching stack across all slots, so split stacks still add up.
     */
    private static int count(InventoryCitizen inventory, Item item) {
        return InventoryUtils.getItemCountInItemHandler(inventory, stack -> stack.is(item));
    }

    @Test
    void theChanceToButcherGrowsWithTheFourthPowerOfTheGrownUpsAgainstTheExponentialCap() {
        // Hut level 3 is the level the exponential cap uses below.
        final EntityCitizen worker = worker(new BuildingChickenHerder(colony, HUT), 3);
        final EntityAIWorkChickenHerder ai = new EntityAIWorkChickenHerder((JobChickenHerder) worker.getCitizenData().getJob());
        // The exponential cap is switched on before any chance is read.
        Host.config("agricultureAndHerding.exponentialHerderAnimalCap", true);

        // Level 3 keeps 2^3 = 8 animals.
        assertEquals(0.5, ai.chanceToButcher(cows(8, 0)), 1e-9);
        // Ten grown-ups over a cap of 8 give 0.5 × (10 / 8)^4 = 0.5 × 2.44140625, about 1.22.
        assertEquals(0.5 * Math.pow(10 / 8.0, 4), ai.chanceToButcher(cows(10, 0)), 1e-9);
        // Thirteen cows with only three grown-ups, under the cap of 8, give no chance at all while
        // breeding is on.
        assertEquals(0.0, ai.chanceToButcher(cows(3, 10)), 1e-9);

        // Without breeding nothing is butchered up to the cap; past it only the grown-ups count.
        ((AbstractBuilding) worker.getCitizenData().getWorkBuilding()).getSetting(AbstractBuilding.BREEDING).set(false);
        assertEquals(0.0, ai.chanceToButcher(cows(8, 0)), 1e-9);
        // Ten cows pass the cap, but only the four grown-ups count: 0.5 × (4 / 8)^4 = 0.5 × 0.0625
        // = 0.03125.
        assertEquals(0.5 * Math.pow(4 / 8.0, 4), ai.chanceToButcher(cows(4, 6)), 1e-9);

        // With the exponential cap off the herder keeps its own rule (certain past level x 2 = 6).
        Host.config("agricultureAndHerding.exponentialHerderAnimalCap", false);
        // Seven grown-ups are past the limit of 6, so butchering is certain.
        assertEquals(1.0, ai.chanceToButcher(cows(7, 0)), 1e-9);
    }

    @Test
    void aButcherSwingKillsAtOnceAndWearsTheToolOnce() {
        final EntityCitizen worker = worker(new BuildingCowboy(colony, HUT), 1);
        final EntityAIWorkCowboy ai = new EntityAIWorkCowboy((JobCowboy) worker.getCitizenData().getJob());
        final InventoryCitizen inventory = worker.getInventoryCitizen();
        // The pickaxe goes into slot 0 and is held in the main hand, so tool wear lands on that
        // slot.
        inventory.setStackInSlot(0, new ItemStack(Items.IRON_PICKAXE));
        CitizenItemUtils.setHeldItem(worker, InteractionHand.MAIN_HAND, 0);
        final Animal cow = cows(1, 0).get(0);

        // The fake player is passed as the attacker, and the assertions below expect it to be the
        // damage source's entity.
        ai.butcherSwing(FakePlayerFactory.getMinecraft(level), cow);
        assertFalse(cow.isAlive());
        assertTrue(worker.swinging);
        assertEquals(FakePlayerFactory.getMinecraft(level), cow.getLastDamageSource().getEntity());
        // A damage value of 1 shows the swing wore the held tool exactly once.
        assertEquals(1, inventory.getStackInSlot(0).getDamageValue());

        // With instant kill off, a swing deals only the AI's butchering attack damage, so a fresh
        // cow keeps its maximum health minus that amount.
        Host.config("agricultureAndHerding.butcherInstantKill", false);
        final Animal tough = cows(1, 0).get(0);
        ai.butcherSwing(FakePlayerFactory.getMinecraft(level), tough);
        assertEquals(tough.getMaxHealth() - ai.getButcheringAttackDamage(), tough.getHealth(), 1e-6);
    }

    @Test
    void chickenAndRabbitHerdersButcherWithTheInstantKill() {
        final EntityCitizen chickenHerder = worker(new BuildingChickenHerder(colony, HUT), 1);
        final EntityAIWorkChickenHerder chickens = new EntityAIWorkChickenHerder((JobChickenHerder) chickenHerder.getCitizenData().getJob());
        // The rabbit hutch sits one block east so both huts can exist together, yet its worker
        // still stands at the shared hut position.
        final EntityCitizen rabbitHerder = worker(new BuildingRabbitHutch(colony, HUT.offset(1, 0, 0)), 1);
        final EntityAIWorkRabbitHerder rabbits = new EntityAIWorkRabbitHerder((JobRabbitHerder) rabbitHerder.getCitizenData().getJob());

        final Animal chicken = chicken(1.5);
        // With instant kill on, a chicken 1.5 blocks out dies in a single call.
        chickens.butcherAnimal(chicken);
        assertFalse(chicken.isAlive());
        // An animal 2.5 blocks away is out of the rabbit herder's own reach but within the walk to an animal.
        final Animal withinWalk = chicken(3.5);
        rabbits.butcherAnimal(withinWalk);
        assertFalse(withinWalk.isAlive());

        Host.config("agricultureAndHerding.butcherInstantKill", false);
        final Animal tough = chicken(1.5);
        // Without instant kill, the chicken herder deals 1 damage.
        chickens.butcherAnimal(tough);
        assertEquals(tough.getMaxHealth() - 1, tough.getHealth(), 1e-6);
        final Animal far = chicken(3.5);
        // Without instant kill, the rabbit herder leaves the farther chicken at full health, so
        // the kill from walking distance seen above does not happen.
        rabbits.butcherAnimal(far);
        assertEquals(far.getMaxHealth(), far.getHealth(), 1e-6);
    }

    @Test
    void penItemsAreBroughtToTheHerderBeforeItPicksUp() {
        final EntityCitizen worker = worker(new BuildingChickenHerder(colony, HUT), 1);
        final EntityAIWorkChickenHerder ai = new EntityAIWorkChickenHerder((JobChickenHerder) worker.getCitizenData().getJob());
        // The wheat lies near the corner of the area, far from the worker at the hut.
        final ItemEntity wheat = new ItemEntity(level, 7.5, 64, 7.5, new ItemStack(Items.WHEAT, 3));
        level.addFreshEntity(wheat);

        // One call returns DECIDE, having moved the 3 wheat into the inventory and removed the
        // item entity.
        assertEquals(AIWorkerState.DECIDE, ai.pickupItems());
        assertEquals(3, count(worker.getInventoryCitizen(), Items.WHEAT));
        assertFalse(wheat.isAlive());

        Host.config("agricultureAndHerding.enableEnhancedHerderAI", false);
        final ItemEntity stick = new ItemEntity(level, 7.5, 64, 7.5, new ItemStack(Items.STICK));
        level.addFreshEntity(stick);
        // With the enhanced AI off, the AI stays in PICKUP and the stick is left on the ground.
        assertEquals(AIWorkerState.PICKUP, ai.pickupItems());
        assertTrue(stick.isAlive());
    }

    @Test
    void theCowboyMilksAndFillsBowlsSeveralTimesPerVisitBySkill() {
        final EntityCitizen worker = worker(new BuildingCowboy(colony, HUT), 2);
        ((CitizenSkillHandler) worker.getCitizenData().getCitizenSkillHandler()).setLevel(Skill.Knowledge, 25);
        final EntityAIWorkCowboy ai = new EntityAIWorkCowboy((JobCowboy) worker.getCitizenData().getJob());
        final InventoryCitizen inventory = worker.getInventoryCitizen();
        InventoryUtils.addItemStackToItemHandler(inventory, new ItemStack(Items.BUCKET, 5));
        InventoryUtils.addItemStackToItemHandler(inventory, new ItemStack(Items.BOWL, 5));
        // A single cow and a single mooshroom serve all three actions of each visit.
        cows(1, 0);
        animal(new MushroomCow(EntityType.MOOSHROOM, level), -1.5, false);

        // Skill 25 with the divisor 10 allows 1 + 2 actions a visit.
        assertEquals(AIWorkerState.COWBOY_MILK, ai.milkCows());
        assertEquals(AIWorkerState.COWBOY_MILK, ai.milkCows());
        // The third call, the last of the three allowed, returns INVENTORY_FULL and ends the
        // visit.
        assertEquals(AIWorkerState.INVENTORY_FULL, ai.milkCows());
        assertEquals(3, count(inventory, Items.MILK_BUCKET));
        // 5 - 3 = 2 empty buckets remain.
        assertEquals(2, count(inventory, Items.BUCKET));

        // Stew has its own count of three actions, separate from the milkings above.
        assertEquals(AIWorkerState.COWBOY_STEW, ai.milkMooshrooms());
        assertEquals(AIWorkerState.COWBOY_STEW, ai.milkMooshrooms());
        assertEquals(AIWorkerState.INVENTORY_FULL, ai.milkMooshrooms());
        assertEquals(3, count(inventory, Items.MUSHROOM_STEW));
        assertEquals(2, count(inventory, Items.BOWL));
    }

    @Test
    void aVisitEndsAtTheHerdingLimitAndWithoutCowsOrBucketsTheCowboyDecidesAgain() {
        final EntityCitizen worker = worker(new BuildingCowboy(colony, HUT), 1);
        ((CitizenSkillHandler) worker.getCitizenData().getCitizenSkillHandler()).setLevel(Skill.Knowledge, 60);
        final EntityAIWorkCowboy ai = new EntityAIWorkCowboy((JobCowboy) worker.getCitizenData().getJob());
        final InventoryCitizen inventory = worker.getInventoryCitizen();

        // With no buckets and no cows, the cowboy goes back to DECIDE.
        assertEquals(AIWorkerState.DECIDE, ai.milkCows());
        InventoryUtils.addItemStackToItemHandler(inventory, new ItemStack(Items.BUCKET, 5));
        // Buckets alone are not enough without a cow in the area.
        assertEquals(AIWorkerState.DECIDE, ai.milkCows());

        // Level 1 allows two milkings a day, so a visit ends after the second although the skill allows 6.
        cows(1, 0);
        assertEquals(AIWorkerState.COWBOY_MILK, ai.milkCows());
        // The second milking reaches the level-1 daily limit and ends the visit.
        assertEquals(AIWorkerState.INVENTORY_FULL, ai.milkCows());
        assertEquals(2, count(inventory, Items.MILK_BUCKET));

        // With multi-milking off the cowboy milks once per visit.
        Host.config("agricultureAndHerding.enableCowboyMultiMilking", false);
        // 24000 ticks is one full day, so the clock moves to the next day and the two milkings
        // above no longer block this one.
        level.setDayTime(24000);
        // A single milking now ends the visit and raises the milk from 2 to 3.
        assertEquals(AIWorkerState.INVENTORY_FULL, ai.milkCows());
        assertEquals(3, count(inventory, Items.MILK_BUCKET));
    }
}
