/*
 * Checks how players and the world interact with a citizen in a debug test world. It covers the
 * compass readout of a citizen's state into chat, the sneaking toggle that adds the citizen to the
 * player's debug watch list, damage alerts, and how the door and gate goal treats blocks that are
 * already open. Each test reads the player's received messages after its actions, so counts build
 * up within a test. The player logs out after every test.
 */
package com.seltenex.common.interaction;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import com.minecolonies.api.colony.permissions.Rank;
import com.minecolonies.core.entity.ai.minimal.EntityAIInteractToggleAble;
import com.minecolonies.core.entity.citizen.EntityCitizen;
import com.seltenex.common.debug.ServerDebugSessionManager;
import com.seltenex.testsupport.DebugWorld;
import com.seltenex.testsupport.Host;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class CitizenInteractionHelperTest {
    private final DebugWorld world = new DebugWorld();
    private final EntityCitizen citizen = world.citizen(0, 4);
    /**
     * Read after each action to see what the player has been sent so far.
     */
    private final List<Component> chat = world.player.getReceivedMessages();

    /**
     * Runs after every test so the player's debug session and watch list do not reach the next
     * test.
     */
    @AfterEach
    void logout() {
        world.logout();
    }

    @Test
    void aCompassReadsTheCitizensMindAndSneakingAlsoTogglesItsDebug() {
        // The compass goes in the selected hotbar slot, so the main hand holds it.
        world.player.getInventory().setItem(world.player.getInventory().selected, new ItemStack(Items.COMPASS));
        assertEquals(InteractionResult.SUCCESS, citizen.mobInteract(world.player, InteractionHand.MAIN_HAND));
        // Three lines: a header with name and job, the AI and work state with target, then health,
        // saturation and happiness.
        assertEquals(List.of("[Mind Reader] Citizen 1 (Unemployed)", "AI: IDLE / Work: None | Target: None", "HP 20.0/20.0 | Saturation 20.0 | Happiness 5.7"),
            chat.stream().map(Component::getString).toList());

        // Sneaking repeats the three readout lines and adds one debug line, 3 + 3 + 1 = 7. It also
        // puts citizen 1 on the watch list for colony 1.
        world.player.setShiftKeyDown(true);
        citizen.mobInteract(world.player, InteractionHand.MAIN_HAND);
        assertEquals(7, chat.size());
        assertEquals("[AC Debug] Visual debugger enabled for Citizen 1 (#1).", world.last());
        assertEquals(List.of(1), List.copyOf(ServerDebugSessionManager.getSession(world.player).getWatchedCitizensByColony().get(1)));
    }

    @Test
    void withoutACompassOrWithTheReaderOffTheCitizenIsTalkedToAsUsual() {
        // Without a compass the click succeeds and sends no chat. With the reader off and neutral
        // rank, the compass click returns PASS.
        assertEquals(InteractionResult.SUCCESS, citizen.mobInteract(world.player, InteractionHand.MAIN_HAND));
        world.player.getInventory().setItem(world.player.getInventory().selected, new ItemStack(Items.COMPASS));
        Host.config("citizenCommon.enableCompassMindReader", false);
        world.world.colony.getPermissions().setPlayerRank(world.player, Rank.NEUTRAL);
        assertEquals(InteractionResult.PASS, citizen.mobInteract(world.player, InteractionHand.MAIN_HAND));
        assertTrue(chat.isEmpty());
    }

    @Test
    void damageTakenAlertsTheColonysManagersThroughTheHealthHelper() {
        Host.config("citizenCommon.alertOnCitizenDamage", true);
        // Damage of 5 to a living citizen sends one alert. hurt on a citizen at zero health
        // returns false and adds nothing.
        assertTrue(citizen.hurt(world.world.level.damageSources().generic(), 5));
        assertEquals(1, chat.size());

        final EntityCitizen dead = world.citizen(0, -4);
        dead.setHealth(0);
        assertFalse(dead.hurt(world.world.level.damageSources().generic(), 5));
        assertEquals(1, chat.size());
    }

    private boolean open(BlockPos pos) {
        return world.world.level.getBlockState(pos).getValue(BlockStateProperties.OPEN);
    }

    private void place(BlockPos pos, Block block, boolean open) {
        world.world.level.setBlockAndUpdate(pos, block.defaultBlockState().setValue(BlockStateProperties.OPEN, open));
    }

    @Test
    void openDoorsAndGatesAreNotToggledShut() {
        final BlockPos openDoor = new BlockPos(1, 0, 4);
        final BlockPos closedGate = new BlockPos(-1, 0, 4);
        final BlockPos ironDoor = new BlockPos(0, 0, 5);
        place(openDoor, Blocks.OAK_DOOR, true);
        place(closedGate, Blocks.OAK_FENCE_GATE, false);
        place(ironDoor, Blocks.IRON_DOOR, false);
        // The goal handles doors and fence gates. The iron door must stay closed while it runs.
        final EntityAIInteractToggleAble goal = new EntityAIInteractToggleAble(citizen, EntityAIInteractToggleAble.DOOR, EntityAIInteractToggleAble.FENCE_GATE);

        // start leaves the already open door open and opens the closed gate; stop closes only the
        // gate.
        goal.start();
        assertTrue(open(openDoor) && open(closedGate) && !open(ironDoor));
        goal.stop();
        assertTrue(open(openDoor) && !open(closedGate));

        // With this setting off, starting the goal again flips the open door shut.
        Host.config("citizenCommon.fixDoorAndGateToggleSlam", false);
        goal.start();
        assertFalse(open(openDoor));
    }
}
