// Stand-in for the colony mod's CitizenItemUtils: a citizen picking up items and using its held items.
package com.minecolonies.core.util.citizenutils;

import com.minecolonies.api.entity.citizen.AbstractEntityCitizen;
import com.minecolonies.api.inventory.InventoryCitizen;
import com.minecolonies.api.util.InventoryUtils;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;

public final class CitizenItemUtils {
    private CitizenItemUtils() {
    }

    /** Puts the items lying within 2 blocks (1 up or down) into the citizen's inventory as far as they fit. */
    public static void pickupItems(AbstractEntityCitizen citizen) {
        for (final ItemEntity item : citizen.level().getEntitiesOfClass(ItemEntity.class, citizen.getBoundingBox().inflate(2.0, 1.0, 2.0))) {
            if (!item.isAlive() || item.hasPickUpDelay()) {
                continue;
            }
            final ItemStack rest = InventoryUtils.addItemStackToItemHandlerWithResult(citizen.getInventoryCitizen(), item.getItem());
            if (rest.isEmpty()) {
                item.discard();
            } else {
                item.setItem(rest);
            }
        }
    }

    /** Wears the held item by damage; it breaks (its slot empties) at its maximum damage. */
    public static void damageItemInHand(AbstractEntityCitizen citizen, InteractionHand hand, int damage) {
        final InventoryCitizen inventory = citizen.getInventoryCitizen();
        final int slot = inventory.getHeldItemSlot(hand);
        final ItemStack stack = inventory.getHeldItem(hand);
        if (slot < 0 || stack.isEmpty() || !stack.isDamageableItem()) {
            return;
        }
        stack.setDamageValue(stack.getDamageValue() + damage);
        if (stack.getDamageValue() >= stack.getMaxDamage()) {
            inventory.setStackInSlot(slot, ItemStack.EMPTY);
            inventory.setHeldItem(hand, -1);
        }
    }

    /** Makes the hand hold the inventory slot. */
    public static void setHeldItem(AbstractEntityCitizen citizen, InteractionHand hand, int slot) {
        citizen.getInventoryCitizen().setHeldItem(hand, slot);
    }
}
