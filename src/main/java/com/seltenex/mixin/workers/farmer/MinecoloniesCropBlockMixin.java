package com.seltenex.mixin.workers.farmer;

import com.seltenex.workers.farmer.AgricultureWorkHelper;
import com.minecolonies.core.blocks.MinecoloniesCropBlock;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Hooks the colony crop block so a shape update does not break a crop that can survive on its farmland.
 * Remapping is off for the same reason as the other hooks.
 */
@Mixin(value = MinecoloniesCropBlock.class, remap = false)
public abstract class MinecoloniesCropBlockMixin {

    @Shadow @Final private Block preferredFarmland;

    @Inject(
            method = "updateShape",
            at = @At("HEAD"),
            cancellable = true
    )
    private void selteNex$onUpdateShape(BlockState state, Direction direction, BlockState neighborState, LevelAccessor level,
            BlockPos pos, BlockPos neighborPos, CallbackInfoReturnable<BlockState> cir) {
        if (!AgricultureWorkHelper.isMinecoloniesCropSurvivalFixed() || level == null || pos == null) {
            return;
        }

        // A crop that can survive on its farmland keeps its state. Otherwise the original update decides.
        if (AgricultureWorkHelper.canMinecoloniesCropSurviveOnFarmland(level, pos, preferredFarmland)) {
            cir.setReturnValue(state);
        }
    }
}
