// Stand-in for the colony mod's ModTags: the colony's own block and item tags.
package com.minecolonies.api.items;

import com.minecolonies.api.util.constant.Constants;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

public final class ModTags {
    /** Blocks citizens prefer to walk on. */
    public static final TagKey<Block> pathingBlocks =
            TagKey.create(Registries.BLOCK, ResourceLocation.fromNamespaceAndPath(Constants.MOD_ID, "pathblocks"));
    public static final TagKey<Item> fungi =
            TagKey.create(Registries.ITEM, ResourceLocation.fromNamespaceAndPath(Constants.MOD_ID, "fungi"));

    private ModTags() {
    }
}
