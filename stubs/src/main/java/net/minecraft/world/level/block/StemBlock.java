// Stand-in for Minecraft's StemBlock (melon and pumpkin stems) with its age.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.properties.IntegerProperty;

public class StemBlock extends BushBlock {
    public static final IntegerProperty AGE = IntegerProperty.create("age", 0, 7);

    public StemBlock() {
        addProperty(AGE, 0);
    }
}
