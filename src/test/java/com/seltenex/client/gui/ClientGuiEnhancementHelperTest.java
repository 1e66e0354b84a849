/*
 * Checks the quick-navigation button that the citizen job page gains. The button appears when the
 * citizen's work building resolves in the colony view, opens that building's window when clicked,
 * and is absent when the building cannot be found or the logistics option is off.
 */
package com.seltenex.client.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.List;

import com.ldtteam.blockui.controls.Button;
import com.ldtteam.blockui.controls.Text;
import com.minecolonies.core.client.gui.citizen.CitizenWindowUtils;
import com.minecolonies.core.client.gui.citizen.JobWindowCitizen;
import com.minecolonies.core.colony.CitizenDataView;
import com.minecolonies.core.colony.ColonyView;
import com.minecolonies.core.colony.buildings.views.EmptyView;
import com.seltenex.testsupport.Host;

import net.minecraft.core.BlockPos;

import org.junit.jupiter.api.Test;

class ClientGuiEnhancementHelperTest {
    private static final BlockPos HUT = new BlockPos(3, 0, 3);
    private final EmptyView hut = new EmptyView(HUT);
    private final ColonyView colony = new ColonyView();

    {
        // Each test instance starts the host and registers the empty hut view, so only HUT
        // resolves as a work building and any other position finds nothing.
        Host.start();
        colony.getClientBuildingManager().addBuilding(hut);
    }

    private static CitizenDataView citizen(BlockPos workBuilding) {
        final CitizenDataView citizen = new CitizenDataView();
        citizen.setJob("com.minecolonies.coremod.job.builder");
        citizen.setWorkBuilding(workBuilding);
        return citizen;
    }

    @Test
    void theJobPageGetsOneButtonThatOpensTheWorkHut() {
        final JobWindowCitizen window = new JobWindowCitizen(citizen(HUT), colony);
        assertEquals("com.minecolonies.coremod.job.builder", ((Text) window.findPaneByID("job")).getText().getString());
        // The constructor already adds the button, so running the page update a second time must
        // not add another one, and the child count stays at two.
        CitizenWindowUtils.updateJobPage(citizen(HUT), window, colony);
        assertEquals(2, window.getChildren().size());

        ((Button) window.findPaneByID("ac_open_work_hut")).onClick();
        // One click records exactly one open request on the hut view, passed false.
        assertEquals(List.of(false), hut.getOpenedGuis());
    }

    @Test
    void noButtonWithoutAResolvableWorkHutOrWithTheOptionOff() {
        assertNull(new JobWindowCitizen(citizen(null), colony).findPaneByID("ac_open_work_hut"));
        // HUT.above() holds no registered building, so the lookup fails just as it does for a null
        // work building.
        assertNull(new JobWindowCitizen(citizen(HUT.above()), colony).findPaneByID("ac_open_work_hut"));
        Host.config("logistics.enableUiQuickNavigation", false);
        assertNull(new JobWindowCitizen(citizen(HUT), colony).findPaneByID("ac_open_work_hut"));
    }
}
