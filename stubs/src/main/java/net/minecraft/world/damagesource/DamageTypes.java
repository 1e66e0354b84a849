// Stand-in for Minecraft's damage type keys.
package net.minecraft.world.damagesource;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.DamageTypeTags;

public final class DamageTypes {
    public static final ResourceKey<DamageType> GENERIC = key("generic");
    public static final ResourceKey<DamageType> PLAYER_ATTACK = key("player");
    public static final ResourceKey<DamageType> MOB_ATTACK = key("mob");
    public static final ResourceKey<DamageType> FALL = key("fall");
    public static final ResourceKey<DamageType> IN_FIRE = fire("in_fire");
    public static final ResourceKey<DamageType> ON_FIRE = fire("on_fire");
    public static final ResourceKey<DamageType> CAMPFIRE = fire("campfire");
    public static final ResourceKey<DamageType> HOT_FLOOR = fire("hot_floor");
    public static final ResourceKey<DamageType> LAVA = fire("lava");
    public static final ResourceKey<DamageType> DROWN = key("drown");
    public static final ResourceKey<DamageType> SWEET_BERRY_BUSH = key("sweet_berry_bush");
    public static final ResourceKey<DamageType> CACTUS = key("cactus");
    public static final ResourceKey<DamageType> IN_WALL = key("in_wall");

    private DamageTypes() {
    }

    static ResourceKey<DamageType> key(String path) {
        return ResourceKey.create(Registries.DAMAGE_TYPE, ResourceLocation.withDefaultNamespace(path));
    }

    /**
     * Adds the key to is_fire in code, while in Minecraft that membership comes from the is_fire
     * tag data.
     */
    private static ResourceKey<DamageType> fire(String path) {
        final ResourceKey<DamageType> key = key(path);
        DamageType.tag(key, DamageTypeTags.IS_FIRE);
        return key;
    }
}
