// Stand-in for the colony mod's EntityBarbarian: the barbarian raider.
package com.minecolonies.core.entity.mobs.barbarians;

import com.minecolonies.api.entity.mobs.AbstractEntityRaiderMob;
import com.minecolonies.api.util.constant.Constants;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class EntityBarbarian extends AbstractEntityRaiderMob {
    public static final EntityType<EntityBarbarian> BARBARIAN =
            EntityType.create(ResourceLocation.fromNamespaceAndPath(Constants.MOD_ID, "barbarian"), 0.6F, 1.95F);

    public EntityBarbarian(Level level) {
        super(BARBARIAN, level);
    }
}
