// Stand-in for the decoration mod's TimberFrameBlock: a timber frame block.
package com.ldtteam.domumornamentum.block.decorative;

import net.minecraft.world.level.block.Block;

public class TimberFrameBlock extends Block {
}
