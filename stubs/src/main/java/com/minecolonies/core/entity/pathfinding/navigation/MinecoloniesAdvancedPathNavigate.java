// Stand-in for the colony mod's citizen navigator: each walk is a path request whose path is the straight
// walk of the vanilla stand-in; computed at once, followed while walking, complete on arrival. Its stuck handler
// checks the walk once every 20 game ticks.
package com.minecolonies.core.entity.pathfinding.navigation;

import com.minecolonies.api.entity.pathfinding.IMinecoloniesNavigator;
import com.minecolonies.api.entity.pathfinding.PathFindingStatus;
import com.minecolonies.api.util.Vec3Mutable;
import com.minecolonies.core.entity.pathfinding.PathPointExtended;
import com.minecolonies.core.entity.pathfinding.pathresults.PathResult;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

public class MinecoloniesAdvancedPathNavigate extends AbstractAdvancedPathNavigate implements IMinecoloniesNavigator {
    /** Game ticks between two checks of the stuck handler. */
    private static final int STUCK_CHECK_INTERVAL = 20;

    private final PathingStuckHandler<MinecoloniesAdvancedPathNavigate> stuckHandler = new PathingStuckHandler<>();
    @Nullable
    private PathResult<?> pathResult;
    @Nullable
    private BlockPos safeDestination;

    public MinecoloniesAdvancedPathNavigate(Mob entity, Level world) {
        super(entity, world);
    }

    @Override
    public boolean moveTo(double x, double y, double z, double speed) {
        super.moveTo(x, y, z, speed);
        safeDestination = targetPos;
        final PathResult<Object> result = new PathResult<>();
        result.setPath(path);
        result.setStatus(PathFindingStatus.IN_PROGRESS_FOLLOWING);
        pathResult = result;
        return true;
    }

    @Override
    public void tick() {
        super.tick();
        if (pathResult != null && pathResult.getStatus() == PathFindingStatus.IN_PROGRESS_FOLLOWING && isDone()) {
            pathResult.setStatus(PathFindingStatus.COMPLETE);
        }
        if (level.getGameTime() % STUCK_CHECK_INTERVAL == 0) {
            stuckHandler.checkStuck(this);
        }
    }

    @Override
    public void stop() {
        super.stop();
        if (pathResult != null && pathResult.isInProgress()) {
            pathResult.cancel();
        }
    }

    @Override
    public Mob getOurEntity() {
        return ourEntity;
    }

    @Override
    @Nullable
    public BlockPos getSafeDestination() {
        return safeDestination;
    }

    @Override
    @Nullable
    public PathResult<?> getPathResult() {
        return pathResult;
    }

    @Override
    public void recalc() {
        if (safeDestination != null) {
            moveTo(safeDestination.getX() + 0.5, safeDestination.getY(), safeDestination.getZ() + 0.5, Math.max(speedModifier, 1.0));
        }
    }

    // A path of extended points is also followed point by point: climbing ladders, getting off at the end of rails.

    /** Where the entity was last sent to on its path; empty before. */
    private Vec3Mutable wantedPosition = new Vec3Mutable();

    /** The path point the entity heads for, when the path is made of extended points. */
    @Nullable
    private PathPointExtended currentNode() {
        if (path == null || path.isDone()) {
            return null;
        }
        return path.getNode(path.getNextNodeIndex()) instanceof PathPointExtended point ? point : null;
    }

    /**
     * Climbs at a ladder point: once the entity stands on it the path moves on and true is answered; otherwise the
     * wanted position is set on the point and handed to the move control, and false is answered. Off ladders
     * nothing happens and false is answered.
     */
    public boolean handleLadders() {
        final PathPointExtended node = currentNode();
        if (node == null || !node.isOnLadder()) {
            return false;
        }
        if (ourEntity.blockPosition().equals(node.asBlockPos())) {
            path.advance();
            return true;
        }
        wantedPosition.set(node.x + 0.5, node.y, node.z + 0.5);
        ourEntity.getMoveControl().setWantedPosition(wantedPosition.getX(), wantedPosition.getY(), wantedPosition.getZ(), speedModifier);
        return false;
    }

    /** Moves along the path: a riding entity gets off at the point where the rails end; reached points are passed. */
    public void followThePath() {
        final PathPointExtended node = currentNode();
        if (node != null && node.isRailsExit() && ourEntity.isPassenger()) {
            ourEntity.stopRiding();
        }
        if (path != null && !path.isDone() && ourEntity.blockPosition().equals(path.getNode(path.getNextNodeIndex()).asBlockPos())) {
            path.advance();
        }
    }

    /** Whether the current path request ended short of its destination. */
    public boolean isStuck() {
        return pathResult != null && pathResult.failedToReachDestination();
    }
}
