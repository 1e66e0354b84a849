// Stand-in for Minecraft's EntityType: an id and the entity's box size.
package net.minecraft.world.entity;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public final class EntityType<T extends Entity> {
    public static final EntityType<net.minecraft.world.entity.player.Player> PLAYER = create("player", 0.6F, 1.8F);
    public static final EntityType<net.minecraft.world.entity.item.ItemEntity> ITEM = create("item", 0.25F, 0.25F);

    private final ResourceLocation id;
    private final float width;
    private final float height;

    private EntityType(ResourceLocation id, float width, float height) {
        this.id = id;
        this.width = width;
        this.height = height;
    }

    /**
     * Types made here hold only an id and a box size and are not registered, unlike Minecraft,
     * where entity types come from a builder with a factory and a mob category.
     */
    public static <T extends Entity> EntityType<T> create(String path, float width, float height) {
        return new EntityType<>(ResourceLocation.withDefaultNamespace(path), width, height);
    }

    public static <T extends Entity> EntityType<T> create(ResourceLocation id, float width, float height) {
        return new EntityType<>(id, width, height);
    }

    public ResourceLocation getId() {
        return id;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    public Component getDescription() {
        return Component.translatable("entity." + id.getNamespace() + "." + id.getPath());
    }

    @Override
    public String toString() {
        return id.toString();
    }

    public static final EntityType<net.minecraft.world.entity.animal.Bee> BEE = create("bee", 0.7F, 0.6F);
    public static final EntityType<net.minecraft.world.entity.animal.Chicken> CHICKEN = create("chicken", 0.4F, 0.7F);
    public static final EntityType<net.minecraft.world.entity.animal.Cow> COW = create("cow", 0.9F, 1.4F);
    public static final EntityType<net.minecraft.world.entity.animal.MushroomCow> MOOSHROOM = create("mooshroom", 0.9F, 1.4F);
    public static final EntityType<net.minecraft.world.entity.monster.Zombie> ZOMBIE = create("zombie", 0.6F, 1.95F);
}
