// Stand-in for Minecraft's SweetBerryBushBlock with its age.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.properties.IntegerProperty;

public class SweetBerryBushBlock extends BushBlock {
    public static final IntegerProperty AGE = IntegerProperty.create("age", 0, 3);

    public SweetBerryBushBlock() {
        addProperty(AGE, 0);
    }
}
