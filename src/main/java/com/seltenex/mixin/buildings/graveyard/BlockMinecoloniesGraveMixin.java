/*
 * Runs at the start of the grave block's useItemOn and passes the stack, level, position, player
 * and hand to GraveyardResurrectionHelper.tryManualGraveResurrection. A non-null result becomes
 * the interaction result and cancels the block's own handling, and null lets the original method
 * run. The block state and hit result are received but not used.
 */
package com.seltenex.mixin.buildings.graveyard;

import com.seltenex.buildings.graveyard.GraveyardResurrectionHelper;
import com.minecolonies.core.blocks.BlockMinecoloniesGrave;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Allows manual resurrection by using an item on a grave block.
 */
@Mixin(BlockMinecoloniesGrave.class)
public abstract class BlockMinecoloniesGraveMixin
{
    /**
     * Unlike the other injections here, remap is left at its default, so the target name is
     * resolved through the game's mappings.
     */
    @Inject(method = "useItemOn", at = @At("HEAD"), cancellable = true)
    private void seltenex$tryManualResurrectionOnGrave(
            final ItemStack stack,
            final BlockState state,
            final Level worldIn,
            final BlockPos pos,
            final Player player,
            final InteractionHand hand,
            final BlockHitResult ray,
            final CallbackInfoReturnable<ItemInteractionResult> cir)
    {
        final ItemInteractionResult result = GraveyardResurrectionHelper.tryManualGraveResurrection(stack, worldIn, pos, player, hand);
        // Null is the helper's way of declining, so ordinary item use on a grave keeps its normal
        // behaviour.
        if (result != null)
        {
            cir.setReturnValue(result);
        }
    }
}
