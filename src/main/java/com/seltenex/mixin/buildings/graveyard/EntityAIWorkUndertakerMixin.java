/*
 * Replaces the citizen manager call inside the undertaker AI's tryResurrect with a wrapper that
 * makes the same call and then, if a citizen came back, passes the undertaker's worker entity, the
 * new citizen data and the shovel slot to
 * GraveyardResurrectionHelper.returnUndertakerGraveItemsToCitizen. The class extends
 * AbstractEntityAIInteract so that the worker field is reachable, and shadows getShovelSlot so the
 * helper knows which slot holds the shovel.
 */
package com.seltenex.mixin.buildings.graveyard;

import com.seltenex.buildings.graveyard.GraveyardResurrectionHelper;
import com.minecolonies.api.colony.ICitizenData;
import com.minecolonies.api.colony.managers.interfaces.ICitizenManager;
import com.minecolonies.core.colony.buildings.workerbuildings.BuildingGraveyard;
import com.minecolonies.core.colony.jobs.JobUndertaker;
import com.minecolonies.core.entity.ai.workers.AbstractEntityAIInteract;
import com.minecolonies.core.entity.ai.workers.service.EntityAIWorkUndertaker;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.NotNull;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

/**
 * Returns grave items held by the undertaker to resurrected citizens.
 */
@Mixin(value = EntityAIWorkUndertaker.class, remap = false)
public abstract class EntityAIWorkUndertakerMixin extends AbstractEntityAIInteract<JobUndertaker, BuildingGraveyard>
{
    @Shadow
    protected abstract int getShovelSlot();

    /**
     * Present only so the class compiles against the superclass constructor.
     */
    protected EntityAIWorkUndertakerMixin(@NotNull final JobUndertaker job)
    {
        super(job);
    }

    @Redirect(method = "tryResurrect", at = @At(value = "INVOKE", target = "Lcom/minecolonies/api/colony/managers/interfaces/ICitizenManager;resurrectCivilianData(Lnet/minecraft/nbt/CompoundTag;ZLnet/minecraft/world/level/Level;Lnet/minecraft/core/BlockPos;)Lcom/minecolonies/api/colony/ICitizenData;"))
    private ICitizenData seltenex$returnGearToResurrectedCitizen(
            final ICitizenManager citizenManager,
            final CompoundTag citizenDataNBT,
            final boolean resetId,
            final Level world,
            final BlockPos gravePos)
    {
        // Same call and arguments as the redirected one, so the resurrection itself is unchanged.
        final ICitizenData resurrected = citizenManager.resurrectCivilianData(citizenDataNBT, resetId, world, gravePos);
        // A null result means no citizen was restored, so the undertaker keeps the items.
        if (resurrected != null)
        {
            GraveyardResurrectionHelper.returnUndertakerGraveItemsToCitizen(this.worker, resurrected, getShovelSlot());
        }

        // The original result is returned unchanged so tryResurrect continues exactly as it would
        // without the redirect.
        return resurrected;
    }
}
