/*
 * Tests recruiting a tavern visitor by clicking it while holding the recruit cost. The constructor
 * builds a level 0 tavern, registers the visitor Vic with a cost of 3 bread, and spawns the player
 * as a colony friend with 1 bread in hand and 4 in the inventory. It also records every
 * citizen-added event. The test then goes through a refused click with no housing, a sneaking
 * click, a paid recruitment and a free creative one.
 */
package com.seltenex.buildings.tavern;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import com.minecolonies.api.IMinecoloniesAPI;
import com.minecolonies.api.colony.buildings.ModBuildings;
import com.minecolonies.api.colony.permissions.Rank;
import com.minecolonies.api.eventbus.events.colony.citizens.CitizenAddedModEvent;
import com.minecolonies.api.util.InventoryUtils;
import com.minecolonies.core.colony.VisitorData;
import com.minecolonies.core.colony.buildings.workerbuildings.BuildingHome;
import com.minecolonies.core.entity.visitor.VisitorCitizen;
import com.seltenex.testsupport.BuilderWorld;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.neoforge.items.wrapper.InvWrapper;

import org.junit.jupiter.api.Test;

class TavernRecruitmentTest {
    private final BuilderWorld world = new BuilderWorld();
    private final VisitorData visitor = new VisitorData(100, world.colony);
    private final VisitorCitizen visitorEntity = new VisitorCitizen(world.level);
    private final ServerPlayer player = new ServerPlayer(world.level, "Mayor");
    private final List<CitizenAddedModEvent> added = new ArrayList<>();

    /** "Vic" visits the tavern for 3 bread; the player holds 1 bread and has 4 more. */
    TavernRecruitmentTest() {
        world.building(ModBuildings.tavern.get().produceBuilding(new BlockPos(0, 0, 9), world.colony), 0);
        visitor.setName("Vic");
        visitor.setRecruitCost(new ItemStack(Items.BREAD, 3));
        world.colony.getVisitorManager().addCivilian(visitor);
        visitorEntity.setCitizenData(visitor);
        world.level.addFreshEntity(visitorEntity);
        world.level.addFreshEntity(player);
        world.colony.getPermissions().setPlayerRank(player, Rank.FRIEND);
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.BREAD));
        player.getInventory().add(new ItemStack(Items.BREAD, 4));
        IMinecoloniesAPI.getInstance().getEventBus().subscribe(CitizenAddedModEvent.class, added::add);
    }

    private int bread() {
        // Counts bread across the whole player inventory, held stack included, so the starting
        // total is 5.
        return InventoryUtils.getItemCountInItemHandler(new InvWrapper(player.getInventory()), stack -> stack.is(Items.BREAD));
    }

    private boolean recruited() {
        return world.colony.getCitizenManager().getCitizens().stream().anyMatch(citizen -> "Vic".equals(citizen.getName()));
    }

    @Test
    void clickingAVisitorWithItsRecruitCostRecruitsIt() {
        // With no home in the colony, the click is consumed but Vic stays a visitor, all 5 bread
        // remain, and the player gets the no-space message.
        assertEquals(InteractionResult.CONSUME, visitorEntity.directPlayerInteraction(player, InteractionHand.MAIN_HAND));
        assertEquals(List.of(false, 5), List.of(recruited(), bread()), "a full colony");
        // A level 2 home gives Vic somewhere to live.
        world.building(new BuildingHome(world.colony, BlockPos.ZERO), 2);
        player.setShiftKeyDown(true);
        // A sneaking player's click is passed on without effect.
        assertEquals(InteractionResult.PASS, visitorEntity.directPlayerInteraction(player, InteractionHand.MAIN_HAND), "sneaking");
        player.setShiftKeyDown(false);

        assertEquals(InteractionResult.CONSUME, visitorEntity.directPlayerInteraction(player, InteractionHand.MAIN_HAND));
        // The 3 bread cost comes out of the player's 5, leaving 2.
        assertEquals(List.of(true, 5 - 3), List.of(recruited(), bread()));
        // Vic's entity is removed and the visitor manager is left empty.
        assertTrue(visitorEntity.isRemoved() && world.colony.getVisitorManager().getVisitors().isEmpty());
        assertEquals(List.of("com.minecolonies.coremod.gui.chat.nospace", "com.minecolonies.coremod.recruit.message"),
                player.getReceivedMessages().stream().map(Component::getString).toList());
        // Exactly one citizen-added event was posted, for Vic.
        assertEquals(List.of("Vic"), added.stream().map(event -> event.getCitizen().getName()).toList());

        // A second entity bound to the same visitor data shows that a creative player recruits
        // without paying: another event is posted and the bread stays at 2.
        final VisitorCitizen another = new VisitorCitizen(world.level);
        another.setCitizenData(visitor);
        player.setCreative(true);
        another.directPlayerInteraction(player, InteractionHand.MAIN_HAND);
        assertEquals(2, added.size());
        assertEquals(5 - 3, bread(), "creative players recruit for free");
    }
}
