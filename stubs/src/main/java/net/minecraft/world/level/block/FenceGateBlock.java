// Stand-in for Minecraft's FenceGateBlock: open or closed.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

public class FenceGateBlock extends Block {
    public static final BooleanProperty OPEN = BlockStateProperties.OPEN;

    /**
     * No FACING, POWERED or IN_WALL here.
     */
    public FenceGateBlock() {
        addProperty(OPEN, false);
    }
}
