// Stand-in for Minecraft's DoublePlantBlock: a two-block-tall plant.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.block.state.properties.EnumProperty;

public class DoublePlantBlock extends BushBlock {
    public static final EnumProperty<DoubleBlockHalf> HALF = BlockStateProperties.DOUBLE_BLOCK_HALF;

    public DoublePlantBlock() {
        // Placing it sets no upper half, unlike Minecraft.
        addProperty(HALF, DoubleBlockHalf.LOWER);
    }
}
