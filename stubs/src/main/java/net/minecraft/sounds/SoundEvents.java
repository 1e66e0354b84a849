// Stand-in for Minecraft's sound event constants.
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;

public final class SoundEvents {
    public static final SoundEvent TOTEM_USE = register("item.totem.use");
    public static final SoundEvent BEE_POLLINATE = register("entity.bee.pollinate");
    public static final Holder<SoundEvent> ARMOR_EQUIP_GENERIC = Holder.direct(register("item.armor.equip_generic"));

    private SoundEvents() {
    }

    private static SoundEvent register(String path) {
        return SoundEvent.createVariableRangeEvent(ResourceLocation.withDefaultNamespace(path));
    }
}
