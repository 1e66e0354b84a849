// Stand-in for the colony mod's JobWindowCitizen: the job page of the citizen window, filled when it is made.
package com.minecolonies.core.client.gui.citizen;

import com.ldtteam.blockui.controls.Text;
import com.ldtteam.blockui.views.View;
import com.minecolonies.api.colony.ICitizenDataView;
import com.minecolonies.api.colony.IColonyView;

public class JobWindowCitizen extends View {
    public JobWindowCitizen(ICitizenDataView citizen, IColonyView colony) {
        final Text job = new Text();
        job.setID(CitizenWindowUtils.JOB_LABEL);
        addChild(job);
        CitizenWindowUtils.updateJobPage(citizen, this, colony);
    }
}
