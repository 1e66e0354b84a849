/*
 * Checks the item search shared by five item-list windows. With the enhanced search option on, the
 * query is split into words that must all match, ignoring case and in any order. With the option
 * off, the query is matched as one string. Each check builds a fresh window over the same three
 * items and reads back what the window shows.
 */
package com.seltenex.client.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import java.util.function.Function;

import com.ldtteam.structurize.client.gui.WindowSelectRes;
import com.minecolonies.core.client.gui.WindowHutAllInventory;
import com.minecolonies.core.client.gui.WindowPostBoxMain;
import com.minecolonies.core.client.gui.modules.building.ItemListModuleWindow;
import com.minecolonies.core.client.gui.modules.building.RestaurantMenuModuleWindow;
import com.seltenex.testsupport.Host;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

import standin.gui.ItemSearchWindow;

class GuiSearchFilterHelperTest {
    private static final List<ItemStack> ITEMS = List.of(new ItemStack(Items.OAK_PLANKS), new ItemStack(Items.OAK_LOG), new ItemStack(Items.COMPASS));
    /** The five item windows, each built over the items. */
    private static final List<Function<List<ItemStack>, ItemSearchWindow>> WINDOWS = List.of(
        ItemListModuleWindow::new, RestaurantMenuModuleWindow::new, WindowHutAllInventory::new, WindowPostBoxMain::new, WindowSelectRes::new);

    {
        // Host.start runs for each test instance, before that test changes any config option.
        Host.start();
    }

    /** The items the window shows for a query typed into its search field. */
    private static List<Item> shown(Function<List<ItemStack>, ItemSearchWindow> newWindow, String query) {
        final ItemSearchWindow window = newWindow.apply(ITEMS);
        window.setFilter(query);
        // Items come back in the order of ITEMS, and the two-item assertion relies on that order.
        return window.getShownItems().stream().map(ItemStack::getItem).toList();
    }

    @Test
    void everyItemWindowMatchesEachWordOfTheQueryInAnyOrder() {
        for (final Function<List<ItemStack>, ItemSearchWindow> window : WINDOWS) {
            // Leading, doubled and trailing spaces and upper case are ignored, and both words are
            // found only in the oak log. "oak compass" matches nothing because no single item
            // contains both words.
            assertEquals(List.of(Items.OAK_LOG), shown(window, " log  OAK "));
            assertEquals(List.of(Items.OAK_PLANKS, Items.OAK_LOG), shown(window, "oak"));
            assertEquals(List.of(), shown(window, "oak compass"));
        }
    }

    @Test
    void withTheOptionOffTheWindowsMatchTheQueryAsOneString() {
        Host.config("citizenCommon.enableEnhancedGuiItemSearch", false);
        for (final Function<List<ItemStack>, ItemSearchWindow> window : WINDOWS) {
            // With the option off, "log oak" is not found as written in any item, while "oak_log"
            // still finds the log.
            assertEquals(List.of(), shown(window, "log oak"));
            assertEquals(List.of(Items.OAK_LOG), shown(window, "oak_log"));
        }
    }
}
