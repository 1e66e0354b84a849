/*
 * When the helper's instant-kill setting is on, sends the chicken herder's butcherAnimal to the
 * implementation in AbstractEntityAIHerder, which skips this class's own override. With the
 * setting off, the override runs as usual.
 */
package com.seltenex.mixin.workers.herder;

import com.minecolonies.core.colony.buildings.workerbuildings.BuildingChickenHerder;
import com.minecolonies.core.colony.jobs.JobChickenHerder;
import com.minecolonies.core.entity.ai.workers.production.herders.AbstractEntityAIHerder;
import com.minecolonies.core.entity.ai.workers.production.herders.EntityAIWorkChickenHerder;

import org.jetbrains.annotations.NotNull;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;

/**
 * Allows chicken herders to use the instant-kill butchering path.
 */
@Mixin(value = EntityAIWorkChickenHerder.class, remap = false)
public abstract class EntityAIWorkChickenHerderMixin extends AbstractEntityAIHerder<JobChickenHerder, BuildingChickenHerder>
{
    protected EntityAIWorkChickenHerderMixin(@NotNull final JobChickenHerder job)
    {
        super(job);
    }

    @Inject(method = "butcherAnimal", at = @At("HEAD"), cancellable = true)
    private void selteNex$onButcherChicken(final @org.jetbrains.annotations.Nullable net.minecraft.world.entity.animal.Animal animal, final org.spongepowered.asm.mixin.injection.callback.CallbackInfo ci)
    {
        if (!com.seltenex.workers.herder.HerdingAndButcherHelper.isInstantButcherKillEnabled())
        {
            return;
        }

        // super resolves to the herder base class method, which is a different method from the
        // hooked one, so the call does not re-enter this hook. Cancelling afterwards stops the
        // chicken-specific body from running as well.
        super.butcherAnimal(animal);
        ci.cancel();
    }
}
