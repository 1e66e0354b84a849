/*
 * Lets a player spend a configured item on a grave block to try to bring the buried citizen back,
 * and lets an undertaker hand its carried items to a citizen it has resurrected. The manual path
 * runs a chain of guards that return null, meaning the interaction is not handled here. On the
 * server it then uses up one item, plays totem effects and rolls the configured chance. When the
 * roll passes, it rebuilds the citizen from the grave's stored NBT and removes the grave. The
 * config flag returnGearOnUndertakerResurrect decides whether gear is returned in both paths.
 */
package com.seltenex.buildings.graveyard;

import com.seltenex.config.SelteNexConfig;
import com.minecolonies.api.colony.ICitizenData;
import com.minecolonies.api.colony.IColony;
import com.minecolonies.api.colony.IColonyManager;
import com.minecolonies.api.colony.IGraveData;
import com.minecolonies.api.colony.permissions.Action;
import com.minecolonies.api.entity.citizen.AbstractEntityCitizen;
import com.minecolonies.api.inventory.InventoryCitizen;
import com.minecolonies.api.util.InventoryUtils;
import com.minecolonies.api.util.MessageUtils;
import com.minecolonies.core.network.messages.client.VanillaParticleMessage;
import com.minecolonies.core.tileentities.TileEntityGrave;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;

public final class GraveyardResurrectionHelper
{
    private GraveyardResurrectionHelper()
    {
    }

    /**
     * Returns null when the click should fall through to other handling, and SUCCESS once the
     * grave interaction has been taken over.
     */
    public static ItemInteractionResult tryManualGraveResurrection(ItemStack stack, Level level, BlockPos pos, Player player, InteractionHand hand)
    {
        if (stack == null || stack.isEmpty() || level == null || pos == null || player == null)
        {
            return null;
        }

        if (!SelteNexConfig.CITIZEN_COMMON.enableGraveyardResurrection.get())
        {
            return null;
        }

        final String configuredItemId = SelteNexConfig.CITIZEN_COMMON.resurrectionItemId.get();
        // tryParse gives null for a malformed id, and the containsKey check makes sure an unknown
        // id is rejected before the registry lookup.
        final ResourceLocation itemKey = ResourceLocation.tryParse(configuredItemId);
        if (itemKey == null || !BuiltInRegistries.ITEM.containsKey(itemKey))
        {
            return null;
        }

        final Item requiredItem = BuiltInRegistries.ITEM.get(itemKey);
        if (!stack.is(requiredItem))
        {
            return null;
        }

        final BlockEntity blockEntity = level.getBlockEntity(pos);
        if (!(blockEntity instanceof TileEntityGrave graveTile))
        {
            return null;
        }

        final IGraveData graveData = graveTile.getGraveData();
        if (graveData == null || graveData.getCitizenDataNBT() == null)
        {
            return null;
        }

        // Only players who may access huts in the colony that owns this position can resurrect.
        final IColony colony = IColonyManager.getInstance().getColonyByPosFromWorld(level, pos);
        if (colony == null || !colony.getPermissions().hasPermission(player, Action.ACCESS_HUTS))
        {
            return null;
        }

        // The client reports SUCCESS after the same checks, so item use and the random roll happen
        // only on the server, which the ServerLevel casts below rely on.
        if (level.isClientSide())
        {
            return ItemInteractionResult.SUCCESS;
        }

        // Creative players keep their item; the shrunk stack is written back to the hand it came
        // from.
        if (!player.isCreative())
        {
            stack.shrink(1);
            player.setItemInHand(hand, stack);
        }

        level.playSound(null, pos, SoundEvents.TOTEM_USE, SoundSource.BLOCKS, 1.0F, 1.0F);
        // The particle message goes to players within 32 blocks of the grave.
        new VanillaParticleMessage(pos.getX() + 0.5F, pos.getY() + 0.5F, pos.getZ() + 0.5F, ParticleTypes.TOTEM_OF_UNDYING)
            .sendToTargetPoint((ServerLevel) level, null, pos.getX(), pos.getY(), pos.getZ(), 32);

        double chance = SelteNexConfig.CITIZEN_COMMON.resurrectionSuccessChance.get();
        // nextDouble is in [0, 1), so a chance of 0.25 fails on any roll above 0.25, about three
        // times in four. A failed roll still uses up the item but leaves the grave in place for
        // another try.
        if (level.getRandom().nextDouble() > chance)
        {
            return ItemInteractionResult.SUCCESS;
        }

        new VanillaParticleMessage(pos.getX() + 0.5F, pos.getY() + 0.5F, pos.getZ() + 0.5F, ParticleTypes.HEART)
            .sendToTargetPoint((ServerLevel) level, null, pos.getX(), pos.getY(), pos.getZ(), 32);

        final ICitizenData resurrected = colony.getCitizenManager().resurrectCivilianData(graveData.getCitizenDataNBT(), true, level, pos);
        if (resurrected != null)
        {
            if (SelteNexConfig.CITIZEN_COMMON.returnGearOnUndertakerResurrect.get() && resurrected.getInventory() != null)
            {
                // Gear is moved into the citizen before the drop below, so only what did not fit
                // ends up on the ground.
                InventoryUtils.transferAllItemHandler(graveTile.getInventory(), resurrected.getInventory());
            }

            MessageUtils.format("com.minecolonies.coremod.resurrect", resurrected.getName())
                .sendTo(colony)
                .forManagers();
            colony.getStatisticsManager().increment("citizens_resurrected", colony.getDay());
            colony.getCitizenManager().updateCitizenMourn(resurrected, false);
        }

        // Runs even when resurrection returned null, so a passed roll always empties and removes
        // the grave.
        InventoryUtils.dropItemHandler(graveTile.getInventory(), level, pos.getX(), pos.getY(), pos.getZ());
        level.setBlockAndUpdate(pos, Blocks.AIR.defaultBlockState());

        return ItemInteractionResult.SUCCESS;
    }

    /**
     * Moves every non-empty stack except the one in shovelSlot and any totems from the undertaker
     * to the resurrected citizen; it does nothing when the config flag is off or either side has
     * no inventory.
     */
    public static void returnUndertakerGraveItemsToCitizen(AbstractEntityCitizen undertaker, ICitizenData resurrected, int shovelSlot)
    {
        if (undertaker == null || resurrected == null || resurrected.getInventory() == null
            || !SelteNexConfig.CITIZEN_COMMON.returnGearOnUndertakerResurrect.get())
        {
            return;
        }

        final InventoryCitizen undertakerInv = undertaker.getInventoryCitizen();
        final InventoryCitizen citizenInv = resurrected.getInventory();
        if (undertakerInv == null)
        {
            return;
        }

        for (int slot = 0; slot < undertakerInv.getSlots(); slot++)
        {
            if (slot == shovelSlot)
            {
                continue;
            }

            final ItemStack stackInSlot = undertakerInv.getStackInSlot(slot);
            if (!stackInSlot.isEmpty() && !stackInSlot.is(Items.TOTEM_OF_UNDYING))
            {
                InventoryUtils.transferItemStackIntoNextFreeSlotInItemHandler(undertakerInv, slot, citizenInv);
            }
        }
    }
}
