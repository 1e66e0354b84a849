// Stand-in for the decoration mod's PanelBlock: a panel (trapdoor-like plate) block.
package com.ldtteam.domumornamentum.block.decorative;

import net.minecraft.world.level.block.Block;

public class PanelBlock extends Block {
}
