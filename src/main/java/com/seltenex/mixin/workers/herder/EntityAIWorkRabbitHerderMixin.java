/*
 * When the helper's instant-kill setting is on, sends the rabbit herder's butcherAnimal to the
 * AbstractEntityAIHerder implementation instead of this class's override. With the setting off,
 * the override runs unchanged.
 */
package com.seltenex.mixin.workers.herder;

import com.minecolonies.core.colony.buildings.workerbuildings.BuildingRabbitHutch;
import com.minecolonies.core.colony.jobs.JobRabbitHerder;
import com.minecolonies.core.entity.ai.workers.production.herders.AbstractEntityAIHerder;
import com.minecolonies.core.entity.ai.workers.production.herders.EntityAIWorkRabbitHerder;

import org.jetbrains.annotations.NotNull;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;

/**
 * Allows rabbit herders to use the instant-kill butchering path.
 */
@Mixin(value = EntityAIWorkRabbitHerder.class, remap = false)
public abstract class EntityAIWorkRabbitHerderMixin extends AbstractEntityAIHerder<JobRabbitHerder, BuildingRabbitHutch>
{
    protected EntityAIWorkRabbitHerderMixin(@NotNull final JobRabbitHerder job)
    {
        super(job);
    }

    @Inject(method = "butcherAnimal", at = @At("HEAD"), cancellable = true)
    private void selteNex$onButcherRabbit(final @org.jetbrains.annotations.Nullable net.minecraft.world.entity.animal.Animal animal, final org.spongepowered.asm.mixin.injection.callback.CallbackInfo ci)
    {
        if (!com.seltenex.workers.herder.HerdingAndButcherHelper.isInstantButcherKillEnabled())
        {
            return;
        }

        // super points at the herder base method rather than the hooked override, so this call
        // does not loop back into the hook. The cancel that follows keeps the rabbit-specific body
        // from also running.
        super.butcherAnimal(animal);
        ci.cancel();
    }
}
