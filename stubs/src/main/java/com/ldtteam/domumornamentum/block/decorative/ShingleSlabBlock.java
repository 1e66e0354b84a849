// Stand-in for the decoration mod's ShingleSlabBlock: a flat roof shingle slab block.
package com.ldtteam.domumornamentum.block.decorative;

import net.minecraft.world.level.block.Block;

public class ShingleSlabBlock extends Block {
}
