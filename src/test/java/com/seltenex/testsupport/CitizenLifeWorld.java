package com.seltenex.testsupport;

import com.seltenex.client.voice.ClientSpeechBubbleCache;
import com.minecolonies.api.colony.ICitizenData;
import com.minecolonies.api.colony.IColony;
import com.minecolonies.api.colony.IColonyManager;
import com.minecolonies.api.entity.ai.statemachine.states.IState;
import com.minecolonies.api.util.SoundUtils;
import com.minecolonies.core.colony.ColonyManager;
import com.minecolonies.core.colony.buildings.AbstractBuilding;
import com.minecolonies.core.colony.buildings.workerbuildings.BuildingHome;
import com.minecolonies.core.colony.managers.CitizenManager;
import com.minecolonies.core.entity.citizen.EntityCitizen;
import com.minecolonies.core.items.ItemFood;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.Item;

/**
 * The small world the citizen life tests share: a started host, a level seen by the integrated client and a
 * colony in it, with helpers for citizens, buildings, players and voice lines. Each world starts far later in game
 * time than the one before, so the mod's per-citizen timers from earlier tests never reach into it.
 */
public final class CitizenLifeWorld {
    /** A colony food of tier 2 with nutrition 6. */
    public static final Item STEW = new ItemFood(new Item.Properties().food(new FoodProperties(6, 0.6F, false)), 2);
    private static long worlds;

    public final ServerLevel level = new ServerLevel();
    public final IColony colony;

    public CitizenLifeWorld() {
        Host.start();
        ColonyManager.INSTANCE.clear();
        ClientSpeechBubbleCache.clear();
        colony = IColonyManager.getInstance().createColony(level, "Riverside", new BlockPos(0, 64, 0));
        level.setGameTime(++worlds * 10_000_000L);
        Minecraft.getInstance().level = new ClientLevel(level);
    }

    public <B extends AbstractBuilding> B building(B building, int buildingLevel) {
        colony.getServerBuildingManager().addBuilding(building);
        building.setBuildingLevel(buildingLevel);
        return building;
    }

    /** A residence at pos. */
    public AbstractBuilding home(BlockPos pos, int buildingLevel) {
        return building(new BuildingHome(colony, pos), buildingLevel);
    }

    public EntityCitizen citizen(BlockPos pos) {
        final ICitizenData data = colony.getCitizenManager().createAndRegisterCivilianData();
        return ((CitizenManager) colony.getCitizenManager()).spawnOrCreateCitizen(data, level, pos);
    }

    public ServerPlayer player(String name, BlockPos pos) {
        final ServerPlayer player = new ServerPlayer(level, name);
        player.setPos(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5);
        level.addFreshEntity(player);
        return player;
    }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            level.tick();
        }
    }

    /** Ticks until the citizen's AI is in the state (at most max ticks); answers whether it got there. */
    public boolean tickUntil(EntityCitizen citizen, IState state, int max) {
        for (int i = 0; i < max && citizen.getCitizenAI().getState() != state; i++) {
            level.tick();
        }
        return citizen.getCitizenAI().getState() == state;
    }

    /** Moves game time on by the seconds, past every voice line cooldown of that length. */
    public void later(int seconds) {
        level.setGameTime(level.getGameTime() + seconds * 20L);
    }

    /**
     * Offers the citizen's random sound as often as the host would until a voice line reaches the client (at most
     * 500 times); answers the sound the client played for it, or null when none came.
     */
    public String ambientLine(EntityCitizen citizen) {
        final int played = Minecraft.getInstance().getSoundManager().getPlayed().size();
        for (int i = 0; i < 500 && Minecraft.getInstance().getSoundManager().getPlayed().size() == played; i++) {
            SoundUtils.playRandomSound(level, citizen.blockPosition(), citizen.getCitizenData());
        }
        return lastSoundSince(played);
    }

    /** The path of the sound the client played after the first played ones, or null. */
    public static String lastSoundSince(int played) {
        final var sounds = Minecraft.getInstance().getSoundManager().getPlayed();
        final SoundInstance last = sounds.size() > played ? sounds.getLast() : null;
        return last == null ? null : last.getLocation().getPath();
    }
}
