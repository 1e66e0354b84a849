/*
 * Before a visitor's own directPlayerInteraction runs, TavernRecruitmentHelper gets the chance to
 * handle the click as a recruitment using the item held in the given hand. A non-null result
 * becomes the interaction result and the original handling is skipped; null lets the visitor's
 * normal interaction go ahead.
 */
package com.seltenex.mixin.buildings.tavern;

import com.seltenex.buildings.tavern.TavernRecruitmentHelper;
import com.minecolonies.core.entity.visitor.VisitorCitizen;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = VisitorCitizen.class, remap = false)
public abstract class VisitorCitizenMixin
{
    @Inject(method = "directPlayerInteraction", at = @At("HEAD"), cancellable = true)
    private void seltenex$tryDirectRecruitVisitor(final Player player, final InteractionHand hand, final CallbackInfoReturnable<InteractionResult> cir)
    {
        final VisitorCitizen self = (VisitorCitizen)(Object) this;
        // The hand is passed on so the helper works with the hand that made this click.
        final InteractionResult result = TavernRecruitmentHelper.tryDirectRecruitWithHeldItem(self, player, hand);
        if (result != null)
        {
            cir.setReturnValue(result);
        }
    }
}
