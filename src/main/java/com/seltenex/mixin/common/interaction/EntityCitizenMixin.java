/*
 * Adds two hooks to the citizen entity: before direct player interaction, CitizenInteractionHelper
 * may handle a compass inspection, and after damage handling returns true the colony is notified
 * through CitizenHealthAndHospitalHelper. A null result from the compass helper lets the original
 * interaction run.
 */
package com.seltenex.mixin.common.interaction;

import com.seltenex.common.health.CitizenHealthAndHospitalHelper;
import com.seltenex.common.interaction.CitizenInteractionHelper;
import com.minecolonies.core.entity.citizen.EntityCitizen;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Override {@link EntityCitizen#directPlayerInteraction} to let a compass
 * inspect a citizen, and hook {@link EntityCitizen#handleDamagePerformed}
 * to notify the colony when a citizen takes damage.
 */
@Mixin(value = EntityCitizen.class, remap = false)
public abstract class EntityCitizenMixin
{
    @Inject(method = "directPlayerInteraction", at = @At("HEAD"), cancellable = true)
    private void seltenex$onCompassMindReaderInteract(
        final Player player,
        final InteractionHand hand,
        final CallbackInfoReturnable<InteractionResult> cir)
    {
        // The cast goes through Object because the mixin class is not statically an EntityCitizen;
        // at runtime this is the citizen.
        final EntityCitizen self = (EntityCitizen) (Object) this;
        final InteractionResult result = CitizenInteractionHelper.tryInspectCitizenWithCompass(self, player, hand);
        // Null means the helper did not handle the interaction; any other result short-circuits
        // the original method.
        if (result != null)
        {
            cir.setReturnValue(result);
        }
    }

    /**
     * Not cancellable: this hook only observes the damage outcome and never changes it.
     */
    @Inject(method = "handleDamagePerformed", at = @At("RETURN"))
    private void seltenex$onCitizenDamagePerformed(
        final DamageSource damageSource,
        final float damage,
        final Entity sourceEntity,
        final CallbackInfoReturnable<Boolean> cir)
    {
        // Boolean.TRUE.equals avoids an unboxing exception on a null return and notifies only when
        // the original reported true.
        if (Boolean.TRUE.equals(cir.getReturnValue()))
        {
            final EntityCitizen self = (EntityCitizen) (Object) this;
            CitizenHealthAndHospitalHelper.notifyColonyOnCitizenDamage(self, damageSource, damage);
        }
    }
}
