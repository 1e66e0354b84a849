// Stand-in for the colony mod's ItemStackUtils: stack comparisons and the equipment level check.
package com.minecolonies.api.util;

import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;

public class ItemStackUtils {
    private ItemStackUtils() {
    }

    public static boolean isEmpty(@Nullable ItemStack stack) {
        return stack == null || stack.isEmpty();
    }

    /** Same item and components, whatever the counts. */
    public static boolean compareItemStacksIgnoreStackSize(ItemStack a, ItemStack b) {
        return !isEmpty(a) && !isEmpty(b) && ItemStack.isSameItemSameComponents(a, b);
    }

    /** Whether a tool of equipmentLevel lies within the levels a worker may use. */
    public static boolean verifyEquipmentLevel(ItemStack itemStack, int equipmentLevel, int minimalLevel, int maximumLevel) {
        return !isEmpty(itemStack) && equipmentLevel >= minimalLevel && equipmentLevel <= maximumLevel;
    }
}
