// Stand-in for Minecraft's particle constants.
package net.minecraft.core.particles;

import net.minecraft.resources.ResourceLocation;

public final class ParticleTypes {
    public static final SimpleParticleType ENCHANT = simple("enchant");
    public static final SimpleParticleType HAPPY_VILLAGER = simple("happy_villager");
    public static final SimpleParticleType HEART = simple("heart");
    public static final SimpleParticleType TOTEM_OF_UNDYING = simple("totem_of_undying");

    private ParticleTypes() {
    }

    /**
     * Minecraft registers each particle type in its particle type registry; this stub only gives
     * it an id.
     */
    private static SimpleParticleType simple(String path) {
        return new SimpleParticleType(ResourceLocation.withDefaultNamespace(path));
    }
}
