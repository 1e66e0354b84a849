// Stand-in for the colony mod's MinecoloniesFarmland: the colony's own farmland block.
package com.minecolonies.core.blocks;

import net.minecraft.world.level.block.Block;

public class MinecoloniesFarmland extends Block {
}
