// Stand-in for Minecraft's LiquidBlock: a block that holds a fluid source.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;

public class LiquidBlock extends Block {
    private final Fluid fluid;

    public LiquidBlock(Fluid fluid) {
        this.fluid = fluid;
        noCollission();
    }

    @Override
    public FluidState getFluidState(BlockState state) {
        return fluid.defaultFluidState();
    }
}
