package com.seltenex.mixin.common.health;

import com.seltenex.common.health.CitizenHealthAndHospitalHelper;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BeaconBlockEntity;

import org.jetbrains.annotations.Nullable;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Lets a beacon's effects reach colony citizens as well as players.
 */
@Mixin(BeaconBlockEntity.class)
public abstract class BeaconBlockEntityMixin
{
    /**
     * Runs whenever the beacon has applied its effects, with the same level, range and effects; the
     * helper checks the config, the side and a missing primary effect itself.
     */
    @Inject(method = "applyEffects", at = @At("RETURN"))
    private static void selteNex$applyEffectsToCitizens(
        final Level level,
        final BlockPos pos,
        final int beaconLevel,
        @Nullable final Holder<MobEffect> primaryEffect,
        @Nullable final Holder<MobEffect> secondaryEffect,
        final CallbackInfo ci)
    {
        CitizenHealthAndHospitalHelper.applyNearbyBeaconEffectsToCitizens(level, pos, beaconLevel, primaryEffect, secondaryEffect);
    }
}
