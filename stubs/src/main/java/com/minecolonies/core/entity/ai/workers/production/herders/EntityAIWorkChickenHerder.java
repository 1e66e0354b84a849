// Stand-in for the colony mod's EntityAIWorkChickenHerder: chickens are caught by hand, a blow of 1 without
// wearing a tool.
package com.minecolonies.core.entity.ai.workers.production.herders;

import com.minecolonies.core.colony.buildings.workerbuildings.BuildingChickenHerder;
import com.minecolonies.core.colony.jobs.JobChickenHerder;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.animal.Animal;
import net.neoforged.neoforge.common.util.FakePlayerFactory;

import org.jetbrains.annotations.Nullable;

public class EntityAIWorkChickenHerder extends AbstractEntityAIHerder<JobChickenHerder, BuildingChickenHerder> {
    public EntityAIWorkChickenHerder(JobChickenHerder job) {
        super(job);
    }

    @Override
    public void butcherAnimal(@Nullable Animal animal) {
        if (animal == null || !animal.isAlive() || !walkingToAnimal(animal)) {
            return;
        }
        worker.swing(InteractionHand.MAIN_HAND);
        animal.hurt(world.damageSources().playerAttack(FakePlayerFactory.getMinecraft(world)), 1.0F);
        if (!animal.isAlive()) {
            incrementActionsDoneAndDecSaturation();
        }
    }
}
