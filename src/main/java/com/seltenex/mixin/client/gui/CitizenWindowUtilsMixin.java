/*
 * After CitizenWindowUtils.updateJobPage fills a citizen's job page, the same citizen, window and
 * colony view go to ClientGuiEnhancementHelper to attach a quick-jump button for the citizen's
 * work building.
 */
package com.seltenex.mixin.client.gui;

import com.seltenex.client.gui.ClientGuiEnhancementHelper;
import com.minecolonies.api.colony.ICitizenDataView;
import com.minecolonies.api.colony.IColonyView;
import com.minecolonies.core.client.gui.citizen.CitizenWindowUtils;
import com.minecolonies.core.client.gui.citizen.JobWindowCitizen;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = CitizenWindowUtils.class, remap = false)
public abstract class CitizenWindowUtilsMixin {

    /**
     * Injecting at RETURN adds the button to the already filled page; the handler is static
     * because the target method is static.
     */
    @Inject(method = "updateJobPage", at = @At("RETURN"))
    private static void seltenex$attachWorkBuildingQuickJump(
        ICitizenDataView citizen,
        JobWindowCitizen windowCitizen,
        IColonyView colony,
        CallbackInfo ci) {
        ClientGuiEnhancementHelper.attachWorkBuildingQuickJumpButton(citizen, windowCitizen, colony);
    }
}
