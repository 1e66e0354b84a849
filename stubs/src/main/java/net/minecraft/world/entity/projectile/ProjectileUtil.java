// Stand-in for Minecraft's ProjectileUtil: finds the entity a ray from an entity hits first.
package net.minecraft.world.entity.projectile;

import java.util.Optional;
import java.util.function.Predicate;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

public final class ProjectileUtil {
    private ProjectileUtil() {
    }

    /** The nearest entity in the box, other than the shooter and passing the filter, whose box the ray from start to end crosses within the squared distance. */
    @Nullable
    public static EntityHitResult getEntityHitResult(Entity shooter, Vec3 start, Vec3 end, AABB box, Predicate<Entity> filter, double maxDistanceSqr) {
        EntityHitResult nearest = null;
        double nearestSqr = maxDistanceSqr;
        for (final Entity entity : shooter.level().getEntitiesOfClass(Entity.class, box, other -> other != shooter && filter.test(other))) {
            final Optional<Vec3> hit = entity.getBoundingBox().clip(start, end);
            if (hit.isPresent() && start.distanceToSqr(hit.get()) < nearestSqr) {
                nearestSqr = start.distanceToSqr(hit.get());
                nearest = new EntityHitResult(entity, hit.get());
            }
        }
        return nearest;
    }
}
