// Stand-in for Minecraft's Item: stack size, durability and food properties.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.food.FoodProperties;

import org.jetbrains.annotations.Nullable;

public class Item implements ItemLike {
    private final Properties properties;
    private final java.util.Set<net.minecraft.tags.TagKey<Item>> tags = new java.util.HashSet<>();

    public Item(Properties properties) {
        this.properties = properties;
    }

    @Override
    public Item asItem() {
        return this;
    }

    /**
     * Tags are kept on the item itself; Minecraft reads item tags from the registry's tag data.
     */
    public Item tagged(net.minecraft.tags.TagKey<Item> tag) {
        tags.add(tag);
        return this;
    }

    public boolean isIn(net.minecraft.tags.TagKey<Item> tag) {
        return tags.contains(tag);
    }

    public int getDefaultMaxStackSize() {
        return properties.maxStackSize;
    }

    public int getMaxDamage() {
        return properties.maxDamage;
    }

    @Nullable
    public FoodProperties getFoodProperties(ItemStack stack, @Nullable LivingEntity entity) {
        return properties.food;
    }

    /**
     * Block items also get an item id here; Minecraft's BlockItem uses its block's id instead.
     */
    public String getDescriptionId() {
        final var key = BuiltInRegistries.ITEM.getKey(this);
        return key == null ? "item.unregistered" : "item." + key.getNamespace() + "." + key.getPath();
    }

    @Override
    public String toString() {
        final var key = BuiltInRegistries.ITEM.getKey(this);
        return key == null ? getClass().getSimpleName() : key.getPath();
    }

    public static class Properties {
        int maxStackSize = 64;
        int maxDamage;
        @Nullable
        FoodProperties food;

        public Properties stacksTo(int size) {
            this.maxStackSize = size;
            return this;
        }

        public Properties durability(int damage) {
            this.maxDamage = damage;
            this.maxStackSize = 1;
            return this;
        }

        public Properties food(FoodProperties food) {
            this.food = food;
            return this;
        }
    }
}
