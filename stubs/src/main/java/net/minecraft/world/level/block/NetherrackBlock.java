// Stand-in for Minecraft's NetherrackBlock.
package net.minecraft.world.level.block;

public class NetherrackBlock extends Block {
}
