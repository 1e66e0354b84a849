// Stand-in helper, not a host class: what the host's item windows with a search field share here.
// Each window keeps its own filter check, as the mod's search mixin redirects it per window class.
package standin.gui;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.world.item.ItemStack;

public abstract class ItemSearchWindow {
    private final List<ItemStack> allItems;
    private final List<ItemStack> shownItems = new ArrayList<>();
    private String filter = "";

    protected ItemSearchWindow(List<ItemStack> allItems) {
        this.allItems = allItems;
        showMatchingItems();
    }

    /** The search field was edited. */
    public void setFilter(String filter) {
        this.filter = filter;
        showMatchingItems();
    }

    public List<ItemStack> getShownItems() {
        return shownItems;
    }

    /** Shows the items whose name matches the filter, ignoring case. */
    private void showMatchingItems() {
        shownItems.clear();
        for (final ItemStack stack : allItems) {
            if (updateResources(stack.getHoverName().getString().toLowerCase(Locale.US), filter.toLowerCase(Locale.US))) {
                shownItems.add(stack);
            }
        }
    }

    /** The window's filter check, inside the method name the host gives it: true if the item's name contains the filter. */
    protected abstract boolean updateResources(String itemName, String filter);
}
