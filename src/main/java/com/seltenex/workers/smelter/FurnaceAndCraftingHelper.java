/*
 * Static helpers that adjust a worker's furnace and crafting behaviour according to the
 * FURNACE_AND_CRAFT config. Most methods read a config switch and, when it is off or an input is
 * null, do nothing or hand back the caller's own value (vanillaActions, vanillaResult). The
 * furnace methods walk the positions listed by the building's FurnaceUserModule, skipping blocks
 * that are not loaded and block entities that are not vanilla furnaces. No fields are kept; state
 * lives only in the config and the world, so the methods impose no call order on each other.
 */
package com.seltenex.workers.smelter;

import com.seltenex.config.SelteNexConfig;
import com.seltenex.config.WorkerFurnaceAndCraftConfig;
import com.minecolonies.api.entity.citizen.AbstractEntityCitizen;
import com.minecolonies.api.util.InventoryUtils;
import com.minecolonies.api.util.ItemStackUtils;
import com.minecolonies.api.util.WorldUtil;
import com.minecolonies.core.colony.buildings.AbstractBuilding;
import com.minecolonies.core.colony.buildings.modules.BuildingModules;
import com.minecolonies.core.colony.buildings.modules.FurnaceUserModule;
import com.minecolonies.core.colony.buildings.workerbuildings.BuildingBaker;
import com.minecolonies.core.colony.buildings.workerbuildings.BuildingKitchen;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.AbstractFurnaceBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.FurnaceBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.items.wrapper.InvWrapper;

import org.jetbrains.annotations.Nullable;

public final class FurnaceAndCraftingHelper
{

    /**
     * Private constructor, because the class only holds static methods.
     */
    private FurnaceAndCraftingHelper()
    {
    }

    /**
     * The flag is picked by building type: a kitchen uses the chef flag and a baker uses the baker
     * flag. Any other building falls back to the smeltery flag, not only smelteries. A null
     * building gives false.
     */
    public static boolean isEnhancedFurnaceEnabledFor(@Nullable final AbstractBuilding building)
    {
        if (building == null)
        {
            return false;
        }

        final WorkerFurnaceAndCraftConfig cfg = SelteNexConfig.FURNACE_AND_CRAFT;
        if (building instanceof BuildingKitchen)
        {
            return cfg.enableEnhancedCookhouseChefAI.get();
        }
        if (building instanceof BuildingBaker)
        {
            return cfg.enableEnhancedBakerAI.get();
        }
        return cfg.enableEnhancedSmelteryAI.get();
    }

    /**
     * Ticks burning furnaces belonging to the building's FurnaceUserModule extra times
     * so that recipes complete faster.
     */
    public static void accelerateBuildingFurnaces(@Nullable final AbstractBuilding building, final int skillLevel)
    {
        if (building == null)
        {
            return;
        }

        if (!SelteNexConfig.FURNACE_AND_CRAFT.enableFurnaceAcceleration.get())
        {
            return;
        }

        final FurnaceUserModule furnaceModule = building.getModule(BuildingModules.FURNACE);
        if (furnaceModule == null)
        {
            return;
        }

        final Level world = building.getColony().getWorld();
        if (world == null)
        {
            return;
        }

        // Integer division makes the bonus step every five skill levels. Skill 0 gives 1, skill 7
        // gives 1+1*2=3, and skill 14 gives 1+2*2=5. The max keeps negative skill at one tick; for
        // example, -10 would otherwise give -3.
        final int extraTicks = Math.max(1, 1 + skillLevel / 5 * 2);
        for (final BlockPos pos : furnaceModule.getFurnaces())
        {
            if (!WorldUtil.isBlockLoaded(world, pos))
            {
                continue;
            }

            final BlockEntity entity = world.getBlockEntity(pos);
            // Only furnaces that are already lit get extra ticks, so an idle furnace is never
            // started by this loop.
            if (entity instanceof FurnaceBlockEntity furnace && isFurnaceLit(entity.getBlockState()))
            {
                for (int i = 0; i < extraTicks; i++)
                {
                    // The state is re-read on every pass because a tick can use up the fuel and
                    // turn the furnace off. Once it is unlit, the remaining extra ticks are
                    // skipped.
                    if (!isFurnaceLit(entity.getBlockState()))
                    {
                        break;
                    }
                    // Each call runs one whole vanilla furnace tick, so cooking progress and fuel
                    // burn advance together.
                    FurnaceBlockEntity.serverTick(world, pos, entity.getBlockState(), furnace);
                }
            }
        }
    }

    private static boolean isFurnaceLit(final BlockState state)
    {
        // Checking hasProperty first stops getValue from throwing on a block state that has no LIT
        // property.
        return state.hasProperty(AbstractFurnaceBlock.LIT) && state.getValue(AbstractFurnaceBlock.LIT);
    }

    /**
     * Auto-pulls the result stack (slot 2) from a furnace into the worker's inventory.
     * Uses an IItemHandler wrapper around the vanilla furnace slots.
     */
    public static void tryAutoExtractOnFill(@Nullable final FurnaceBlockEntity furnace,
                                            @Nullable final AbstractEntityCitizen worker)
    {
        if (furnace == null || worker == null)
        {
            return;
        }
        if (!SelteNexConfig.FURNACE_AND_CRAFT.autoExtractOnFurnaceFill.get())
        {
            return;
        }

        // In a vanilla furnace, slot 0 is the input, slot 1 is the fuel and slot 2 is the output.
        final ItemStack result = furnace.getItem(2);
        if (ItemStackUtils.isEmpty(result))
        {
            return;
        }

        InventoryUtils.transferItemStackIntoNextFreeSlotInItemHandler(
            new InvWrapper(furnace),
            2,
            worker.getInventoryCitizen());
    }

    @Nullable
    public static BlockPos findRefillableFurnaceWithFuel(@Nullable final AbstractBuilding building,
                                                         @Nullable final Level world)
    {
        if (building == null || world == null)
        {
            return null;
        }

        // The search runs when either auto-extract or the building's enhanced flag is on. It
        // returns null only when both are off.
        if (!SelteNexConfig.FURNACE_AND_CRAFT.autoExtractOnFurnaceFill.get()
            && !isEnhancedFurnaceEnabledFor(building))
        {
            return null;
        }

        final FurnaceUserModule module = building.getModule(BuildingModules.FURNACE);
        if (module == null)
        {
            return null;
        }

        for (final BlockPos pos : module.getFurnaces())
        {
            if (!WorldUtil.isBlockLoaded(world, pos))
            {
                continue;
            }
            final BlockEntity entity = world.getBlockEntity(pos);
            if (!(entity instanceof FurnaceBlockEntity furnace))
            {
                continue;
            }
            // A furnace counts as refillable when its input slot is empty but it still holds fuel.
            // The first match, in module order, is returned; if none matches, the result is null.
            if (ItemStackUtils.isEmpty(furnace.getItem(0)) && !ItemStackUtils.isEmpty(furnace.getItem(1)))
            {
                return pos;
            }
        }

        return null;
    }

    public static int computeFurnaceActionsBeforeDump(@Nullable final AbstractBuilding building, final int vanillaActions)
    {
        // A null building makes the enhanced check false, so this early return also covers null
        // before the module lookup.
        if (!isEnhancedFurnaceEnabledFor(building))
        {
            return vanillaActions;
        }

        final FurnaceUserModule module = building.getFirstModuleOccurance(FurnaceUserModule.class);
        if (module == null || module.getFurnaces().isEmpty())
        {
            return vanillaActions;
        }

        // Allows two actions per furnace but never fewer than the vanilla count. For example, 3
        // furnaces with vanilla 4 gives 6, while vanilla 10 stays 10.
        return Math.max(vanillaActions, module.getFurnaces().size() * 2);
    }

    public static boolean verifyEnchantedEquipmentLevel(final ItemStack itemStack,
                                                        final int equipmentLevel,
                                                        final int minimalLevel,
                                                        final int maximumLevel,
                                                        final boolean vanillaResult)
    {
        // Only vanilla rejections are reconsidered. A vanilla acceptance is returned unchanged,
        // and so is every result when the option is off.
        if (vanillaResult || !SelteNexConfig.FURNACE_AND_CRAFT.allowEarlyEnchantedTools.get())
        {
            return vanillaResult;
        }

        final int maxEnchantBonus = ItemStackUtils.getMaxEnchantmentLevel(itemStack);
        // Enchantment levels count toward the minimum at full value. For example, level 1 with a
        // bonus of 3 meets a minimum of 4.
        if (equipmentLevel + maxEnchantBonus < minimalLevel)
        {
            return false;
        }

        final double scale = SelteNexConfig.FURNACE_AND_CRAFT.enchantLevelToHutScale.get();
        // Toward the maximum, the bonus is scaled and floored instead. With a bonus of 3 and a
        // scale of 0.5, the cost is 1, so level 1 passes a maximum of 2.
        final int scaledEnchantCost = (int) Math.floor(maxEnchantBonus * scale);
        return equipmentLevel + scaledEnchantCost <= maximumLevel;
    }

    public static boolean isContinuousBatchCraftingEnabled()
    {
        return SelteNexConfig.FURNACE_AND_CRAFT.enableContinuousBatchCrafting.get();
    }

    public static int computeSmoothRequiredCraftingProgress(final int skillLevel,
                                                            final int progressMultiplier,
                                                            final int hittingTime,
                                                            final int maxLevel)
    {
        // The divisor grows by 1 for every 2 skill levels and is capped at maxLevel. For example,
        // skill 10 with maxLevel 5 gives min(6, 5) = 5, and a multiplier of 10 with a hitting time
        // of 5 then needs 50/5 = 10.
        final double effectiveDivisor = Math.min(skillLevel / 2.0 + 1.0, maxLevel);
        // Flooring the divisor at 1 avoids a zero or negative divisor when maxLevel is below 1.
        int required = (int) Math.round(progressMultiplier * hittingTime / Math.max(1.0, effectiveDivisor));
        // The result is at least 1, so a craft never needs zero progress.
        return Math.max(1, required);
    }
}
