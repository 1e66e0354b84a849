// Stand-in for the colony mod's VisitorCitizen: a tavern visitor's entity. A player's click on it opens the
// visitor's window on that player's client; the server side has nothing more to do.
package com.minecolonies.core.entity.visitor;

import com.minecolonies.api.entity.citizen.AbstractEntityCitizen;
import com.minecolonies.api.util.constant.Constants;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class VisitorCitizen extends AbstractEntityCitizen {
    public static final EntityType<VisitorCitizen> VISITOR =
            EntityType.create(ResourceLocation.fromNamespaceAndPath(Constants.MOD_ID, "visitor"), 0.6F, 1.8F);

    public VisitorCitizen(Level level) {
        super(VISITOR, level);
    }

    public InteractionResult directPlayerInteraction(Player player, InteractionHand hand) {
        return level().isClientSide() ? InteractionResult.SUCCESS : InteractionResult.PASS;
    }
}
