// Stand-in for Minecraft's MushroomCow (mooshroom): an adult fills a bowl held out to it with mushroom stew.
package net.minecraft.world.entity.animal;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

public class MushroomCow extends Cow {
    public MushroomCow(EntityType<? extends MushroomCow> type, Level level) {
        super(type, level);
    }

    /** A bowl in the player's hand becomes a mushroom stew (CONSUME on the server); anything else passes. */
    public InteractionResult mobInteract(Player player, InteractionHand hand) {
        final ItemStack held = player.getItemInHand(hand);
        if (!held.is(Items.BOWL) || isBaby()) {
            return InteractionResult.PASS;
        }
        held.shrink(1);
        player.setItemInHand(hand, new ItemStack(Items.MUSHROOM_STEW));
        return level().isClientSide() ? InteractionResult.SUCCESS : InteractionResult.CONSUME;
    }
}
