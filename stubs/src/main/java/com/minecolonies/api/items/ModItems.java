// Stand-in for the colony mod's ModItems: the colony's own items.
package com.minecolonies.api.items;

import com.minecolonies.api.util.constant.Constants;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

public final class ModItems {
    /**
     * Registered on class load here; the colony mod registers it at startup.
     */
    public static final Item ancientTome =
            BuiltInRegistries.ITEM.register(ResourceLocation.fromNamespaceAndPath(Constants.MOD_ID, "ancienttome"), new Item(new Item.Properties()));

    private ModItems() {
    }
}
