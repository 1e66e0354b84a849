/*
 * Adjusts two MineColonies client GUI pieces, each gated by its own logistics config flag. One
 * forces a minimum-stock display stack to a count of 1. The other adds a small arrow button to a
 * citizen's job window that opens the window of that citizen's work building. Both methods return
 * without changing anything on null input or when their flag is off.
 */
package com.seltenex.client.gui;

import com.seltenex.config.SelteNexConfig;
import com.ldtteam.blockui.controls.ButtonImage;
import com.minecolonies.api.colony.ICitizenDataView;
import com.minecolonies.api.colony.IColonyView;
import com.minecolonies.api.colony.buildings.views.IBuildingView;
import com.minecolonies.core.client.gui.citizen.JobWindowCitizen;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public final class ClientGuiEnhancementHelper {
    private static final String QUICK_JUMP_WORK_BUTTON_ID = "ac_open_work_hut";

    private ClientGuiEnhancementHelper() {
    }

    public static void adjustMinimumStockDisplayStack(final ItemStack stack) {
        if (stack == null) {
            return;
        }
        // Boolean.TRUE.equals makes a null config value count as off.
        if (!Boolean.TRUE.equals(SelteNexConfig.LOGISTICS.enablePreciseMinimumStock.get())) {
            return;
        }
        // With precise minimum stock enabled, the display stack is shown with size 1.
        stack.setCount(1);
    }

    /**
     * Adds a button to the citizen detail window that, when clicked, opens the window of the citizen's work building.
     */
    public static void attachWorkBuildingQuickJumpButton(
        final ICitizenDataView citizen,
        final JobWindowCitizen windowCitizen,
        final IColonyView colony) {
        if (citizen == null || windowCitizen == null || colony == null) {
            return;
        }
        if (!Boolean.TRUE.equals(SelteNexConfig.LOGISTICS.enableUiQuickNavigation.get())) {
            return;
        }
        // A citizen with no work building has nothing to jump to, so no button is added.
        if (citizen.getWorkBuilding() == null) {
            return;
        }

        // The work building's view is looked up by the citizen's work building position; if the
        // colony view holds none, the method stops here.
        final IBuildingView workBuilding = colony.getClientBuildingManager().getBuilding(citizen.getWorkBuilding());
        if (workBuilding == null) {
            return;
        }
        // The fixed pane ID makes repeated calls on the same window add the button only once.
        if (windowCitizen.findPaneByID(QUICK_JUMP_WORK_BUTTON_ID) != null) {
            return;
        }

        final ButtonImage jumpBtn = new ButtonImage();
        jumpBtn.setID(QUICK_JUMP_WORK_BUTTON_ID);
        jumpBtn.setImage(ResourceLocation.fromNamespaceAndPath(
                "minecolonies", "textures/gui/builderhut/builder_button_mini.png"));
        jumpBtn.setSize(18, 18);
        // The button is 18×18 and placed at x 168, y 18 in the window's coordinates.
        jumpBtn.setPosition(168, 18);
        jumpBtn.setText(Component.literal("->"));
        // The handler keeps the building view resolved when the button was attached.
        jumpBtn.setHandler(btn -> workBuilding.openGui(false));

        windowCitizen.addChild(jumpBtn);
    }
}
