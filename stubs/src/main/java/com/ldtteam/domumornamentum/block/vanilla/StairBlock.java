// Stand-in for the decoration mod's StairBlock: its own stair block.
package com.ldtteam.domumornamentum.block.vanilla;

import net.minecraft.world.level.block.Block;

public class StairBlock extends Block {
}
