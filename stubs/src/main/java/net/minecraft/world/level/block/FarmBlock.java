// Stand-in for Minecraft's FarmBlock (farmland) with its moisture.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.properties.IntegerProperty;

public class FarmBlock extends Block {
    public static final IntegerProperty MOISTURE = IntegerProperty.create("moisture", 0, 7);

    public FarmBlock() {
        addProperty(MOISTURE, 0);
    }
}
