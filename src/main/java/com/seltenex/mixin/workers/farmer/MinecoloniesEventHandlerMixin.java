/*
 * Intercepts the colony event handler's farmland-trample handling. When the helper decides that
 * the trampling entity should not break farmland at that position, the event is cancelled and the
 * stock handler is skipped. Otherwise the stock handler runs.
 */
package com.seltenex.mixin.workers.farmer;

import com.seltenex.workers.farmer.AgricultureWorkHelper;
import com.minecolonies.core.event.EventHandler;

import net.neoforged.neoforge.event.level.BlockEvent;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = EventHandler.class, remap = false)
public abstract class MinecoloniesEventHandlerMixin {

    @Inject(
            method = "onCropTrample",
            at = @At("HEAD"),
            cancellable = true
    )
    private static void selteNex$onCropTrample(BlockEvent.FarmlandTrampleEvent event, CallbackInfo ci) {
        if (event == null) {
            return;
        }

        // Cancelling both the event and the callback is what keeps the farmland intact and stops
        // the original handler from running.
        if (AgricultureWorkHelper.shouldPreventCitizenFarmlandTrample(event.getEntity(), event.getPos())) {
            event.setCanceled(true);
            ci.cancel();
        }
    }
}
