// Stand-in for Minecraft's BeehiveBlock (hives and nests) facing one way.
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;

public class BeehiveBlock extends Block {
    public static final DirectionProperty FACING = BlockStateProperties.HORIZONTAL_FACING;

    public BeehiveBlock() {
        addProperty(FACING, Direction.NORTH);
    }
}
