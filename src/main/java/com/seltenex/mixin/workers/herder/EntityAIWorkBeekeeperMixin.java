/*
 * Replaces the beekeeper's decision step when the helper's harvest-priority setting is on and a
 * building is present; otherwise the original decideWhatToDo runs unchanged. The replacement
 * checks for missing hives first and missing flowers second, and both checks block the worker. It
 * then returns BEEKEEPER_HARVEST as soon as a hive is ready. Only after that does it search for
 * bees, bind them to hives through BeeAIHelper, update the job's no-bee counter, and choose
 * between breeding and starting work. Every path past the first guard sets a return value, so the
 * original body never runs in that case.
 */
package com.seltenex.mixin.workers.herder;

import com.minecolonies.api.entity.ai.statemachine.states.AIWorkerState;
import com.minecolonies.api.entity.ai.statemachine.states.IAIState;
import com.minecolonies.core.colony.buildings.modules.ItemListModule;
import com.minecolonies.core.colony.buildings.workerbuildings.BuildingBeekeeper;
import com.minecolonies.core.colony.jobs.JobBeekeeper;
import com.minecolonies.core.entity.ai.workers.AbstractEntityAIInteract;
import com.minecolonies.core.entity.ai.workers.production.agriculture.EntityAIWorkBeekeeper;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.NotNull;
import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;

/**
 * Optional beekeeper prioritization: harvest ready hives before other decisions.
 */
@Mixin(value = EntityAIWorkBeekeeper.class, remap = false)
public abstract class EntityAIWorkBeekeeperMixin extends AbstractEntityAIInteract<JobBeekeeper, BuildingBeekeeper>
{
    @Shadow @Final private static int DECIDING_DELAY;
    @Shadow @Final private static int NO_ANIMALS_DELAY;
    @Shadow @Final private static int NO_HIVES_DELAY;
    @Shadow @Final private static int NO_FLOWERS_DELAY;
    @Shadow protected abstract BlockPos getHiveToHarvest();
    @Shadow protected abstract int getBeesInHives();
    @Shadow protected abstract boolean isReadyForBreeding();

    protected EntityAIWorkBeekeeperMixin(@NotNull final JobBeekeeper job)
    {
        super(job);
    }

    @Inject(method = "decideWhatToDo", at = @At("HEAD"), cancellable = true)
    private void selteNex$onDecideWhatToDo(final org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable<IAIState> cir)
    {
        if (!com.seltenex.workers.herder.HerdingAndButcherHelper.isBeekeeperHarvestPriorityEnabled() || building == null)
        {
            return;
        }

        // Integer division makes the extra delay shrink as skill grows. Level 0 is clamped to 1,
        // giving 99 - 1 = 98; level 10 gives 9 - 1 = 8; level 50 gives 0; level 100 gives -1.
        setDelay(DECIDING_DELAY + (99 / Math.max(1, getSecondarySkillLevel()) - 1));
        final java.util.Set<BlockPos> hives = building.getHives();
        if (hives.isEmpty())
        {
            worker.getCitizenData().triggerInteraction(new com.minecolonies.core.colony.interactionhandling.StandardInteraction(Component.translatable("entity.beekeeper.messagenohives"), com.minecolonies.api.colony.interactionhandling.ChatPriority.BLOCKING));
            // This call overrides the skill-based delay set above, so a colony without hives waits
            // the fixed no-hive delay.
            setDelay(NO_HIVES_DELAY);
            cir.setReturnValue(AIWorkerState.DECIDE);
            return;
        }

        // The flower check applies only when a module with id flowers exists, and it blocks only
        // while that list is empty and the breeding setting is on.
        final ItemListModule flowersModule = building.getModuleMatching(ItemListModule.class, m -> m.getId().equals("flowers"));
        if (flowersModule != null && flowersModule.getList().isEmpty() && building.getSetting(BuildingBeekeeper.BREEDING).getValue())
        {
            worker.getCitizenData().triggerInteraction(new com.minecolonies.core.colony.interactionhandling.StandardInteraction(Component.translatable("com.minecolonies.coremod.beekeeper.noflowers"), com.minecolonies.api.colony.interactionhandling.ChatPriority.BLOCKING));
            setDelay(NO_FLOWERS_DELAY);
            cir.setReturnValue(AIWorkerState.DECIDE);
            return;
        }

        // Reordered harvest-first logic: honey-ready hives take priority.
        final BlockPos hive = getHiveToHarvest();
        // Returning here skips the bee search and the binding below, so a ready hive is chosen
        // even when no bees are out.
        if (hive != null)
        {
            cir.setReturnValue(AIWorkerState.BEEKEEPER_HARVEST);
            return;
        }

        final java.util.List<net.minecraft.world.entity.animal.Bee> bees = EntityAIWorkBeekeeper.searchForAnimals(world, building);
        // Binding runs on every pass that gets this far, before the bee list is tested, so it also
        // runs with an empty list.
        com.seltenex.workers.herder.BeeAIHelper.bindColonyBeesToHives(world, hives, bees);

        final JobBeekeeper beekeeperJob = worker.getCitizenJobHandler().getColonyJob(JobBeekeeper.class);
        // When no beekeeper job is found, both the counter handling and the empty-bee exit are
        // skipped, and the flow goes straight to the breeding check.
        if (beekeeperJob != null)
        {
            if (bees.isEmpty())
            {
                // Bees housed in hives count as present. The counter advances only when none are
                // out and none are housed, and the message fires only when the job's check allows
                // it.
                if (getBeesInHives() <= 0)
                {
                    beekeeperJob.tickNoBees();
                    if (beekeeperJob.checkForBeeInteraction())
                    {
                        worker.getCitizenData().triggerInteraction(new com.minecolonies.core.colony.interactionhandling.StandardInteraction(Component.translatable("entity.beekeeper.messagenobees"), com.minecolonies.api.colony.interactionhandling.ChatPriority.BLOCKING));
                    }
                }
                else
                {
                    beekeeperJob.resetCounter();
                }
                setDelay(NO_ANIMALS_DELAY);
                cir.setReturnValue(AIWorkerState.DECIDE);
                return;
            }

            // Any bees found out of their hives reset the counter, so only passes with no bees out
            // or housed add to it.
            beekeeperJob.resetCounter();
        }

        if (isReadyForBreeding())
        {
            cir.setReturnValue(AIWorkerState.HERDER_BREED);
            return;
        }

        // START_WORKING is the fallback when nothing is ready to harvest and breeding is not
        // ready.
        cir.setReturnValue(AIWorkerState.START_WORKING);
    }
}
