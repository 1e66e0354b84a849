// Stand-in for Minecraft's MobEffect: a named status effect.
package net.minecraft.world.effect;

public class MobEffect {
    private final String name;
    private final boolean beneficial;

    /**
     * Minecraft's constructor takes a category and colour instead.
     */
    public MobEffect(String name, boolean beneficial) {
        this.name = name;
        this.beneficial = beneficial;
    }

    public boolean isBeneficial() {
        return beneficial;
    }

    @Override
    public String toString() {
        return "MobEffect{" + name + "}";
    }
}
