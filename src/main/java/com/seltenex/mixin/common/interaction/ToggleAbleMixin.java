/*
 * After ToggleAble.canOpen decides whether a citizen may open a block, that answer and the block
 * state go to CitizenInteractionHelper.canOpenToggleableBlock, whose result replaces the original.
 */
package com.seltenex.mixin.common.interaction;

import com.seltenex.common.interaction.CitizenInteractionHelper;
import com.minecolonies.core.entity.ai.minimal.EntityAIInteractToggleAble;

import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Override {@link EntityAIInteractToggleAble.ToggleAble#canOpen} to
 * keep citizens from slamming open doors and gates.
 */
@Mixin(value = EntityAIInteractToggleAble.ToggleAble.class, remap = false)
public abstract class ToggleAbleMixin
{
    @Inject(method = "canOpen", at = @At("RETURN"), cancellable = true)
    private void seltenex$preventSlammingOpenDoorsAndGates(
        final BlockState state,
        final CallbackInfoReturnable<Boolean> cir)
    {
        // Because the original decision is passed in, the helper can keep it, deny it, or grant it
        // depending on the block state.
        cir.setReturnValue(CitizenInteractionHelper.canOpenToggleableBlock(state, cir.getReturnValue()));
    }
}
