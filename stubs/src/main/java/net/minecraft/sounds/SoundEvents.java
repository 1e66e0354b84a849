// Stand-in for Minecraft's sound constants.
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;

public final class SoundEvents {
    /**
     * Holds the event directly here, while Minecraft holds a registry reference.
     */
    public static final Holder<SoundEvent> ARMOR_EQUIP_GENERIC = Holder.direct(event("item.armor.equip_generic"));
    public static final SoundEvent BEE_POLLINATE = event("entity.bee.pollinate");
    public static final SoundEvent TOTEM_USE = event("item.totem.use");

    private SoundEvents() {
    }

    private static SoundEvent event(String path) {
        return SoundEvent.createVariableRangeEvent(ResourceLocation.withDefaultNamespace(path));
    }
}
