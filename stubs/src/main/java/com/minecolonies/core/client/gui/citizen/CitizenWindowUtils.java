// Stand-in for the colony mod's CitizenWindowUtils: fills the pages of the citizen window.
package com.minecolonies.core.client.gui.citizen;

import com.ldtteam.blockui.controls.Text;
import com.minecolonies.api.colony.ICitizenDataView;
import com.minecolonies.api.colony.IColonyView;

import net.minecraft.network.chat.Component;

public final class CitizenWindowUtils {
    public static final String JOB_LABEL = "job";

    private CitizenWindowUtils() {
    }

    /** Shows the citizen's job on the job page. */
    public static void updateJobPage(ICitizenDataView citizen, JobWindowCitizen windowCitizen, IColonyView colony) {
        if (windowCitizen.findPaneByID(JOB_LABEL) instanceof Text label) {
            label.setText(Component.translatable(citizen.getJob()));
        }
    }
}
