// Stand-in for the colony mod's Utils: writes and reads a stack (empty included) in a network buffer.
package com.minecolonies.api.util;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public final class Utils {
    private Utils() {
    }

    /** The item id ("" for an empty stack), then count and damage. */
    public static void serializeCodecMess(RegistryFriendlyByteBuf buf, ItemStack stack) {
        if (stack.isEmpty()) {
            buf.writeUtf("");
            return;
        }
        buf.writeUtf(String.valueOf(BuiltInRegistries.ITEM.getKey(stack.getItem())));
        buf.writeVarInt(stack.getCount());
        buf.writeVarInt(stack.getDamageValue());
    }

    public static ItemStack deserializeCodecMess(RegistryFriendlyByteBuf buf) {
        final String id = buf.readUtf();
        if (id.isEmpty()) {
            return ItemStack.EMPTY;
        }
        final ItemStack stack = new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.tryParse(id)), buf.readVarInt());
        stack.setDamageValue(buf.readVarInt());
        return stack;
    }
}
