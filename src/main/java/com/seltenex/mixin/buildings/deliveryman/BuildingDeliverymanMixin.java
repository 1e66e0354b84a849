package com.seltenex.mixin.buildings.deliveryman;

import com.seltenex.buildings.common.BuildingCapacityHelper;
import com.minecolonies.core.colony.buildings.workerbuildings.BuildingDeliveryman;

import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Overrides {@link BuildingDeliveryman#canEat} to check against the reservations of all couriers.
 */
@Mixin(value = BuildingDeliveryman.class, remap = false)
public abstract class BuildingDeliverymanMixin
{
    /**
     * Runs at HEAD and can only force false; when no courier has reserved the stack, the original
     * canEat result stands.
     */
    @Inject(method = "canEat", at = @At("HEAD"), cancellable = true, remap = false)
    private void seltenex$checkAllCouriersBeforeEating(
        final ItemStack stack,
        final CallbackInfoReturnable<Boolean> cir)
    {
        final BuildingDeliveryman self = (BuildingDeliveryman) (Object) this;
        if (BuildingCapacityHelper.isReservedByAnyCourier(self, stack))
        {
            // Item is reserved by a courier, so it must not be eaten
            cir.setReturnValue(false);
        }
    }
}
