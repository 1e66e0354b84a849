// Stand-in for Minecraft's WebBlock (cobweb).
package net.minecraft.world.level.block;

public class WebBlock extends Block {
    public WebBlock() {
        noCollission();
    }
}
