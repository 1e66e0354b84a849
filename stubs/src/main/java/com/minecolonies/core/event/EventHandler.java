// Stand-in for the colony mod's EventHandler: its game event listeners. A farmer of a colony that has the soft
// shoes research does not trample farmland.
package com.minecolonies.core.event;

import com.minecolonies.api.colony.IColony;
import com.minecolonies.api.entity.citizen.AbstractEntityCitizen;
import com.minecolonies.api.research.util.ResearchConstants;
import com.minecolonies.core.colony.jobs.JobFarmer;

import net.neoforged.neoforge.event.level.BlockEvent;

public class EventHandler {
    public static void onCropTrample(BlockEvent.FarmlandTrampleEvent event) {
        if (event.getEntity() instanceof AbstractEntityCitizen citizen
                && citizen.getCitizenJobHandler().getColonyJob() instanceof JobFarmer) {
            final IColony colony = citizen.getCitizenColonyHandler().getColonyOrRegister();
            if (colony != null && colony.getResearchManager().getResearchEffects().getEffectStrength(ResearchConstants.SOFT_SHOES) > 0) {
                event.setCanceled(true);
            }
        }
    }
}
