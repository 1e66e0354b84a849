// Stand-in for the colony mod's PathResult: the state of one path request, its path and the job computing it.
package com.minecolonies.core.entity.pathfinding.pathresults;

import com.minecolonies.api.entity.pathfinding.PathFindingStatus;

import net.minecraft.world.level.pathfinder.Path;

import org.jetbrains.annotations.Nullable;

public class PathResult<T> {
    private PathFindingStatus status = PathFindingStatus.IN_PROGRESS_COMPUTING;
    @Nullable
    private Path path;
    @Nullable
    private T job;

    public PathFindingStatus getStatus() {
        return status;
    }

    public void setStatus(PathFindingStatus status) {
        this.status = status;
    }

    public boolean isComputing() {
        return status == PathFindingStatus.IN_PROGRESS_COMPUTING;
    }

    public boolean isInProgress() {
        return status == PathFindingStatus.IN_PROGRESS_COMPUTING || status == PathFindingStatus.IN_PROGRESS_FOLLOWING;
    }

    /** Whether the computation ended (with or without a path). */
    public boolean isDone() {
        return !isComputing();
    }

    /** Whether the computed path ends short of its target. */
    public boolean failedToReachDestination() {
        return isDone() && (path == null || !path.canReach());
    }

    public void cancel() {
        status = PathFindingStatus.CANCELLED;
    }

    @Nullable
    public Path getPath() {
        return path;
    }

    public void setPath(@Nullable Path path) {
        this.path = path;
    }

    @Nullable
    public T getJob() {
        return job;
    }

    public void setJob(@Nullable T job) {
        this.job = job;
    }
}
