/*
 * Routes citizen sounds from the colony mod's sound utility through the citizen voice engine. Both
 * injections run at the head of a static sound method and pass along its arguments. When the
 * engine reports that it handled the sound, the original method is cancelled so the sound does not
 * play twice.
 */
package com.seltenex.mixin.common.voice;

import com.seltenex.common.voice.CitizenVoiceEngine;
import com.minecolonies.api.colony.ICitizenData;
import com.minecolonies.api.colony.ICivilianData;
import com.minecolonies.api.sounds.EventType;
import com.minecolonies.api.util.SoundUtils;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Hands citizen sounds to the citizen voice engine and cancels the original sound when the engine handles it.
 */
@Mixin(value = SoundUtils.class, remap = false)
public abstract class SoundUtilsMixin
{
    /**
     * Runs before the random citizen sound is chosen. The engine's boolean return decides whether
     * the original body still runs.
     */
    @Inject(method = "playRandomSound", at = @At("HEAD"), cancellable = true)
    private static void seltenex$onPlayRandomSound(
      @NotNull final Level worldIn,
      @NotNull final BlockPos pos,
      @NotNull final ICitizenData citizen,
      final CallbackInfo ci
    )
    {
        if (CitizenVoiceEngine.handlePlayRandomSound(worldIn, pos, citizen))
        {
            ci.cancel();
        }
    }

    /**
     * The full descriptor picks the overload taking chance and volume. Here citizen may be null,
     * and it is passed to the engine unchanged.
     */
    @Inject(
      method = "playSoundAtCitizenWith(Lnet/minecraft/world/level/Level;Lnet/minecraft/core/BlockPos;Lcom/minecolonies/api/sounds/EventType;Lcom/minecolonies/api/colony/ICivilianData;DD)V",
      at = @At("HEAD"),
      cancellable = true
    )
    private static void seltenex$onPlaySoundAtCitizenWith(
      final Level worldIn,
      @NotNull final BlockPos pos,
      final EventType event,
      @Nullable final ICivilianData citizen,
      final double chance,
      final double volume,
      final CallbackInfo ci
    )
    {
        if (CitizenVoiceEngine.handleDirectSoundAtCitizen(worldIn, pos, event, citizen, chance, volume))
        {
            ci.cancel();
        }
    }
}
