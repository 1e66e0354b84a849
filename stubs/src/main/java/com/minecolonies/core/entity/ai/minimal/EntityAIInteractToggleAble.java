// Stand-in for the colony mod's EntityAIInteractToggleAble: a citizen's goal that, when it starts, toggles the doors
// and fence gates beside the citizen that it may open, and toggles them back when it stops.
package com.minecolonies.core.entity.ai.minimal;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.FenceGateBlock;
import net.minecraft.world.level.block.state.BlockState;

public class EntityAIInteractToggleAble extends Goal {
    public static final ToggleAble DOOR = new ToggleAble() {
        @Override
        public boolean isBlockToggleAble(BlockState state) {
            return state.getBlock() instanceof DoorBlock;
        }

        @Override
        public void toggleBlock(BlockState state, Level level, BlockPos pos) {
            ((DoorBlock) state.getBlock()).setOpen(null, level, state, pos, !state.getValue(DoorBlock.OPEN));
        }
    };

    public static final ToggleAble FENCE_GATE = new ToggleAble() {
        @Override
        public boolean isBlockToggleAble(BlockState state) {
            return state.getBlock() instanceof FenceGateBlock;
        }

        @Override
        public void toggleBlock(BlockState state, Level level, BlockPos pos) {
            level.setBlock(pos, state.setValue(FenceGateBlock.OPEN, !state.getValue(FenceGateBlock.OPEN)), 10);
        }
    };

    private final Mob entity;
    private final List<ToggleAble> toggleAbles;
    /** The blocks start toggled, to toggle back on stop. */
    private final Map<BlockPos, ToggleAble> toggled = new LinkedHashMap<>();

    public EntityAIInteractToggleAble(Mob entity, ToggleAble... toggleAbles) {
        this.entity = entity;
        this.toggleAbles = List.of(toggleAbles);
    }

    /** Toggles each toggleable block in the 3x3 around the entity's feet that may be opened. */
    @Override
    public void start() {
        final Level level = entity.level();
        for (int dx = -1; dx <= 1; dx++) {
            for (int dz = -1; dz <= 1; dz++) {
                final BlockPos pos = entity.blockPosition().offset(dx, 0, dz);
                final BlockState state = level.getBlockState(pos);
                for (final ToggleAble toggleAble : toggleAbles) {
                    if (toggleAble.isBlockToggleAble(state) && toggleAble.canOpen(state)) {
                        toggleAble.toggleBlock(state, level, pos);
                        toggled.put(pos, toggleAble);
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void stop() {
        final Level level = entity.level();
        toggled.forEach((pos, toggleAble) -> toggleAble.toggleBlock(level.getBlockState(pos), level, pos));
        toggled.clear();
    }

    /** A kind of block a citizen toggles to pass. */
    public abstract static class ToggleAble {
        public abstract boolean isBlockToggleAble(BlockState state);

        /** Whether a citizen may toggle the block: doors only when they open by hand. */
        public boolean canOpen(BlockState state) {
            return !(state.getBlock() instanceof DoorBlock door) || door.type().canOpenByHand();
        }

        /** Flips the block between open and closed. */
        public abstract void toggleBlock(BlockState state, Level level, BlockPos pos);
    }
}
