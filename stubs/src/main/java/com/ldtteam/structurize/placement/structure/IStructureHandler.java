// Stand-in for the structure library's IStructureHandler: a blueprint placed in a level at a position.
package com.ldtteam.structurize.placement.structure;

import com.ldtteam.structurize.blueprints.v1.Blueprint;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

public interface IStructureHandler {
    Level getWorld();

    Blueprint getBluePrint();

    /** Where the blueprint's low corner lies in the level. */
    BlockPos getWorldPos();

    /** The level position of a blueprint position. */
    default BlockPos getProgressPosInWorld(BlockPos local) {
        return getWorldPos().offset(local.getX(), local.getY(), local.getZ());
    }
}
