// Stand-in for Minecraft's EnchantmentHelper: enchanting an item as an enchanting table would.
package net.minecraft.world.item.enchantment;

import java.util.List;
import java.util.Optional;

import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;

public final class EnchantmentHelper {
    /** The enchantments the stand-in hands out. */
    public static final List<ResourceLocation> ENCHANTMENTS = List.of(
            ResourceLocation.withDefaultNamespace("unbreaking"),
            ResourceLocation.withDefaultNamespace("efficiency"),
            ResourceLocation.withDefaultNamespace("sharpness"));

    private EnchantmentHelper() {
    }

    /** Adds one enchantment picked at random, at level 1 plus one per 10 enchanting levels (at most 5). */
    public static ItemStack enchantItem(RandomSource random, ItemStack stack, int level, RegistryAccess registryAccess,
                                        Optional<?> possibleEnchantments) {
        stack.enchant(ENCHANTMENTS.get(random.nextInt(ENCHANTMENTS.size())), Math.min(5, 1 + level / 10));
        return stack;
    }
}
