// Stand-in for Minecraft's DamageSources: the factory a level offers for common damage.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class DamageSources {
    /**
     * Builds a new source on each call, while Minecraft's DamageSources returns one cached source.
     */
    public DamageSource generic() {
        return new DamageSource(DamageTypes.GENERIC);
    }

    public DamageSource fall() {
        return new DamageSource(DamageTypes.FALL);
    }

    public DamageSource playerAttack(Player player) {
        return new DamageSource(DamageTypes.PLAYER_ATTACK, player);
    }

    public DamageSource mobAttack(LivingEntity mob) {
        return new DamageSource(DamageTypes.MOB_ATTACK, mob);
    }

    public DamageSource drown() {
        return new DamageSource(DamageTypes.DROWN);
    }
}
