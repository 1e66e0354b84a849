/*
 * After verifyEquipmentLevel computes its answer, the stack, the three levels and that answer go
 * to FurnaceAndCraftingHelper.verifyEnchantedEquipmentLevel, whose verdict becomes the result.
 */
package com.seltenex.mixin.workers.common;

import com.seltenex.workers.smelter.FurnaceAndCraftingHelper;
import com.minecolonies.api.util.ItemStackUtils;

import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Lets the equipment-level check be re-evaluated for enchanted items.
 */
@Mixin(value = ItemStackUtils.class, remap = false)
public abstract class ItemStackUtilsEquipmentMixin {

    /**
     * Static because the target method is static; the handler runs at every return of
     * verifyEquipmentLevel.
     */
    @Inject(method = "verifyEquipmentLevel", at = @At("RETURN"), cancellable = true, remap = false)
    private static void seltenex$allowEarlyEnchantedTools(
            ItemStack itemStack,
            int equipmentLevel,
            int minimalLevel,
            int maximumLevel,
            CallbackInfoReturnable<Boolean> cir) {
        boolean allowed = FurnaceAndCraftingHelper.verifyEnchantedEquipmentLevel(
                itemStack,
                equipmentLevel,
                minimalLevel,
                maximumLevel,
                cir.getReturnValueZ());
        // The result is set only when the helper disagrees, so an equal verdict leaves the
        // callback untouched.
        if (allowed != cir.getReturnValueZ()) {
            cir.setReturnValue(allowed);
        }
    }
}
