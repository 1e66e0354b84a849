// Stand-in for Minecraft's SweetBerryBushBlock with its age; a ripe bush gives its berries to a click.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.BlockHitResult;

public class SweetBerryBushBlock extends BushBlock {
    public static final IntegerProperty AGE = IntegerProperty.create("age", 0, 3);

    public SweetBerryBushBlock() {
        addProperty(AGE, 0);
    }

    /** A bush with berries (age 2 or more) drops them when clicked and goes back to age 1. */
    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        final int age = state.getValue(AGE);
        if (age <= 1) {
            return InteractionResult.PASS;
        }
        popResource(level, pos, new ItemStack(Items.SWEET_BERRIES, 1 + level.getRandom().nextInt(2) + (age == 3 ? 1 : 0)));
        level.setBlock(pos, state.setValue(AGE, 1), 2);
        return InteractionResult.SUCCESS;
    }
}
