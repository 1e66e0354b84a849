// Stand-in for the decoration mod's ShingleBlock: a roof shingle block.
package com.ldtteam.domumornamentum.block.decorative;

import net.minecraft.world.level.block.Block;

public class ShingleBlock extends Block {
}
