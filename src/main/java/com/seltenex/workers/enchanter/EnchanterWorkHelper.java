/*
 * Provides the decisions and actions for the enchanter worker, each reading its limits from
 * SelteNexConfig at call time. It clamps configured values, decides whether mana should still be
 * gathered, and chooses which building to drain, falling back to the enchanter's own building. It
 * also checks whether an ancient tome recipe is disabled, and finishes a drain visit by enchanting
 * an item the visited citizen carries and granting mana. The helpers keep no state, so each call
 * reads the building, worker and config afresh.
 */
package com.seltenex.workers.enchanter;

import com.seltenex.config.SelteNexConfig;
import com.minecolonies.api.colony.ICitizenData;
import com.minecolonies.api.colony.IColonyManager;
import com.minecolonies.api.colony.interactionhandling.ChatPriority;
import com.minecolonies.api.colony.requestsystem.token.IToken;
import com.minecolonies.api.crafting.IRecipeStorage;
import com.minecolonies.api.crafting.ItemStorage;
import com.minecolonies.api.entity.citizen.AbstractEntityCitizen;
import com.minecolonies.api.entity.citizen.Skill;
import com.minecolonies.api.items.ModItems;
import com.minecolonies.api.util.InventoryUtils;
import com.minecolonies.api.util.StatsUtil;
import com.minecolonies.core.colony.buildings.modules.BuildingModules;
import com.minecolonies.core.colony.buildings.modules.EnchanterStationsModule;
import com.minecolonies.core.colony.buildings.workerbuildings.BuildingEnchanter;
import com.minecolonies.core.colony.interactionhandling.StandardInteraction;
import com.minecolonies.core.colony.jobs.JobEnchanter;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class EnchanterWorkHelper
{
    private EnchanterWorkHelper()
    {
    }

    public static boolean isEnhancedEnchanterEnabled()
    {
        return SelteNexConfig.FURNACE_AND_CRAFT.enableEnhancedEnchanterAI.get();
    }

    /**
     * Keeps the configured batch size between 1 and 64: 0 becomes 1, 100 becomes 64, and 20 stays
     * 20.
     */
    public static int getClampedBookBatchSize()
    {
        final int configured = SelteNexConfig.FURNACE_AND_CRAFT.enchanterBookRequestBatchSize.get();
        return Math.max(1, Math.min(64, configured));
    }

    /**
     * The worker always gathers while its primary skill is below the mana requirement. Past that,
     * it gathers only while asked to gain more and still under the cap of building level times
     * per-level maximum.
     */
    public static boolean shouldGatherMana(
        final int primarySkillLevel,
        final int manaReqPerLevel,
        @NotNull final BuildingEnchanter building,
        final boolean shouldGainMore)
    {
        if (primarySkillLevel < manaReqPerLevel)
        {
            return true;
        }

        // The per-level maximum is clamped to 5..50, so building level 3 with a configured 10
        // gives a cap of 30.
        final int maxPerLevel = Math.max(5, Math.min(50, SelteNexConfig.FURNACE_AND_CRAFT.enchanterMaxLevelPerBuildingLevel.get()));
        final int serverMaxLevel = building.getBuildingLevel() * maxPerLevel;
        return shouldGainMore && primarySkillLevel < serverMaxLevel;
    }

    @Nullable
    public static BlockPos selectBuildingToDrainFrom(
        @NotNull final AbstractEntityCitizen worker,
        @NotNull final BuildingEnchanter building)
    {
        final EnchanterStationsModule module = building.getModule(BuildingModules.ENCHANTER_STATIONS);
        final boolean allowAutonomous = SelteNexConfig.FURNACE_AND_CRAFT.allowEnchanterAutonomousDrain.get();
        // With no drain targets set, the worker is shown a blocking interaction. The enchanter's
        // own building is used only if autonomous draining is allowed.
        if (module == null || module.getBuildingsToGatherFrom().isEmpty())
        {
            if (worker.getCitizenData() != null)
            {
                worker.getCitizenData().triggerInteraction(
                    new StandardInteraction(Component.translatable("com.minecolonies.coremod.enchanter.nodrainingsset"), ChatPriority.BLOCKING));
            }
            return allowAutonomous ? building.getPosition() : null;
        }

        final BlockPos randomPos = module.getRandomBuildingToDrainFrom();
        if (randomPos == null)
        {
            return allowAutonomous ? building.getPosition() : null;
        }
        return randomPos;
    }

    /**
     * Returns true as soon as any recipe whose first input is an ancient tome is disabled. It
     * returns false when there is no crafting module or no such recipe is disabled.
     */
    public static boolean isAncientTomeCraftingDisabled(@NotNull final BuildingEnchanter building)
    {
        final BuildingEnchanter.CraftingModule craftingModule = building.getFirstModuleOccurance(BuildingEnchanter.CraftingModule.class);
        if (craftingModule == null)
        {
            return false;
        }

        for (final IToken<?> token : craftingModule.getRecipes())
        {
            final IRecipeStorage storage = IColonyManager.getInstance().getRecipeManager().getRecipes().get(token);
            if (storage != null && !storage.getInput().isEmpty() && storage.getInput().getFirst().getItem() == ModItems.ancientTome)
            {
                if (craftingModule.isDisabled(token))
                {
                    // At least one ancient tome recipe is disabled.
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Enchanting happens only when the worker carries a book and has a citizen to visit. Otherwise
     * the visit grants a single mana level.
     */
    public static void completeDrainCycle(
        @NotNull final Level world,
        @NotNull final AbstractEntityCitizen worker,
        @NotNull final BuildingEnchanter building,
        @NotNull final JobEnchanter job,
        @Nullable final ICitizenData citizenToGatherFrom,
        final int secondarySkillLevel,
        final boolean gatherWithoutTarget,
        final double xpPerDrain)
    {
        final ICitizenData enchanterData = worker.getCitizenData();
        if (enchanterData == null)
        {
            return;
        }

        final int bookSlot = InventoryUtils.findFirstSlotInItemHandlerWith(worker.getInventoryCitizen(), Items.BOOK);
        if (bookSlot != -1 && !gatherWithoutTarget && citizenToGatherFrom != null)
        {
            final int size = citizenToGatherFrom.getInventory().getSlots();
            // One attempt per 5 secondary skill levels, minimum one: skill 23 gives 4 random slot
            // tries, and skill 3 gives 1.
            final int attempts = Math.max(1, secondarySkillLevel / 5);
            // The size check keeps nextInt from being called with 0, which throws.
            for (int i = 0; i < attempts && size > 0; i++)
            {
                final int randomSlot = worker.getRandom().nextInt(size);
                final ItemStack stack = citizenToGatherFrom.getInventory().getStackInSlot(randomSlot);
                if (!stack.isEmpty() && stack.isEnchantable())
                {
                    // Power 2 applies above skill 50 and power 1 otherwise. Only the first
                    // enchantable stack found is enchanted, and it costs one book.
                    EnchantmentHelper.enchantItem(
                        worker.getRandom(),
                        stack,
                        secondarySkillLevel > 50 ? 2 : 1,
                        world.registryAccess(),
                        Optional.empty());
                    worker.getInventoryCitizen().extractItem(bookSlot, 1, false);
                    break;
                }
            }

            // Mana, experience and the stat are granted after the attempts whether or not an item
            // was enchanted. Draining the enchanter's own building gives the building level in
            // mana, and any other position gives twice that.
            final int manaLevels = building.getPosition().equals(job.getPosToDrainFrom())
                ? building.getBuildingLevel()
                : building.getBuildingLevel() * 2;
            enchanterData.getCitizenSkillHandler().incrementLevel(Skill.Mana, manaLevels);
            worker.getCitizenExperienceHandler().addExperience(xpPerDrain);
            enchanterData.markDirty(80);
            StatsUtil.trackStat(building, "citizens_visited", 1);
            return;
        }

        enchanterData.getCitizenSkillHandler().incrementLevel(Skill.Mana, 1);
        enchanterData.markDirty(80);
    }
}
