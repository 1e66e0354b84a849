// Stand-in for Minecraft's AbstractFurnaceBlock: lit while burning.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

/**
 * Lacks the FACING property Minecraft's furnace has.
 */
public class AbstractFurnaceBlock extends Block {
    public static final BooleanProperty LIT = BlockStateProperties.LIT;

    public AbstractFurnaceBlock() {
        addProperty(LIT, false);
    }
}
