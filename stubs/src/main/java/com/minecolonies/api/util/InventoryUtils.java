// Stand-in for the colony mod's InventoryUtils: searching, counting and moving stacks in item handlers and in
// a building's containers.
package com.minecolonies.api.util;

import java.util.List;
import java.util.function.Predicate;

import com.minecolonies.api.colony.buildings.IBuilding;
import com.minecolonies.api.crafting.ItemStorage;

import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.items.IItemHandler;

import org.jetbrains.annotations.Nullable;

public final class InventoryUtils {
    private InventoryUtils() {
    }

    /** The first slot whose stack matches, or -1. */
    public static int findFirstSlotInItemHandlerWith(IItemHandler handler, Predicate<ItemStack> predicate) {
        for (int slot = 0; slot < handler.getSlots(); slot++) {
            if (predicate.test(handler.getStackInSlot(slot))) {
                return slot;
            }
        }
        return -1;
    }

    public static int findFirstSlotInItemHandlerWith(IItemHandler handler, Item item) {
        return findFirstSlotInItemHandlerWith(handler, stack -> !stack.isEmpty() && stack.is(item));
    }

    /** The first slot holding a non-empty matching stack, or -1. */
    public static int findFirstSlotInItemHandlerNotEmptyWith(IItemHandler handler, Predicate<ItemStack> predicate) {
        return findFirstSlotInItemHandlerWith(handler, stack -> !stack.isEmpty() && predicate.test(stack));
    }

    public static boolean hasItemInItemHandler(IItemHandler handler, Predicate<ItemStack> predicate) {
        return findFirstSlotInItemHandlerNotEmptyWith(handler, predicate) != -1;
    }

    public static int getItemCountInItemHandler(IItemHandler handler, Predicate<ItemStack> predicate) {
        int count = 0;
        for (int slot = 0; slot < handler.getSlots(); slot++) {
            final ItemStack stack = handler.getStackInSlot(slot);
            if (!stack.isEmpty() && predicate.test(stack)) {
                count += stack.getCount();
            }
        }
        return count;
    }

    public static long openSlotCount(IItemHandler handler) {
        long open = 0;
        for (int slot = 0; slot < handler.getSlots(); slot++) {
            if (handler.getStackInSlot(slot).isEmpty()) {
                open++;
            }
        }
        return open;
    }

    @Nullable
    public static ItemStack getFirstMatch(List<ItemStack> stacks, Predicate<ItemStack> predicate) {
        for (final ItemStack stack : stacks) {
            if (predicate.test(stack)) {
                return stack;
            }
        }
        return null;
    }

    /** Puts the stack into the handler only if all of it fits; answers whether it did. */
    public static boolean addItemStackToItemHandler(IItemHandler handler, ItemStack stack) {
        if (stack.isEmpty()) {
            return true;
        }
        if (!insert(handler, stack.copy(), true).isEmpty()) {
            return false;
        }
        insert(handler, stack.copy(), false);
        return true;
    }

    /** Puts as much of the stack as fits into the handler; answers the rest. */
    public static ItemStack addItemStackToItemHandlerWithResult(IItemHandler handler, ItemStack stack) {
        return insert(handler, stack.copy(), false);
    }

    private static ItemStack insert(IItemHandler handler, ItemStack stack, boolean simulate) {
        ItemStack rest = stack;
        for (int slot = 0; slot < handler.getSlots() && !rest.isEmpty(); slot++) {
            if (!handler.getStackInSlot(slot).isEmpty()) {
                rest = handler.insertItem(slot, rest, simulate);
            }
        }
        for (int slot = 0; slot < handler.getSlots() && !rest.isEmpty(); slot++) {
            if (handler.getStackInSlot(slot).isEmpty()) {
                rest = handler.insertItem(slot, rest, simulate);
            }
        }
        return rest;
    }

    /** Takes stack's count of the same item (ignoring damage) out of the handler, only if all are there. */
    public static boolean tryRemoveStackFromItemHandler(IItemHandler handler, ItemStack stack) {
        return attemptReduceStackInItemHandler(handler, stack, stack.getCount(), true, true);
    }

    public static boolean attemptReduceStackInItemHandler(IItemHandler handler, ItemStack stack, int count) {
        return attemptReduceStackInItemHandler(handler, stack, count, false, false);
    }

    /** Takes count items like stack out of the handler, only if that many are there; answers whether it did. */
    public static boolean attemptReduceStackInItemHandler(IItemHandler handler, ItemStack stack, int count,
                                                          boolean ignoreDamageValue, boolean ignoreNBT) {
        if (stack.isEmpty() || count <= 0) {
            return false;
        }
        final Predicate<ItemStack> same = candidate -> !candidate.isEmpty() && (ignoreDamageValue || ignoreNBT
                ? ItemStack.isSameItem(candidate, stack)
                : ItemStack.isSameItemSameComponents(candidate, stack));
        if (getItemCountInItemHandler(handler, same) < count) {
            return false;
        }
        int left = count;
        for (int slot = 0; slot < handler.getSlots() && left > 0; slot++) {
            if (same.test(handler.getStackInSlot(slot))) {
                left -= handler.extractItem(slot, left, false).getCount();
            }
        }
        return true;
    }

    /** Moves the stack in the source slot into the target as far as it fits; answers whether all of it moved. */
    public static boolean transferItemStackIntoNextFreeSlotInItemHandler(IItemHandler source, int sourceSlot, IItemHandler target) {
        final ItemStack stack = source.extractItem(sourceSlot, Integer.MAX_VALUE, true);
        if (stack.isEmpty()) {
            return true;
        }
        final ItemStack rest = insert(target, stack.copy(), false);
        source.extractItem(sourceSlot, stack.getCount() - rest.getCount(), false);
        return rest.isEmpty();
    }

    /** Moves every stack of the source into the target as far as they fit; answers whether all moved. */
    public static boolean transferAllItemHandler(IItemHandler source, IItemHandler target) {
        boolean all = true;
        for (int slot = 0; slot < source.getSlots(); slot++) {
            all &= transferItemStackIntoNextFreeSlotInItemHandler(source, slot, target);
        }
        return all;
    }

    /** Drops every stack of the handler into the level at the position and empties the handler. */
    public static void dropItemHandler(IItemHandler handler, Level level, int x, int y, int z) {
        for (int slot = 0; slot < handler.getSlots(); slot++) {
            final ItemStack stack = handler.extractItem(slot, Integer.MAX_VALUE, false);
            if (!stack.isEmpty()) {
                level.addFreshEntity(new ItemEntity(level, x + 0.5, y + 0.5, z + 0.5, stack));
            }
        }
    }

    public static int getCountFromBuilding(IBuilding building, ItemStorage storage) {
        return getCountFromBuilding(building, stack -> !stack.isEmpty() && stack.is(storage.getItem()));
    }

    public static int getCountFromBuilding(IBuilding building, Predicate<ItemStack> predicate) {
        return getItemCountInItemHandler(building.getItemHandlerCap(), predicate);
    }

    /** count when the building holds at least that many, otherwise how many it holds. */
    public static int hasBuildingEnoughElseCount(IBuilding building, ItemStorage storage, int count) {
        return hasBuildingEnoughElseCount(building, stack -> !stack.isEmpty() && stack.is(storage.getItem()), count);
    }

    public static int hasBuildingEnoughElseCount(IBuilding building, Predicate<ItemStack> predicate, int count) {
        final int held = getCountFromBuilding(building, predicate);
        return held >= count ? count : held;
    }

    /** Moves up to count items of the storage's item from the building into the target; answers whether any moved. */
    public static boolean transferItemStackIntoNextBestSlotInItemHandler(IBuilding building, ItemStorage storage, int count,
                                                                        IItemHandler target) {
        final IItemHandler source = building.getItemHandlerCap();
        int left = count;
        for (int slot = 0; slot < source.getSlots() && left > 0; slot++) {
            final ItemStack stack = source.getStackInSlot(slot);
            if (stack.isEmpty() || !stack.is(storage.getItem())) {
                continue;
            }
            final ItemStack taken = source.extractItem(slot, left, true);
            final ItemStack rest = insert(target, taken.copy(), false);
            final int moved = taken.getCount() - rest.getCount();
            source.extractItem(slot, moved, false);
            left -= moved;
            if (!rest.isEmpty()) {
                break;
            }
        }
        return left < count;
    }
}
