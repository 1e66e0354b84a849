// Stand-in for the colony mod's Disease: a named illness and the items that cure it.
package com.minecolonies.core.datalistener.model;

import java.util.List;

import com.minecolonies.api.crafting.ItemStorage;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public class Disease {
    private final ResourceLocation id;
    private final Component name;
    private final List<ItemStorage> cureItems;

    public Disease(ResourceLocation id, Component name, List<ItemStorage> cureItems) {
        this.id = id;
        this.name = name;
        this.cureItems = List.copyOf(cureItems);
    }

    public ResourceLocation getId() {
        return id;
    }

    public Component getName() {
        return name;
    }

    public List<ItemStorage> getCureItems() {
        return cureItems;
    }
}
