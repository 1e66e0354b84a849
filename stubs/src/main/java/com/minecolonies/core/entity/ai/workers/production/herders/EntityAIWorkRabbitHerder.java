// Stand-in for the colony mod's EntityAIWorkRabbitHerder: rabbits dart off, so the herder swings only right
// next to one (within 1.5 blocks) and otherwise keeps walking to it.
package com.minecolonies.core.entity.ai.workers.production.herders;

import com.minecolonies.core.colony.buildings.workerbuildings.BuildingRabbitHutch;
import com.minecolonies.core.colony.jobs.JobRabbitHerder;

import net.minecraft.world.entity.animal.Animal;

import org.jetbrains.annotations.Nullable;

public class EntityAIWorkRabbitHerder extends AbstractEntityAIHerder<JobRabbitHerder, BuildingRabbitHutch> {
    public EntityAIWorkRabbitHerder(JobRabbitHerder job) {
        super(job);
    }

    @Override
    public void butcherAnimal(@Nullable Animal animal) {
        if (animal == null || worker.distanceToSqr(animal) > 2.25) {
            if (animal != null) {
                walkingToAnimal(animal);
            }
            return;
        }
        super.butcherAnimal(animal);
    }
}
