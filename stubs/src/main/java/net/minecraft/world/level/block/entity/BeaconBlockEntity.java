// Stand-in for Minecraft's BeaconBlockEntity: a beacon of a pyramid level (0 to 4) with its chosen effects,
// which every 80 ticks gives them to the players in range (10 blocks per level plus 10, and up to the build
// height): the primary effect, at level 4 stronger when the secondary is the same, else also the secondary.
package net.minecraft.world.level.block.entity;

import java.util.Objects;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

import org.jetbrains.annotations.Nullable;

public class BeaconBlockEntity extends BlockEntity {
    int levels;
    @Nullable
    Holder<MobEffect> primaryPower;
    @Nullable
    Holder<MobEffect> secondaryPower;

    public BeaconBlockEntity(BlockPos pos, BlockState state) {
        super(pos, state);
    }

    /** What the pyramid and the beacon's menu give it: its level and the chosen effects. */
    public void setPowers(int levels, @Nullable Holder<MobEffect> primary, @Nullable Holder<MobEffect> secondary) {
        this.levels = Math.max(0, Math.min(4, levels));
        this.primaryPower = primary;
        this.secondaryPower = secondary;
    }

    public static void tick(Level level, BlockPos pos, BlockState state, BeaconBlockEntity blockEntity) {
        if (level.getGameTime() % 80L == 0L && blockEntity.levels > 0) {
            applyEffects(level, pos, blockEntity.levels, blockEntity.primaryPower, blockEntity.secondaryPower);
        }
    }

    private static void applyEffects(Level level, BlockPos pos, int beaconLevel, @Nullable Holder<MobEffect> primaryEffect,
                                     @Nullable Holder<MobEffect> secondaryEffect) {
        if (level.isClientSide() || primaryEffect == null) {
            return;
        }
        final double range = beaconLevel * 10 + 10;
        final int amplifier = beaconLevel >= 4 && Objects.equals(primaryEffect, secondaryEffect) ? 1 : 0;
        final int duration = (9 + beaconLevel * 2) * 20;
        final AABB box = new AABB(pos).inflate(range).expandTowards(0.0, level.getHeight(), 0.0);
        for (final Player player : level.getEntitiesOfClass(Player.class, box)) {
            player.addEffect(new MobEffectInstance(primaryEffect, duration, amplifier, true, true));
            if (beaconLevel >= 4 && !Objects.equals(primaryEffect, secondaryEffect) && secondaryEffect != null) {
                player.addEffect(new MobEffectInstance(secondaryEffect, duration, 0, true, true));
            }
        }
    }
}
