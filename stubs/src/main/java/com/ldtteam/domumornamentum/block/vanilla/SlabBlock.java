// Stand-in for the decoration mod's SlabBlock: its own slab block.
package com.ldtteam.domumornamentum.block.vanilla;

import net.minecraft.world.level.block.Block;

public class SlabBlock extends Block {
}
