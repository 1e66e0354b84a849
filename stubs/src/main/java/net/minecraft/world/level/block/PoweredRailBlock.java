// Stand-in for Minecraft's PoweredRailBlock: a rail with a powered state.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

public class PoweredRailBlock extends BaseRailBlock {
    public static final BooleanProperty POWERED = BlockStateProperties.POWERED;

    public PoweredRailBlock() {
        addProperty(POWERED, false);
    }
}
