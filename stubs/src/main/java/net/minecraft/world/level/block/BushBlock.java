// Stand-in for Minecraft's BushBlock: a plant that entities pass through.
package net.minecraft.world.level.block;

public class BushBlock extends Block {
    public BushBlock() {
        noCollission();
    }
}
