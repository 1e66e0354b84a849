// Stand-in for Minecraft's BaseRailBlock: rails entities pass through.
package net.minecraft.world.level.block;

public class BaseRailBlock extends Block {
    public BaseRailBlock() {
        noCollission();
    }
}
