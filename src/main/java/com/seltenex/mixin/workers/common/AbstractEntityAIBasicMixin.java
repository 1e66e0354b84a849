/*
 * Changes two steps of the base worker AI's item fetching. Inside getNeededItem, the building's
 * own chest lookup is replaced by a WorkerHutLogisticsHelper call that receives the same tile
 * entity and predicate. After tryTransferFromPosToWorkerIfNeeded, a false result is turned into
 * true when the helper reports the shadowed building depleted of the needed item.
 */
package com.seltenex.mixin.workers.common;

import com.seltenex.workers.common.WorkerHutLogisticsHelper;
import com.minecolonies.api.tileentities.AbstractTileEntityColonyBuilding;
import com.minecolonies.api.util.Tuple;
import com.minecolonies.core.colony.buildings.AbstractBuilding;
import com.minecolonies.core.entity.ai.workers.AbstractEntityAIBasic;

import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = AbstractEntityAIBasic.class, remap = false)
public abstract class AbstractEntityAIBasicMixin {
    /**
     * The target's building field, read here only to pass to the depletion check.
     */
    @Shadow(remap = false)
    public AbstractBuilding building;

    /**
     * Only the getPositionOfChestWithItemStack call inside getNeededItem is redirected, so the
     * original lookup does not run there and getNeededItem continues with whatever position the
     * helper returns.
     */
    @Redirect(
            method = "getNeededItem",
            at = @At(
                    value = "INVOKE",
                    target = "Lcom/minecolonies/api/tileentities/AbstractTileEntityColonyBuilding;getPositionOfChestWithItemStack(Ljava/util/function/Predicate;)Lnet/minecraft/core/BlockPos;"),
            remap = false)
    private BlockPos seltenex$resolveDirectHutPickupPosition(AbstractTileEntityColonyBuilding tileEntity, Predicate<ItemStack> itemPredicate) {
        return WorkerHutLogisticsHelper.resolvePickupPosition(tileEntity, itemPredicate);
    }

    @Inject(
            method = "tryTransferFromPosToWorkerIfNeeded",
            at = @At("RETURN"),
            cancellable = true,
            remap = false)
    private void seltenex$onTryTransferFromPosToWorkerIfNeededReturn(
            BlockPos pos,
            Tuple<Predicate<ItemStack>, Integer> needsCurrently,
            CallbackInfoReturnable<Boolean> cir) {
        // Only a false result is considered, so a successful transfer is never altered; a failed
        // one is reported as true only when the helper finds the building has none of the needed
        // item left.
        if (!cir.getReturnValueZ() && WorkerHutLogisticsHelper.isBuildingDepletedOfItem(building, needsCurrently)) {
            cir.setReturnValue(true);
        }
    }
}
