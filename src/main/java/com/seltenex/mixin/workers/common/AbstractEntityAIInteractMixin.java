/*
 * Adjusts two behaviours shared by interacting worker AIs. At the start of checkMiningLocation,
 * when StructureWorkModeHelper allows the walk to the safe stand to be bypassed, the check is
 * answered here instead of by the original. After increaseBlockDrops, structure-miner and quarrier
 * AIs have their drop list rescaled by MinerExcavationHelper from their building. Every other AI
 * keeps the original results.
 */
package com.seltenex.mixin.workers.common;

import com.seltenex.workers.builder.StructureWorkModeHelper;
import com.seltenex.workers.miner.MinerExcavationHelper;
import com.minecolonies.core.colony.buildings.AbstractBuilding;
import com.minecolonies.core.colony.jobs.AbstractJob;
import com.minecolonies.core.entity.ai.workers.AbstractEntityAIInteract;
import com.minecolonies.core.entity.ai.workers.AbstractEntityAISkill;
import com.minecolonies.core.entity.ai.workers.production.EntityAIQuarrier;
import com.minecolonies.core.entity.ai.workers.production.EntityAIStructureMiner;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.NotNull;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = AbstractEntityAIInteract.class, remap = false)
public abstract class AbstractEntityAIInteractMixin<J extends AbstractJob<?, J>, B extends AbstractBuilding>
        extends AbstractEntityAISkill<J, B> {
    /**
     * Needed only for compilation against the superclass; the target's constructor is what runs.
     */
    protected AbstractEntityAIInteractMixin(@NotNull final J job) {
        super(job);
    }

    /**
     * Supplies the delay length used when the bypass path mines directly.
     */
    @Shadow
    public abstract int getBlockMiningTime(@NotNull BlockState state, @NotNull BlockPos pos);

    @Inject(method = "checkMiningLocation", at = @At("HEAD"), cancellable = true)
    private void selteNex$onCheckMiningLocation(
            @NotNull final BlockPos blockToMine,
            @NotNull final BlockPos safeStand,
            CallbackInfoReturnable<Boolean> cir) {

        // Cast through Object because the mixin type is not declared as a subtype of the target;
        // at runtime this is the target instance.
        AbstractEntityAIInteract<?, ?> self = (AbstractEntityAIInteract<?, ?>) (Object) this;

        if (!StructureWorkModeHelper.shouldBypassMiningStandWalk(self, worker, blockToMine, safeStand)) return;

        final BlockState curBlock = world.getBlockState(blockToMine);

        // If no efficient tool can be held, the check ends with true without recording a working
        // location or starting a delay.
        if (!holdEfficientTool(curBlock, blockToMine)) {
            cir.setReturnValue(true);
            return;
        }

        // The block is recorded as the current working location on every pass, and the answer
        // becomes hasNotDelayed for this block's mining time.
        currentWorkingLocation = blockToMine;
        int timeToMine = getBlockMiningTime(curBlock, blockToMine);
        cir.setReturnValue(hasNotDelayed(timeToMine));
    }

    @Inject(method = "increaseBlockDrops", at = @At("RETURN"), cancellable = true)
    private void selteNex$onIncreaseBlockDrops(
            List<ItemStack> drops, CallbackInfoReturnable<List<ItemStack>> cir) {
        Object self = this;
        // Only structure-miner and quarrier AIs are rescaled; all other AIs return the original
        // list.
        if (!(self instanceof EntityAIStructureMiner) && !(self instanceof EntityAIQuarrier)) return;
        // The list given to the helper is the return value as it stands, after the original
        // method's own changes.
        cir.setReturnValue(MinerExcavationHelper.scaleMinerBlockDrops(building, cir.getReturnValue()));
    }
}
