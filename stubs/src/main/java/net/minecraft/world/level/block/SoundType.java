// Stand-in for Minecraft's SoundType: the sounds and their volume and pitch for a block.
package net.minecraft.world.level.block;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;

/**
 * Only a place sound here, while Minecraft's also has break, step, hit and fall sounds.
 */
public class SoundType {
    public static final SoundType STONE = new SoundType(1.0F, 1.0F, "block.stone.place");
    public static final SoundType GRASS = new SoundType(1.0F, 1.0F, "block.grass.place");

    private final float volume;
    private final float pitch;
    private final SoundEvent placeSound;

    public SoundType(float volume, float pitch, String placeSound) {
        this.volume = volume;
        this.pitch = pitch;
        this.placeSound = SoundEvent.createVariableRangeEvent(ResourceLocation.withDefaultNamespace(placeSound));
    }

    public float getVolume() {
        return volume;
    }

    public float getPitch() {
        return pitch;
    }

    public SoundEvent getPlaceSound() {
        return placeSound;
    }
}
