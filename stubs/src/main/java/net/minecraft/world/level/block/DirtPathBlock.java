// Stand-in for Minecraft's DirtPathBlock.
package net.minecraft.world.level.block;

public class DirtPathBlock extends Block {
}
