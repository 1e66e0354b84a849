// Stand-in for the colony mod's EntityAIWorkBeekeeper: tends the bees around the hut (within its corners) and
// the hut's hives: with bees about it breeds when it can, else harvests the first hive full of honey.
package com.minecolonies.core.entity.ai.workers.production.agriculture;

import java.util.List;

import com.minecolonies.api.entity.ai.statemachine.states.AIWorkerState;
import com.minecolonies.api.entity.ai.statemachine.states.IAIState;
import com.minecolonies.api.entity.ai.statemachine.tickratestatemachine.TickingTransition;
import com.minecolonies.api.util.InventoryUtils;
import com.minecolonies.core.colony.buildings.AbstractBuilding;
import com.minecolonies.core.colony.buildings.workerbuildings.BuildingBeekeeper;
import com.minecolonies.core.colony.jobs.JobBeekeeper;
import com.minecolonies.core.entity.ai.workers.AbstractEntityAIInteract;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.animal.Bee;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BeehiveBlockEntity;
import net.minecraft.world.phys.AABB;

import org.jetbrains.annotations.Nullable;

public class EntityAIWorkBeekeeper extends AbstractEntityAIInteract<JobBeekeeper, BuildingBeekeeper> {
    private static final int DECIDING_DELAY = 40;
    private static final int NO_ANIMALS_DELAY = 100;
    private static final int NO_HIVES_DELAY = 100;
    private static final int NO_FLOWERS_DELAY = 100;
    /** Honeycombs a full hive gives. */
    private static final int HONEYCOMBS_PER_HARVEST = 3;

    public EntityAIWorkBeekeeper(JobBeekeeper job) {
        super(job);
        registerTarget(new TickingTransition<>(AIWorkerState.START_WORKING,
                () -> walkToBuilding() ? AIWorkerState.DECIDE : AIWorkerState.START_WORKING));
        registerTarget(new TickingTransition<>(AIWorkerState.DECIDE, this::decideWhatToDo));
        registerTarget(new TickingTransition<>(AIWorkerState.BEEKEEPER_HARVEST, this::harvestHive));
    }

    public IAIState decideWhatToDo() {
        setDelay(DECIDING_DELAY);
        if (building.getHives().isEmpty()) {
            setDelay(NO_HIVES_DELAY);
            return AIWorkerState.DECIDE;
        }
        if (searchForAnimals(world, building).isEmpty()) {
            setDelay(NO_ANIMALS_DELAY);
            return AIWorkerState.DECIDE;
        }
        if (isReadyForBreeding()) {
            return AIWorkerState.HERDER_BREED;
        }
        return getHiveToHarvest() != null ? AIWorkerState.BEEKEEPER_HARVEST : AIWorkerState.START_WORKING;
    }

    /** Walks to the full hive and takes its honey as honeycombs. */
    protected IAIState harvestHive() {
        final BlockPos hive = getHiveToHarvest();
        if (hive == null) {
            return AIWorkerState.DECIDE;
        }
        if (!walkToWorkPos(hive)) {
            return AIWorkerState.BEEKEEPER_HARVEST;
        }
        ((BeehiveBlockEntity) world.getBlockEntity(hive)).setHoneyLevel(0);
        // The honey turns into honeycombs here with no tool, unlike the colony mod's beekeeper,
        // which needs shears or glass bottles to harvest a hive.
        InventoryUtils.addItemStackToItemHandler(worker.getInventoryCitizen(), new ItemStack(Items.HONEYCOMB, HONEYCOMBS_PER_HARVEST));
        incrementActionsDoneAndDecSaturation();
        return AIWorkerState.DECIDE;
    }

    /** The first of the hut's hives full of honey, or null. */
    @Nullable
    protected BlockPos getHiveToHarvest() {
        for (final BlockPos hive : building.getHives()) {
            if (world.getBlockEntity(hive) instanceof BeehiveBlockEntity beehive && beehive.getHoneyLevel() >= BeehiveBlockEntity.MAX_HONEY_LEVEL) {
                return hive;
            }
        }
        return null;
    }

    /** How many bees are inside the hut's hives. */
    protected int getBeesInHives() {
        int bees = 0;
        for (final BlockPos hive : building.getHives()) {
            if (world.getBlockEntity(hive) instanceof BeehiveBlockEntity beehive) {
                bees += beehive.getOccupantCount();
            }
        }
        return bees;
    }

    /** With breeding on and at least two bees about. */
    protected boolean isReadyForBreeding() {
        return building.getSetting(AbstractBuilding.BREEDING).getValue() && searchForAnimals(world, building).size() >= 2;
    }

    /** The living bees within the hut's corners. */
    public static List<Bee> searchForAnimals(Level world, BuildingBeekeeper building) {
        final BlockPos a = building.getCorners().getA();
        final BlockPos b = building.getCorners().getB();
        final AABB area = new AABB(Math.min(a.getX(), b.getX()), Math.min(a.getY(), b.getY()), Math.min(a.getZ(), b.getZ()),
                Math.max(a.getX(), b.getX()) + 1, Math.max(a.getY(), b.getY()) + 1, Math.max(a.getZ(), b.getZ()) + 1);
        return world.getEntitiesOfClass(Bee.class, area, Bee::isAlive);
    }
}
