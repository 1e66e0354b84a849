// Stand-in for the colony mod's SoundUtils: the sounds a citizen makes, by its voice and the kind of event,
// played in the level at the citizen's position.
package com.minecolonies.api.util;

import java.util.Locale;

import com.minecolonies.api.colony.ICitizenData;
import com.minecolonies.api.colony.ICivilianData;
import com.minecolonies.api.sounds.EventType;
import com.minecolonies.api.util.constant.Constants;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

public final class SoundUtils {
    private SoundUtils() {
    }

    /** A citizen's idle sound: something general in its voice. */
    public static void playRandomSound(Level worldIn, BlockPos pos, @Nullable ICitizenData citizen) {
        if (citizen != null) {
            play(worldIn, pos, EventType.GENERAL, citizen, 1.0);
        }
    }

    /** The citizen's sound for the event, with the given chance in percent. */
    public static void playSoundAtCitizenWith(Level worldIn, BlockPos pos, EventType type, @Nullable ICivilianData citizen,
                                              double chance, double volume) {
        if (citizen != null && (chance >= 100.0 || worldIn.random.nextDouble() * 100.0 < chance)) {
            play(worldIn, pos, type, citizen, volume);
        }
    }

    private static void play(Level worldIn, BlockPos pos, EventType type, ICivilianData citizen, double volume) {
        final String voice = citizen instanceof ICitizenData data && data.isFemale() ? "female" : "male";
        final ResourceLocation sound = ResourceLocation.fromNamespaceAndPath(Constants.MOD_ID,
                "citizen." + voice + "." + type.name().toLowerCase(Locale.ROOT));
        worldIn.playSound(null, pos, SoundEvent.createVariableRangeEvent(sound), SoundSource.NEUTRAL, (float) volume, 1.0F);
    }
}
