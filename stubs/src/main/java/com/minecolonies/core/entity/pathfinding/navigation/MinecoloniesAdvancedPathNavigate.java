// Stand-in for the colony mod's citizen navigator: each walk is a path request whose path is the straight
// walk of the vanilla stand-in; computed at once, followed while walking, complete on arrival.
package com.minecolonies.core.entity.pathfinding.navigation;

import com.minecolonies.api.entity.pathfinding.IMinecoloniesNavigator;
import com.minecolonies.api.entity.pathfinding.PathFindingStatus;
import com.minecolonies.core.entity.pathfinding.pathresults.PathResult;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

public class MinecoloniesAdvancedPathNavigate extends AbstractAdvancedPathNavigate implements IMinecoloniesNavigator {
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
}
