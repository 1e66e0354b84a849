// Stand-in for the colony mod's SittingEntity: the seat a citizen rides while it sits at a position.
package com.minecolonies.core.entity.other;

import com.minecolonies.api.util.constant.Constants;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class SittingEntity extends Entity {
    public static final EntityType<SittingEntity> SITTING =
            EntityType.create(ResourceLocation.fromNamespaceAndPath(Constants.MOD_ID, "sitting"), 0.0F, 0.0F);

    public SittingEntity(Level level, BlockPos pos) {
        super(SITTING, level);
        setPos(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5);
    }

    /** Whether a seat stands at the position. */
    public static boolean isSittingPosOccupied(BlockPos pos, Level world) {
        for (final Entity entity : world.getAllEntities()) {
            if (entity instanceof SittingEntity && !entity.isRemoved() && entity.blockPosition().equals(pos)) {
                return true;
            }
        }
        return false;
    }
}
