// Stand-in for Minecraft's PathNavigation: a target the mob walks to in straight steps each tick, held as a
// two-node path from where the walk started to the target; a step into a block that blocks motion is not taken.
package net.minecraft.world.entity.ai.navigation;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.pathfinder.Node;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

public class PathNavigation {
    protected final Mob mob;
    protected final Level level;
    @Nullable
    protected BlockPos targetPos;
    @Nullable
    protected Path path;
    protected double speedModifier;

    public PathNavigation(Mob mob, Level level) {
        this.mob = mob;
        this.level = level;
    }

    public boolean moveTo(double x, double y, double z, double speed) {
        this.targetPos = BlockPos.containing(x, y, z);
        this.speedModifier = speed;
        final BlockPos start = mob.blockPosition();
        this.path = new Path(List.of(new Node(start.getX(), start.getY(), start.getZ()),
                new Node(targetPos.getX(), targetPos.getY(), targetPos.getZ())), targetPos, true);
        path.advance();
        return true;
    }

    @Nullable
    public BlockPos getTargetPos() {
        return targetPos;
    }

    /** The path being walked; done once the mob stands on its target. */
    @Nullable
    public Path getPath() {
        return path;
    }

    public boolean isDone() {
        return targetPos == null;
    }

    public boolean isInProgress() {
        return !isDone();
    }

    public void stop() {
        this.targetPos = null;
        this.path = null;
    }

    /**
     * Moves the mob up to speedModifier blocks toward the target, unless that step ends in a block that blocks
     * motion; done when it stands on the target.
     */
    public void tick() {
        if (targetPos == null) {
            return;
        }
        final Vec3 goal = Vec3.atBottomCenterOf(targetPos);
        final Vec3 toGoal = goal.subtract(mob.position());
        final double step = Math.max(0.1, speedModifier);
        final Vec3 next = toGoal.length() <= step ? goal : mob.position().add(toGoal.normalize().scale(step));
        if (level.getBlockState(BlockPos.containing(next)).blocksMotion()) {
            return;
        }
        mob.setPos(next);
        if (next == goal) {
            if (path != null) {
                path.setNextNodeIndex(path.getNodeCount());
            }
            targetPos = null;
        }
    }

    /** Scales how many nodes a path search may visit. */
    protected float maxVisitedNodesMultiplier = 1.0F;

    public void setMaxVisitedNodesMultiplier(float multiplier) {
        this.maxVisitedNodesMultiplier = multiplier;
    }

    /** Follows the given path to its target; false for no path. */
    public boolean moveTo(@Nullable Path newPath, double speed) {
        if (newPath == null) {
            stop();
            return false;
        }
        this.path = newPath;
        this.targetPos = newPath.getTarget();
        this.speedModifier = speed;
        return true;
    }
}
