// Stand-in for the colony mod's WorkerUtil: turns a worker to look at a block.
package com.minecolonies.core.util;

import com.minecolonies.api.entity.citizen.AbstractEntityCitizen;

import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.Vec3;

public final class WorkerUtil {
    private WorkerUtil() {
    }

    /** Sets the worker's yaw and pitch towards the block's centre from its eyes. */
    public static void faceBlock(BlockPos block, AbstractEntityCitizen worker) {
        final Vec3 delta = Vec3.atCenterOf(block).subtract(worker.getEyePosition());
        worker.setYRot((float) (Math.toDegrees(Math.atan2(delta.z, delta.x)) - 90.0));
        worker.setXRot((float) -Math.toDegrees(Math.atan2(delta.y, delta.horizontalDistance())));
    }
}
