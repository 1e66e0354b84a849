/*
 * Tests the bee changes and the beekeeper AI that uses them: bees avoid hazardous path types,
 * shrug off hazard damage, stay calm toward citizens, are held to their saved hive and pulled back
 * when they stray, and pollinate flowers whose nectar grows the crops below. The beekeeper
 * harvests full hives first and binds colony bees to a hive with room. Each test runs in a fresh
 * level, and the bound hive and penned flag live in each bee's persistent data under the
 * BeeAIHelper tag names.
 */
package com.seltenex.workers.herder;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import com.minecolonies.api.colony.IColony;
import com.minecolonies.api.entity.ai.statemachine.states.AIWorkerState;
import com.minecolonies.core.colony.CitizenData;
import com.minecolonies.core.colony.ColonyManager;
import com.minecolonies.core.colony.buildings.AbstractBuilding;
import com.minecolonies.core.colony.buildings.workerbuildings.BuildingBeekeeper;
import com.minecolonies.core.colony.jobs.JobBeekeeper;
import com.minecolonies.core.entity.ai.workers.production.agriculture.EntityAIWorkBeekeeper;
import com.minecolonies.core.entity.citizen.EntityCitizen;
import com.seltenex.testsupport.Host;
import com.seltenex.testsupport.NavigationWorld;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Bee;
import net.minecraft.world.entity.animal.Cow;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.entity.BeehiveBlockEntity;
import net.minecraft.world.level.pathfinder.PathType;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class BeeAIHelperTest {
    private ServerLevel level;

    /**
     * Clearing the colony manager keeps colonies from an earlier test out of this one's fresh
     * level.
     */
    @BeforeEach
    void start() {
        Host.start();
        ColonyManager.INSTANCE.clear();
        level = NavigationWorld.level("bees");
    }

    private Bee bee(double x, double y, double z) {
        final Bee bee = new Bee(EntityType.BEE, level);
        level.addFreshEntity(bee);
        bee.setPos(x, y, z);
        return bee;
    }

    /**
     * Places the beehive block and then a matching block entity at the same position, returning
     * the entity so tests can fill it, read its occupants and set its honey.
     */
    private BeehiveBlockEntity hive(BlockPos pos) {
        level.setBlockAndUpdate(pos, Blocks.BEEHIVE.defaultBlockState());
        final BeehiveBlockEntity hive = new BeehiveBlockEntity(pos, Blocks.BEEHIVE.defaultBlockState());
        level.setBlockEntity(hive);
        return hive;
    }

    /** A beekeeper with breeding off in a hut whose corners reach 10 blocks around it. */
    private EntityAIWorkBeekeeper beekeeper() {
        final IColony colony = NavigationWorld.colony(level);
        final BuildingBeekeeper building = NavigationWorld.building(colony, new BuildingBeekeeper(colony, new BlockPos(0, 64, 0)), 1,
                new BlockPos(-10, 64, -10), new BlockPos(10, 72, 10));
        building.getSetting(AbstractBuilding.BREEDING).set(false);
        return new EntityAIWorkBeekeeper((JobBeekeeper) NavigationWorld.worker(colony, building, new BlockPos(0, 64, 0)).getCitizenData().getJob());
    }

    /**
     * Sets the nectar flag by loading a tag that holds only HasNectar into the bee.
     */
    private static void giveNectar(Bee bee) {
        final CompoundTag tag = new CompoundTag();
        tag.putBoolean("HasNectar", true);
        bee.readAdditionalSaveData(tag);
    }

    @Test
    void beesAvoidHazardPathsTrustTheirOwnHiveAndFlyTowardTargetsInStraightLegs() {
        final Bee bee = bee(0.5, 70, 0.5);
        for (final PathType type : List.of(PathType.DAMAGE_FIRE, PathType.DANGER_FIRE, PathType.LAVA, PathType.DAMAGE_OTHER,
                PathType.DANGER_OTHER, PathType.WATER, PathType.WATER_BORDER)) {
            assertEquals(-1.0F, bee.getPathfindingMalus(type), type.name());
        }

        // A beehive block is a valid hive even before its block entity exists, and the own hive is never too far.
        final BlockPos home = new BlockPos(40, 70, 0);
        level.setBlockAndUpdate(home, Blocks.BEEHIVE.defaultBlockState());
        // The hive is 40 blocks away, yet the bee's own hive is not too far while another point at
        // the same distance is.
        bee.setHivePos(home);
        assertTrue(bee.isHiveValid());
        assertFalse(bee.isTooFarAway(home));
        assertTrue(bee.isTooFarAway(new BlockPos(0, 70, 40)));

        // Toward a far target the bee flies a leg of 10 blocks; a near one it is also steered to directly.
        bee.pathfindRandomlyTowards(new BlockPos(30, 70, 0));
        assertEquals(new BlockPos(10, 70, 0), bee.getNavigation().getTargetPos());
        assertFalse(bee.getMoveControl().hasWanted());
        // At 3 blocks the bee is also steered directly, with speed modifier 1.1.
        bee.pathfindRandomlyTowards(new BlockPos(3, 70, 0));
        assertEquals(3.5, bee.getMoveControl().getWantedX(), 1e-9);
        assertEquals(70.5, bee.getMoveControl().getWantedY(), 1e-9);
        assertEquals(-0.5, bee.getMoveControl().getWantedZ(), 1e-9);
        assertEquals(1.1, bee.getMoveControl().getSpeedModifier(), 1e-9);
    }

    @Test
    void beesShrugOffHazardDamageAndCalmDownInsteadOfStingingCitizens() {
        final Bee bee = bee(0.5, 70, 0.5);
        bee.setDeltaMovement(0.5, -0.1, 0.0);
        // Fire damage is refused: health stays at 20 and the velocity changes from (0.5, -0.1, 0)
        // to (0.4, 0.18, 0), slower sideways and rising.
        assertFalse(bee.hurt(new DamageSource(DamageTypes.IN_FIRE), 4.0F));
        assertEquals(20.0F, bee.getHealth());
        assertEquals(new Vec3(0.4, 0.18, 0.0), bee.getDeltaMovement());

        final EntityCitizen citizen = new EntityCitizen(level);
        level.addFreshEntity(citizen);
        // A citizen's attack still hurts and angers the bee, but its sting on the citizen fails,
        // deals no damage, drops the anger and does not count as a sting.
        assertTrue(bee.hurt(level.damageSources().mobAttack(citizen), 1.0F));
        assertTrue(bee.isAngry());
        assertFalse(bee.doHurtTarget(citizen));
        assertEquals(citizen.getMaxHealth(), citizen.getHealth());
        assertFalse(bee.isAngry());
        assertFalse(bee.hasStung());

        // A penned bee that stung something else is spared; a wild one is not.
        final Bee wild = bee(5.5, 70, 0.5);
        final Cow cow = new Cow(EntityType.COW, level);
        assertTrue(bee.doHurtTarget(cow));
        assertTrue(wild.doHurtTarget(cow));
        // Both bees stung the cow; after the tag is set, one tick clears the penned bee's stung
        // state while the wild bee keeps it.
        bee.getPersistentData().putBoolean(BeeAIHelper.TAG_PENNED, true);
        bee.tick();
        wild.tick();
        assertFalse(bee.hasStung());
        assertTrue(wild.hasStung());
    }

    @Test
    void eachTickRebindsTheBeeToItsSavedHiveAndTakesItInside() {
        final BlockPos home = new BlockPos(0, 70, 0);
        final BeehiveBlockEntity hive = hive(home);
        final Bee bee = bee(0.5, 71, 1.5);
        // The saved hive is stored as a packed long, and the home position is blacklisted so the
        // rebinding must also clear it.
        bee.getPersistentData().putLong(BeeAIHelper.TAG_BOUND_HIVE, home.asLong());
        bee.getBlacklistedHives().add(home);
        giveNectar(bee);

        // The first tick restores the hive position and clears the blacklist; the second takes the
        // bee, one block above and beside the hive, inside.
        bee.tick();
        assertEquals(home, bee.getHivePos());
        assertTrue(bee.getBlacklistedHives().isEmpty());
        bee.tick();
        assertTrue(bee.isRemoved());
        assertEquals(1, hive.getOccupantCount());
        assertEquals(1, hive.getHoneyLevel());
    }

    @Test
    void eachTickLeashesStrayBeesToTheFrontOfTheirHive() {
        final BlockPos home = new BlockPos(0, 70, 0);
        hive(home);
        final Bee stray = bee(20.5, 70, 0.5);
        final Bee lost = bee(40.5, 70, 0.5);
        stray.setHivePos(home);
        lost.setHivePos(home);

        // The stray 20 blocks out is sent by navigation toward the hive's front, while the lost
        // bee 40 blocks out is moved straight to the centre of that front block, half a block up.
        stray.tick();
        lost.tick();
        // The hive faces north: its front is the block north of it.
        assertEquals(new BlockPos(0, 70, -1), stray.getNavigation().getTargetPos());
        assertEquals(new Vec3(0.5, 70.5, -0.5), lost.position());
    }

    @Test
    void beesPollinateANearbyFlowerAndTheirNectarGrowsTheCropsBelow() {
        // A 40-tick pollination time lets the loop below, capped at 100 ticks, see the bee finish.
        Host.config("agricultureAndHerding.beePollinationDurationTicks", 40);
        level.setBlockAndUpdate(new BlockPos(0, 70, 0), Blocks.POPPY.defaultBlockState());
        level.setBlockAndUpdate(new BlockPos(0, 69, 0), Blocks.WHEAT.defaultBlockState());
        final Bee bee = bee(0.5, 70.6, 0.5);

        for (int tick = 0; tick < 100 && !bee.hasNectar(); tick++) {
            bee.tick();
        }
        assertTrue(bee.hasNectar());
        assertEquals(new BlockPos(0, 70, 0), bee.getSavedFlowerPos());
        assertTrue(level.getPlayedSounds().stream().anyMatch(sound -> sound.sound() == SoundEvents.BEE_POLLINATE));

        // Ticks go on until the wheat has grown, up to 2000, and the crop is then exactly one age
        // step up.
        for (int tick = 0; tick < 2000 && ((CropBlock) Blocks.WHEAT).getAge(level.getBlockState(new BlockPos(0, 69, 0))) == 0; tick++) {
            bee.tick();
        }
        assertEquals(1, ((CropBlock) Blocks.WHEAT).getAge(level.getBlockState(new BlockPos(0, 69, 0))));
    }

    @Test
    void theBeekeeperHarvestsFirstAndBindsTheColonysBeesToTheNearestHiveWithRoom() {
        final EntityAIWorkBeekeeper ai = beekeeper();
        final BuildingBeekeeper building = ai.building;
        final BlockPos near = new BlockPos(3, 66, 0);
        final BlockPos far = new BlockPos(-6, 66, 0);
        final BeehiveBlockEntity nearHive = hive(near);
        hive(far);
        building.addHive(near);
        building.addHive(far);

        // A hive full of honey is harvested although no bee is about.
        nearHive.setHoneyLevel(BeehiveBlockEntity.MAX_HONEY_LEVEL);
        assertEquals(AIWorkerState.BEEKEEPER_HARVEST, ai.decideWhatToDo());

        nearHive.setHoneyLevel(0);
        // Filling the near hive to its occupant limit leaves the far hive as the only one of the
        // hut's hives with room.
        for (int i = 0; i < BeehiveBlockEntity.MAX_OCCUPANTS; i++) {
            nearHive.addOccupant(bee(3.5, 66, 1.5));
        }
        // The homeless bee stands nearer the full near hive, yet it is bound to the far one.
        final Bee homeless = bee(2.5, 66, 0.5);
        final Bee foreign = bee(-2.5, 66, 0.5);
        // The foreign bee's own hive at x = 30 lies outside the hut's corners and is not
        // registered with it; the bee is rebound anyway.
        foreign.setHivePos(hive(new BlockPos(30, 66, 0)).getBlockPos());
        assertEquals(AIWorkerState.START_WORKING, ai.decideWhatToDo());
        for (final Bee bee : List.of(homeless, foreign)) {
            assertEquals(far, bee.getHivePos());
            assertTrue(bee.getPersistentData().getBoolean(BeeAIHelper.TAG_PENNED));
            assertEquals(far.asLong(), bee.getPersistentData().getLong(BeeAIHelper.TAG_BOUND_HIVE));
        }
    }

    /** The inquiries the citizen holds, oldest first (the colony mod keeps them to itself, so they are read directly). */
    @SuppressWarnings("unchecked")
    private static List<String> inquiries(CitizenData data) throws ReflectiveOperationException {
        // Reads the private interactions map by reflection and copies its keys, so later calls do
        // not change the returned list.
        final Field interactions = CitizenData.class.getDeclaredField("interactions");
        interactions.setAccessible(true);
        return List.copyOf(((Map<String, ?>) interactions.get(data)).keySet());
    }

    @Test
    void aBeekeeperWithoutHivesOrBeesWaitsAndAfterTenFruitlessTriesAsksForBees() throws ReflectiveOperationException {
        final EntityAIWorkBeekeeper ai = beekeeper();
        final CitizenData data = (CitizenData) ai.getJob().getCitizen();

        // Without any hive the beekeeper stays in DECIDE and posts the no-hives inquiry once.
        assertEquals(AIWorkerState.DECIDE, ai.decideWhatToDo());
        assertEquals(List.of(Component.translatable("entity.beekeeper.messagenohives").getString()), inquiries(data));

        ai.building.addHive(new BlockPos(3, 66, 0));
        hive(new BlockPos(3, 66, 0));
        // With a hive but no bees, nine more fruitless calls still leave only the first inquiry.
        for (int i = 1; i < 10; i++) {
            assertEquals(AIWorkerState.DECIDE, ai.decideWhatToDo());
        }
        assertEquals(1, inquiries(data).size());
        // The tenth call since the hive was added posts the no-bees inquiry after the no-hives
        // one, which is still held.
        ai.decideWhatToDo();
        assertEquals(Component.translatable("entity.beekeeper.messagenobees").getString(), inquiries(data).get(1));
    }
}
