// Stand-in for the colony mod's AbstractEntityCitizen: a citizen's entity, linked to its data, with its
// handlers and the colony navigator. Its hands hold the inventory slots set as held items.
package com.minecolonies.api.entity.citizen;

import com.minecolonies.api.colony.ICitizenData;
import com.minecolonies.api.entity.citizen.citizenhandlers.ICitizenColonyHandler;
import com.minecolonies.api.entity.citizen.citizenhandlers.ICitizenExperienceHandler;
import com.minecolonies.api.entity.citizen.citizenhandlers.ICitizenInventoryHandler;
import com.minecolonies.api.entity.citizen.citizenhandlers.ICitizenJobHandler;
import com.minecolonies.api.inventory.InventoryCitizen;
import com.minecolonies.core.entity.citizen.citizenhandlers.CitizenColonyHandler;
import com.minecolonies.core.entity.citizen.citizenhandlers.CitizenExperienceHandler;
import com.minecolonies.core.entity.citizen.citizenhandlers.CitizenInventoryHandler;
import com.minecolonies.core.entity.citizen.citizenhandlers.CitizenJobHandler;
import com.minecolonies.core.entity.pathfinding.navigation.AbstractAdvancedPathNavigate;
import com.minecolonies.core.entity.pathfinding.navigation.MinecoloniesAdvancedPathNavigate;

import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.items.IItemHandler;

import org.jetbrains.annotations.Nullable;

public abstract class AbstractEntityCitizen extends AbstractCivilianEntity {
    @Nullable
    private ICitizenData citizenData;
    /** The inventory of an entity that has no data yet. */
    private final InventoryCitizen ownInventory = new InventoryCitizen(null);
    private final ICitizenJobHandler jobHandler = new CitizenJobHandler(this);
    private final ICitizenColonyHandler colonyHandler = new CitizenColonyHandler(this);
    private final ICitizenInventoryHandler inventoryHandler = new CitizenInventoryHandler(this);
    private final ICitizenExperienceHandler experienceHandler = new CitizenExperienceHandler(this);

    protected AbstractEntityCitizen(EntityType<? extends PathfinderMob> type, Level level) {
        super(type, level);
    }

    @Override
    protected PathNavigation createNavigation(Level level) {
        return new MinecoloniesAdvancedPathNavigate(this, level);
    }

    @Override
    public AbstractAdvancedPathNavigate getNavigation() {
        return (AbstractAdvancedPathNavigate) navigation;
    }

    @Nullable
    public ICitizenData getCitizenData() {
        return citizenData;
    }

    /** Links the data (or none) to this entity. */
    public void setCitizenData(@Nullable ICitizenData data) {
        this.citizenData = data;
        if (data != null && data.getEntity().orElse(null) != this) {
            data.setEntity(this);
        }
    }

    @Override
    public int getCivilianID() {
        return citizenData == null ? -1 : citizenData.getId();
    }

    public InventoryCitizen getInventoryCitizen() {
        return citizenData == null ? ownInventory : citizenData.getInventory();
    }

    public IItemHandler getItemHandlerCitizen() {
        return getInventoryCitizen();
    }

    public ICitizenJobHandler getCitizenJobHandler() {
        return jobHandler;
    }

    public ICitizenColonyHandler getCitizenColonyHandler() {
        return colonyHandler;
    }

    public ICitizenInventoryHandler getCitizenInventoryHandler() {
        return inventoryHandler;
    }

    public ICitizenExperienceHandler getCitizenExperienceHandler() {
        return experienceHandler;
    }

    @Override
    public ItemStack getItemInHand(InteractionHand hand) {
        return getInventoryCitizen().getHeldItem(hand);
    }

    /** Puts the stack into the hand's held slot, or into a free slot that the hand then holds. */
    @Override
    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        final InventoryCitizen inventory = getInventoryCitizen();
        int slot = inventory.getHeldItemSlot(hand);
        if (slot < 0 && !stack.isEmpty()) {
            for (int i = 0; i < inventory.getSlots() && slot < 0; i++) {
                if (inventory.getStackInSlot(i).isEmpty()) {
                    slot = i;
                }
            }
            inventory.setHeldItem(hand, slot);
        }
        if (slot >= 0) {
            inventory.setStackInSlot(slot, stack);
        }
    }

    @Override
    public ItemStack getMainHandItem() {
        return getItemInHand(InteractionHand.MAIN_HAND);
    }

    @Override
    public ItemStack getOffhandItem() {
        return getItemInHand(InteractionHand.OFF_HAND);
    }

    @Override
    public Component getName() {
        return citizenData != null ? Component.literal(citizenData.getName()) : super.getName();
    }
}
