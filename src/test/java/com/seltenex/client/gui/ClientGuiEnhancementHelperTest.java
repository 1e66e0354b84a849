package com.seltenex.client.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.ldtteam.blockui.controls.Button;
import com.ldtteam.blockui.controls.Text;
import com.minecolonies.api.colony.ICitizenDataView;
import com.minecolonies.api.colony.IColonyView;
import com.minecolonies.api.colony.buildings.views.IBuildingView;
import com.minecolonies.core.client.gui.citizen.CitizenWindowUtils;
import com.minecolonies.core.client.gui.citizen.JobWindowCitizen;
import com.seltenex.testsupport.Host;

import net.minecraft.core.BlockPos;

import org.junit.jupiter.api.Test;

class ClientGuiEnhancementHelperTest {
    private static final BlockPos HUT = new BlockPos(3, 0, 3);
    /** The openGui calls the hut's view got. */
    private final List<Boolean> opened = new ArrayList<>();
    private final IBuildingView hut = new IBuildingView() {
        public BlockPos getPosition() {
            return HUT;
        }

        public int getBuildingLevel() {
            return 1;
        }

        public void openGui(boolean shouldOpenInv) {
            opened.add(shouldOpenInv);
        }
    };
    private final IColonyView colony = () -> Map.of(HUT, hut)::get;

    {
        Host.start();
    }

    private static ICitizenDataView citizen(BlockPos workBuilding) {
        return new ICitizenDataView() {
            public String getJob() {
                return "com.minecolonies.coremod.job.builder";
            }

            public BlockPos getWorkBuilding() {
                return workBuilding;
            }
        };
    }

    @Test
    void theJobPageGetsOneButtonThatOpensTheWorkHut() {
        final JobWindowCitizen window = new JobWindowCitizen(citizen(HUT), colony);
        assertEquals("com.minecolonies.coremod.job.builder", ((Text) window.findPaneByID("job")).getText().getString());
        CitizenWindowUtils.updateJobPage(citizen(HUT), window, colony);
        assertEquals(2, window.getChildren().size());

        ((Button) window.findPaneByID("ac_open_work_hut")).onClick();
        assertEquals(List.of(false), opened);
    }

    @Test
    void noButtonWithoutAResolvableWorkHutOrWithTheOptionOff() {
        assertNull(new JobWindowCitizen(citizen(null), colony).findPaneByID("ac_open_work_hut"));
        assertNull(new JobWindowCitizen(citizen(HUT.above()), colony).findPaneByID("ac_open_work_hut"));
        Host.config("logistics.enableUiQuickNavigation", false);
        assertNull(new JobWindowCitizen(citizen(HUT), colony).findPaneByID("ac_open_work_hut"));
    }
}
