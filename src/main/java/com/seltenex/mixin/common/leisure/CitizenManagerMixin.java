/*
 * After a citizen's mourn flag is updated and after the colony wakes up, every citizen from
 * getCitizens is passed to CitizenMournHelper.sanitizeCitizenMournState. Both hooks run at RETURN,
 * so they see the state the original methods left.
 */
package com.seltenex.mixin.common.leisure;

import com.seltenex.common.leisure.CitizenMournHelper;
import com.minecolonies.api.colony.ICitizenData;
import com.minecolonies.core.colony.managers.CitizenManager;

import java.util.List;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Hooks into {@link CitizenManager} to sanitize every citizen's mourn state
 * after a citizen's mourn flag is updated and after the colony wakes up.
 */
@Mixin(value = CitizenManager.class, remap = false)
public abstract class CitizenManagerMixin
{
    /**
     * Shadow of the manager's own citizen list accessor, used by both hooks.
     */
    @Shadow
    public abstract List<ICitizenData> getCitizens();

    @Inject(method = "updateCitizenMourn", at = @At("RETURN"))
    private void selteNex$onAfterUpdateCitizenMourn(
        final ICitizenData data,
        final boolean mourn,
        final CallbackInfo ci)
    {
        // The whole list is swept, not only the citizen passed in, so every citizen's mourn state
        // is sanitized after any single update.
        for (final ICitizenData citizen : this.getCitizens())
        {
            CitizenMournHelper.sanitizeCitizenMournState(citizen);
        }
    }

    /**
     * Waking up runs the same sweep, so mourn state is sanitized once the colony resumes.
     */
    @Inject(method = "onWakeUp", at = @At("RETURN"))
    private void selteNex$onAfterWakeUp(final CallbackInfo ci)
    {
        for (final ICitizenData citizen : this.getCitizens())
        {
            CitizenMournHelper.sanitizeCitizenMournState(citizen);
        }
    }
}
