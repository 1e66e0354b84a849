// Stand-in for Minecraft's ItemStack: an item, a count and damage; empty when air or count <= 0.
package net.minecraft.world.item;

import net.minecraft.network.chat.Component;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(Items.AIR, 0);

    private final Item item;
    private int count;
    private int damage;

    public ItemStack(ItemLike item) {
        this(item, 1);
    }

    public ItemStack(ItemLike item, int count) {
        this.item = item == null ? null : item.asItem();
        this.count = count;
    }

    public boolean isEmpty() {
        return this == EMPTY || item == null || item == Items.AIR || count <= 0;
    }

    public Item getItem() {
        return isEmpty() ? Items.AIR : item;
    }

    public boolean is(Item other) {
        return getItem() == other;
    }

    public boolean is(net.minecraft.tags.TagKey<Item> tag) {
        return getItem().isIn(tag);
    }

    /**
     * Ignores existing enchantments, and a book is not enchantable here; Minecraft's refuses an
     * already enchanted stack and accepts books.
     */
    public boolean isEnchantable() {
        return isDamageableItem() && getCount() == 1;
    }

    /** The stack as NBT (id, count, damage); an empty stack saves as an empty compound. */
    public net.minecraft.nbt.Tag saveOptional(net.minecraft.core.HolderLookup.Provider registries) {
        final net.minecraft.nbt.CompoundTag tag = new net.minecraft.nbt.CompoundTag();
        if (!isEmpty()) {
            tag.putString("id", String.valueOf(net.minecraft.core.registries.BuiltInRegistries.ITEM.getKey(item)));
            tag.putInt("count", count);
            if (damage > 0) {
                tag.putInt("damage", damage);
            }
        }
        return tag;
    }

    public static ItemStack parseOptional(net.minecraft.core.HolderLookup.Provider registries, net.minecraft.nbt.CompoundTag tag) {
        if (!tag.contains("id")) {
            return EMPTY;
        }
        final net.minecraft.resources.ResourceLocation id = net.minecraft.resources.ResourceLocation.tryParse(tag.getString("id"));
        final ItemStack stack = new ItemStack(net.minecraft.core.registries.BuiltInRegistries.ITEM.get(id), tag.getInt("count"));
        stack.setDamageValue(tag.getInt("damage"));
        return stack;
    }

    public int getCount() {
        return isEmpty() ? 0 : count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void grow(int amount) {
        setCount(count + amount);
    }

    public void shrink(int amount) {
        grow(-amount);
    }

    public ItemStack split(int amount) {
        final int taken = Math.min(amount, getCount());
        final ItemStack part = copyWithCount(taken);
        shrink(taken);
        return part;
    }

    public int getMaxStackSize() {
        return getItem().getDefaultMaxStackSize();
    }

    public boolean isStackable() {
        return getMaxStackSize() > 1 && !isDamageableItem();
    }

    public boolean isDamageableItem() {
        return getItem().getMaxDamage() > 0;
    }

    public int getDamageValue() {
        return damage;
    }

    public void setDamageValue(int damage) {
        // Only floors at 0; Minecraft's also caps it at the item's maximum damage.
        this.damage = Math.max(0, damage);
    }

    public int getMaxDamage() {
        return getItem().getMaxDamage();
    }

    public ItemStack copy() {
        if (isEmpty()) {
            return EMPTY;
        }
        final ItemStack copy = new ItemStack(item, count);
        copy.damage = damage;
        return copy;
    }

    public ItemStack copyWithCount(int newCount) {
        if (isEmpty()) {
            return EMPTY;
        }
        final ItemStack copy = copy();
        copy.setCount(newCount);
        return copy;
    }

    public Component getHoverName() {
        return Component.translatable(getItem().getDescriptionId());
    }

    public String getDescriptionId() {
        return getItem().getDescriptionId();
    }

    public static boolean isSameItem(ItemStack a, ItemStack b) {
        return a.is(b.getItem());
    }

    /**
     * Compares only item and damage, so enchantments don't matter; Minecraft's compares every
     * component.
     */
    public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) {
        return a.is(b.getItem()) && a.damage == b.damage;
    }

    public static boolean matches(ItemStack a, ItemStack b) {
        return a == b || a.getCount() == b.getCount() && isSameItemSameComponents(a, b);
    }

    @Override
    public String toString() {
        return getCount() + " " + getItem();
    }

    /** The stack's enchantments and their levels; copy() does not carry them. */
    private final java.util.Map<net.minecraft.resources.ResourceLocation, Integer> enchantments = new java.util.LinkedHashMap<>();

    /** Adds the enchantment (keeping the higher level when it is there); an empty stack takes none. */
    public void enchant(net.minecraft.resources.ResourceLocation enchantment, int level) {
        if (!isEmpty()) {
            enchantments.merge(enchantment, level, Math::max);
        }
    }

    public java.util.Map<net.minecraft.resources.ResourceLocation, Integer> getEnchantments() {
        return java.util.Collections.unmodifiableMap(enchantments);
    }
}
