/*
 * Intercepts MineColonies' tree scan just before it computes stump positions and hands the tree's
 * shadowed state to the forestry helper: the collected wood blocks, the stump list, the sapling,
 * the top log and the base height. When the helper reports that it filled the stumps itself, the
 * rest of findLogs is cancelled. Otherwise the original method continues unchanged.
 */
package com.seltenex.mixin.workers.lumberjack;

import com.seltenex.workers.lumberjack.LumberjackForestryHelper;
import com.minecolonies.api.colony.IColony;
import com.minecolonies.core.entity.ai.workers.util.Tree;

import java.util.ArrayList;
import java.util.LinkedList;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Injects into MineColonies {@link Tree#findLogs}: builds mangrove stumps via
 * {@link LumberjackForestryHelper#tryFillMangroveTreeStumps}.
 */
@Mixin(value = Tree.class, remap = false)
public abstract class TreeMangroveStumpMixin {

    /**
     * These shadows bind to Tree's private fields. The helper receives the same list instances,
     * not copies, so any changes it makes to them are seen by the tree.
     */
    @Shadow
    private LinkedList<BlockPos> woodBlocks;

    @Shadow
    private ArrayList<BlockPos> stumpLocations;

    @Shadow
    private ItemStack sapling;

    @Shadow
    private BlockPos topLog;

    @Shadow
    private BlockPos location;

    /**
     * Runs before {@link Tree#fillTreeStumps}; when the helper filled the mangrove stumps,
     * the rest of {@code findLogs} is cancelled.
     */
    @Inject(
            method = "findLogs",
            at = @At(value = "INVOKE", target = "Lcom/minecolonies/core/entity/ai/workers/util/Tree;fillTreeStumps(I)V", shift = At.Shift.BEFORE),
            cancellable = true)
    private void selteNex$onBeforeFillTreeStumps(Level world, IColony colony, CallbackInfo ci) {
        // Without a base location there is no Y level to pass, and location.getY() would throw, so
        // findLogs simply proceeds as usual.
        if (location == null) {
            return;
        }

        if (LumberjackForestryHelper.tryFillMangroveTreeStumps(
                world,
                woodBlocks,
                stumpLocations,
                sapling,
                topLog,
                location.getY())) {
            // Cancelling here also skips fillTreeStumps, so the default stump placement cannot
            // overwrite the helper's result.
            ci.cancel();
        }
    }
}
