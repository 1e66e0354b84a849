// Stand-in for Minecraft's particle constants.
package net.minecraft.core.particles;

public final class ParticleTypes {
    public static final SimpleParticleType TOTEM_OF_UNDYING = new SimpleParticleType("totem_of_undying");
    public static final SimpleParticleType HEART = new SimpleParticleType("heart");
    public static final SimpleParticleType ENCHANT = new SimpleParticleType("enchant");
    public static final SimpleParticleType HAPPY_VILLAGER = new SimpleParticleType("happy_villager");

    private ParticleTypes() {
    }
}
