/*
 * Tests reviving a dead citizen from a grave, first by a player using an item on the grave block
 * and then by an undertaker worker ticking in the world. The constructor writes Bob's serialized
 * citizen data into a grave holding a compass, places the grave block and its block entity, and
 * ranks the player as an officer. Both tests then look for a citizen named Bob in the colony and
 * for the compass in his inventory. The particle message log is cleared up front so the particle
 * assertion sees only this test's messages.
 */
package com.seltenex.buildings.graveyard;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import com.minecolonies.api.colony.ICitizenData;
import com.minecolonies.api.colony.permissions.Rank;
import com.minecolonies.api.util.InventoryUtils;
import com.minecolonies.core.blocks.BlockMinecoloniesGrave;
import com.minecolonies.core.colony.CitizenData;
import com.minecolonies.core.colony.GraveData;
import com.minecolonies.core.colony.buildings.workerbuildings.BuildingGraveyard;
import com.minecolonies.core.colony.jobs.JobUndertaker;
import com.minecolonies.core.entity.ai.workers.service.EntityAIWorkUndertaker;
import com.minecolonies.core.network.messages.client.VanillaParticleMessage;
import com.minecolonies.core.tileentities.TileEntityGrave;
import com.seltenex.testsupport.BuilderWorld;
import com.seltenex.testsupport.Host;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

class GraveyardResurrectionTest {
    private static final BlockPos GRAVE = new BlockPos(2, 0, 0);

    private final BuilderWorld world = new BuilderWorld();
    private final BlockMinecoloniesGrave graveBlock = new BlockMinecoloniesGrave();
    private final TileEntityGrave grave = new TileEntityGrave(GRAVE, graveBlock.defaultBlockState());
    private final ServerPlayer player = new ServerPlayer(world.level, "Mayor");

    /** "Bob"'s grave, with a compass; an officer of the colony stands by. */
    GraveyardResurrectionTest() {
        // Citizen id 99; the test finds the revived citizen by its name alone.
        final CitizenData bob = new CitizenData(99, world.colony);
        bob.setName("Bob");
        final GraveData data = new GraveData();
        data.setCitizenDataNBT(bob.serializeNBT(world.level.registryAccess()));
        world.level.setBlockAndUpdate(GRAVE, graveBlock.defaultBlockState());
        world.level.setBlockEntity(grave);
        // The grave data carries the citizen's NBT, which revival turns back into a colony
        // citizen.
        grave.setGraveData(data);
        grave.getInventory().insertItem(0, new ItemStack(Items.COMPASS), false);
        world.level.addFreshEntity(player);
        world.colony.getPermissions().setPlayerRank(player, Rank.OFFICER);
        VanillaParticleMessage.SENT.clear();
    }

    private ItemInteractionResult use(Item item) {
        // Puts a fresh single item in the main hand and uses it on the grave's top face at its
        // centre, returning the block's item-interaction result.
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(item));
        return world.level.getBlockState(GRAVE).useItemOn(player.getItemInHand(InteractionHand.MAIN_HAND), world.level, player,
                InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.atCenterOf(GRAVE), Direction.UP, GRAVE, false));
    }

    private List<ICitizenData> bobs() {
        // Collects every colony citizen named Bob, so an empty list means no revival happened.
        return world.colony.getCitizenManager().getCitizens().stream().filter(citizen -> "Bob".equals(citizen.getName())).toList();
    }

    @Test
    void aResurrectionItemOnAGraveMayReviveItsCitizenWithItsGear() {
        // A success chance of 0.0 forces the roll to fail: the interaction still succeeds, the
        // totem is consumed and no citizen appears.
        Host.config("citizenCommon.resurrectionSuccessChance", 0.0);
        assertEquals(ItemInteractionResult.SUCCESS, use(Items.TOTEM_OF_UNDYING));
        assertTrue(player.getItemInHand(InteractionHand.MAIN_HAND).isEmpty() && bobs().isEmpty(), "a failed roll uses the item");
        // A compass is not a resurrection item, so the grave hands the use on to the default block
        // interaction.
        assertEquals(ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION, use(Items.COMPASS));

        // At chance 1.0 the roll succeeds; the player is creative, so the totem stays in hand.
        Host.config("citizenCommon.resurrectionSuccessChance", 1.0);
        player.setCreative(true);
        assertEquals(ItemInteractionResult.SUCCESS, use(Items.TOTEM_OF_UNDYING));
        assertEquals(1, player.getItemInHand(InteractionHand.MAIN_HAND).getCount(), "creative players keep it");
        // The revived Bob receives the compass from the grave's inventory, and the grave block is
        // removed.
        assertEquals(1, InventoryUtils.getItemCountInItemHandler(bobs().get(0).getInventory(), stack -> stack.is(Items.COMPASS)));
        assertTrue(world.level.getBlockState(GRAVE).isAir());
        // The player gets exactly one message, compared here by its untranslated key, and three
        // particle messages go out: two totem bursts, then hearts.
        assertEquals(List.of("com.minecolonies.coremod.resurrect"), player.getReceivedMessages().stream().map(Component::getString).toList());
        assertEquals(List.of(ParticleTypes.TOTEM_OF_UNDYING, ParticleTypes.TOTEM_OF_UNDYING, ParticleTypes.HEART),
                VanillaParticleMessage.SENT.stream().map(VanillaParticleMessage::getParticle).toList());
    }

    @Test
    void theUndertakersResurrectionHandsTheRevivedCitizenItsItems() {
        final BuildingGraveyard graveyard = world.building(new BuildingGraveyard(world.colony, new BlockPos(0, 0, -3)), 1);
        final ICitizenData undertaker = world.worker(graveyard, new BlockPos(2, 0, -1));
        // The totem goes in slot 1 of the undertaker's inventory.
        undertaker.getInventory().insertItem(1, new ItemStack(Items.TOTEM_OF_UNDYING), false);
        // The AI is built from the undertaker's job and not stored; the revival below depends on
        // the ticks that drive it.
        new EntityAIWorkUndertaker((JobUndertaker) undertaker.getJob());
        // Registering the grave with the graveyard gives the undertaker a grave to work on.
        graveyard.addGrave(GRAVE);

        // At most 20 ticks are allowed for the grave to vanish; tickUntil returns false if it does
        // not.
        assertTrue(world.tickUntil(() -> world.level.getBlockState(GRAVE).isAir(), 20));
        assertEquals(1, InventoryUtils.getItemCountInItemHandler(bobs().get(0).getInventory(), stack -> stack.is(Items.COMPASS)));
        // After the revival the undertaker still holds the pickaxe in slot 0 and the totem in slot
        // 1, so this path does not spend the totem.
        assertEquals(List.of(Items.IRON_PICKAXE, Items.TOTEM_OF_UNDYING),
                List.of(undertaker.getInventory().getStackInSlot(0).getItem(), undertaker.getInventory().getStackInSlot(1).getItem()), "shovel and totem stay");
    }
}
