// Stand-in for Minecraft's effect constants.
package net.minecraft.world.effect;

import net.minecraft.core.Holder;

public final class MobEffects {
    public static final Holder<MobEffect> MOVEMENT_SPEED = register("speed", true);
    public static final Holder<MobEffect> DIG_SPEED = register("haste", true);
    public static final Holder<MobEffect> DAMAGE_RESISTANCE = register("resistance", true);
    public static final Holder<MobEffect> JUMP = register("jump_boost", true);
    public static final Holder<MobEffect> DAMAGE_BOOST = register("strength", true);
    public static final Holder<MobEffect> REGENERATION = register("regeneration", true);

    private MobEffects() {
    }

    /**
     * Effects are direct holders kept in no registry, unlike Minecraft, which registers each one
     * in the mob effect registry.
     */
    private static Holder<MobEffect> register(String name, boolean beneficial) {
        return Holder.direct(new MobEffect(name, beneficial));
    }
}
