/*
 * Lets a player hire a tavern visitor on the spot by clicking it while holding the visitor's
 * recruit cost item. A null result lets the normal visitor interaction run, and CONSUME means the
 * click was handled here. After payment the visitor is removed from the visitor manager, its data
 * is copied into a newly registered citizen by an NBT round trip, and the visitor entity is
 * discarded. Announcements, statistics and a hired event follow.
 */
package com.seltenex.buildings.tavern;

import com.seltenex.config.SelteNexConfig;
import com.minecolonies.api.IMinecoloniesAPI;
import com.minecolonies.api.colony.ICitizenData;
import com.minecolonies.api.colony.IColony;
import com.minecolonies.api.colony.IVisitorData;
import com.minecolonies.api.colony.buildings.IBuilding;
import com.minecolonies.api.colony.buildings.ModBuildings;
import com.minecolonies.api.eventbus.events.colony.citizens.CitizenAddedModEvent;
import com.minecolonies.api.util.InventoryUtils;
import com.minecolonies.api.util.MessageUtils;
import com.minecolonies.api.util.StatsUtil;
import com.minecolonies.core.entity.visitor.VisitorCitizen;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.wrapper.InvWrapper;

public final class TavernRecruitmentHelper
{
    private TavernRecruitmentHelper()
    {
    }

    /**
     * Returns the direct-recruitment flag, so turning that feature on also keeps visitors from
     * leaving.
     */
    public static boolean shouldPreventVisitorAbsconding()
    {
        return SelteNexConfig.CITIZEN_COMMON.enableTavernDirectRecruitment.get();
    }

    public static InteractionResult tryDirectRecruitWithHeldItem(VisitorCitizen visitor, Player player, InteractionHand hand)
    {
        // Sneaking skips direct recruitment so the normal interaction can be reached.
        if (visitor == null || player == null || player.isShiftKeyDown())
        {
            return null;
        }

        if (!SelteNexConfig.CITIZEN_COMMON.enableTavernDirectRecruitment.get())
        {
            return null;
        }

        final ItemStack heldStack = player.getItemInHand(hand);
        if (heldStack.isEmpty())
        {
            return null;
        }

        // The client always gets null, so only the server decides and performs recruitment.
        if (visitor.level().isClientSide())
        {
            return null;
        }

        final ICitizenData rawData = visitor.getCitizenData();
        if (!(rawData instanceof IVisitorData visitorData))
        {
            return null;
        }

        final ItemStack recruitCost = visitorData.getRecruitCost();
        // isSameItem compares only the item type, not the count; the required amount is taken
        // during payment below.
        if (recruitCost == null || recruitCost.isEmpty() || !ItemStack.isSameItem(heldStack, recruitCost))
        {
            return null;
        }

        final IColony colony = visitorData.getColony();
        if (colony == null)
        {
            return null;
        }

        // A full colony sends a no-space message and returns CONSUME, so nothing is paid and the
        // normal interaction does not run.
        if (colony.getCitizenManager().getCurrentCitizenCount() >= colony.getCitizenManager().getPotentialMaxCitizens())
        {
            MessageUtils.format("com.minecolonies.coremod.gui.chat.nospace").sendTo(player);
            return InteractionResult.CONSUME;
        }

        // Creative players pay nothing; otherwise recruitCost.getCount() items are taken from the
        // player's inventory, and when that reports failure the visitor is left untouched.
        final boolean paid = player.isCreative()
            || InventoryUtils.attemptReduceStackInItemHandler(new InvWrapper(player.getInventory()), recruitCost, recruitCost.getCount(), true, true);
        if (!paid)
        {
            return null;
        }

        // Home and job are cleared before the data is copied, so the new citizen carries no
        // visitor-side assignment.
        colony.getVisitorManager().removeCivilian(visitorData);
        visitorData.setHomeBuilding(null);
        visitorData.setJob(null);

        // The per-building stat goes to the first tavern found, if any, while the colony-wide stat
        // is counted either way.
        final IBuilding tavern = colony.getServerBuildingManager().getFirstBuildingMatching(b -> b.getBuildingType() == ModBuildings.tavern.get());
        if (tavern != null)
        {
            StatsUtil.trackStat(tavern, "visitors_recruited", 1);
        }
        colony.getStatisticsManager().increment("visitors_recruited", colony.getDay());

        final ICitizenData newCitizen = colony.getCitizenManager().createAndRegisterCivilianData();
        // The serialize and deserialize pair copies the visitor's data onto the new citizen;
        // parents are then blanked and its last position carried over.
        newCitizen.deserializeNBT(player.level().registryAccess(), visitorData.serializeNBT(player.level().registryAccess()));
        newCitizen.setParents("", "");
        newCitizen.setLastPosition(visitorData.getLastPosition());
        newCitizen.updateEntityIfNecessary();

        visitorData.getEntity().ifPresent(e -> e.remove(Entity.RemovalReason.DISCARDED));

        // Visitors with a custom texture are announced with a separate message key.
        if (visitorData.hasCustomTexture())
        {
            MessageUtils.format("com.minecolonies.coremod.recruit.message.custom", visitorData.getName()).sendTo(colony).forAllPlayers();
        }
        else
        {
            MessageUtils.format("com.minecolonies.coremod.recruit.message", visitorData.getName()).sendTo(colony).forAllPlayers();
        }

        IMinecoloniesAPI.getInstance().getEventBus().post(new CitizenAddedModEvent(newCitizen, CitizenAddedModEvent.CitizenAddedSource.HIRED));
        return InteractionResult.CONSUME;
    }
}
