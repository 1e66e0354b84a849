// Stand-in for the colony mod's WorldUtil: loaded checks and entities inside a building's corners.
package com.minecolonies.api.util;

import java.util.List;
import java.util.function.Predicate;

import com.minecolonies.api.colony.buildings.IBuilding;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

import org.jetbrains.annotations.Nullable;

public final class WorldUtil {
    private WorldUtil() {
    }

    public static boolean isBlockLoaded(Level world, BlockPos pos) {
        return world.isLoaded(pos);
    }

    /** The entities of the class whose boxes touch the block box spanned by the building's corners. */
    public static <T extends Entity> List<T> getEntitiesWithinBuilding(Level world, Class<T> clazz, IBuilding building,
                                                                       @Nullable Predicate<? super T> predicate) {
        final BlockPos a = building.getCorners().getA();
        final BlockPos b = building.getCorners().getB();
        final AABB box = new AABB(Math.min(a.getX(), b.getX()), Math.min(a.getY(), b.getY()), Math.min(a.getZ(), b.getZ()),
                Math.max(a.getX(), b.getX()) + 1, Math.max(a.getY(), b.getY()) + 1, Math.max(a.getZ(), b.getZ()) + 1);
        return world.getEntitiesOfClass(clazz, box, predicate == null ? entity -> true : predicate);
    }
}
