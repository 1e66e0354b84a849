/*
 * Supplies the per-item multiplier for minimum stock amounts and adds the minimum stock module to
 * building module lists during registration. attachUniversalModules edits the given list in place
 * and skips a fixed set of building paths.
 */
package com.seltenex.buildings.common;

import com.seltenex.config.SelteNexConfig;
import com.minecolonies.api.colony.buildings.registry.BuildingEntry;
import com.minecolonies.core.colony.buildings.modules.BuildingModules;

import java.util.List;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

/**
 * Helper methods for minimum stock quantities and attaching the minimum stock module to buildings.
 */
public final class MinimumStockHelper {
    private static final Set<String> EXCLUDED_BUILDING_IDS = Set.of(
            "postbox",
            "stash",
            "mysticalsite"
    );

    private MinimumStockHelper() {
    }

    /**
     * In precise mode single items are counted, so the multiplier is 1; otherwise it is the item's
     * max stack size, for example 16 for an item that stacks to 16.
     */
    public static int getEffectiveStackMultiplier(final ItemStack stack) {
        if (SelteNexConfig.LOGISTICS.enablePreciseMinimumStock.get()) {
            return 1;
        }
        return stack.getMaxStackSize();
    }

    public static void attachUniversalModules(final ResourceLocation registryName, final List<BuildingEntry.ModuleProducer> producers) {
        if (registryName == null || producers == null) {
            return;
        }

        final String path = registryName.getPath();
        // Only the path is compared, so a building with one of these paths is skipped in any
        // namespace.
        if (EXCLUDED_BUILDING_IDS.contains(path)) {
            return;
        }

        boolean hasMinStock = false;
        // Either min-stock producer counts as present, so a building that already has the postbox
        // variant does not get a second module.
        for (BuildingEntry.ModuleProducer producer : producers) {
            if (producer == BuildingModules.MIN_STOCK || producer == BuildingModules.MIN_STOCK_POSTBOX) {
                hasMinStock = true;
                break;
            }
        }

        if (!hasMinStock) {
            producers.add(BuildingModules.MIN_STOCK);
        }

        // Attach the nether miner menu to warehouses
        if ("warehouse".equals(path) && !producers.contains(BuildingModules.NETHERMINER_MENU)) {
            producers.add(BuildingModules.NETHERMINER_MENU);
        }
    }
}
