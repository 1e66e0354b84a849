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

    /** Fuel in the fuel slot and nothing in the input slot. */
    public static boolean hasFuelInFurnaceAndNoSmeltable(net.minecraft.world.level.block.entity.FurnaceBlockEntity furnace) {
        return !isEmpty(furnace.getItem(1)) && isEmpty(furnace.getItem(0));
    }

    /** The highest level among the stack's enchantments, 0 without any. */
    public static int getMaxEnchantmentLevel(ItemStack stack) {
        int max = 0;
        for (final int level : stack.getEnchantments().values()) {
            max = Math.max(max, level);
        }
        return max;
    }
}
