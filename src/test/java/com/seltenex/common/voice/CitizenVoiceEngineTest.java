/*
 * Runs CitizenVoiceEngine through a CitizenLifeWorld. The tests cover the line chosen for a
 * citizen's situation, the voice picked by gender, profile and age, the limits set by range and
 * cooldown, event sounds, and custom templates. The last test checks that every clip key the
 * engine's tables can produce is a defined sound. The field initializers build a new world for
 * each test: the player stands 9 blocks from the citizen, whose male voice with profile 0 shows up
 * as voice.male1 in clip keys.
 */
package com.seltenex.common.voice;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.seltenex.client.voice.ClientSpeechBubbleCache;
import com.seltenex.testsupport.CitizenLifeWorld;
import com.seltenex.testsupport.Host;
import com.minecolonies.api.sounds.EventType;
import com.minecolonies.api.util.SoundUtils;
import com.minecolonies.core.colony.CitizenData;
import com.minecolonies.core.colony.buildings.workerbuildings.BuildingCook;
import com.minecolonies.core.colony.jobs.JobCook;
import com.minecolonies.core.colony.jobs.JobKnight;
import com.minecolonies.core.datalistener.model.Disease;
import com.minecolonies.core.entity.citizen.EntityCitizen;

import net.minecraft.client.Minecraft;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Zombie;

import org.junit.jupiter.api.Test;

class CitizenVoiceEngineTest {
    private final CitizenLifeWorld world = new CitizenLifeWorld();
    private final ServerPlayer player = world.player("Mayor", new BlockPos(12, 64, 0));
    private final EntityCitizen citizen = world.citizen(new BlockPos(3, 64, 0));
    private final CitizenData data = (CitizenData) citizen.getCitizenData();

    CitizenVoiceEngineTest() {
        // Fixing the gender and profile makes clip names predictable, so the patterns below can
        // match them.
        data.setGender(false);
        data.setVoiceProfile(0);
    }

    private static Disease flu() {
        return new Disease(ResourceLocation.fromNamespaceAndPath("minecolonies", "flu"), Component.literal("Flu"), List.of());
    }

    /** The citizen's next ambient line, past every cooldown, is a clip of the event in its voice. */
    private void says(String event) {
        world.later(30);
        final String sound = world.ambientLine(citizen);
        // The pattern accepts either of the event's two variants, _01 or _02.
        assertTrue(sound != null && sound.matches("voice\\.male1\\." + event + "_0[12]"), event + ", not " + sound);
    }

    /** Within 120 ambient lines one is the clip. */
    private void saysAtTimes(String clip) {
        final Set<String> heard = new HashSet<>();
        // The loop ends as soon as the clip is heard, or after 120 lines spaced 30 apart; the clip
        // is picked at random among other lines, so one try is not enough.
        for (int i = 0; i < 120 && !heard.contains("voice.male1." + clip); i++) {
            world.later(30);
            heard.add(world.ambientLine(citizen));
        }
        assertTrue(heard.contains("voice.male1." + clip), clip + ", not " + heard);
    }

    @Test
    void aRandomSoundBecomesASpokenLineOnTheClient() {
        // Gender true with profile 2 gives voice.female3, and the flu puts the citizen in the sick
        // context.
        data.setGender(true);
        data.setVoiceProfile(2);
        data.getCitizenDiseaseHandler().setDisease(flu());

        assertTrue(world.ambientLine(citizen).matches("voice\\.female3\\.sick_0[12]"));
        final ClientSpeechBubbleCache.SpeechBubbleEntry bubble = ClientSpeechBubbleCache.getActiveBubble(citizen.getId());
        assertEquals(CitizenVoiceContext.SICK_OR_INJURED.getAccentColorRgb(), bubble.accentColorRgb());
        assertEquals(data.getName(), bubble.citizenName());
        assertFalse(bubble.text().isEmpty());
        // With voicelines on, the engine replaces the host's sound, so the server level plays
        // nothing. Once the setting is off, the same random sound falls back to the host's general
        // citizen sound.
        assertTrue(world.level.getPlayedSounds().isEmpty(), "the host's sound is replaced");

        Host.config("citizenCommon.enableContextReactiveVoicelines", false);
        SoundUtils.playRandomSound(world.level, citizen.blockPosition(), data);
        assertEquals("minecolonies:citizen.female.general", world.level.getPlayedSounds().getLast().sound().getLocation().toString());
    }

    @Test
    void aChildSpeaksHigherInAChildsVoice() {
        data.setIsChild(true);
        data.setAsleep(true);
        // A child with the male gender and profile 0 uses voice.male3 rather than male1, and is
        // played at pitch 1.15; being asleep picks the gotobed line.
        assertTrue(world.ambientLine(citizen).matches("voice\\.male3\\.gotobed_0[12]"));
        assertEquals(1.15F, Minecraft.getInstance().getSoundManager().getPlayed().getLast().getPitch());
    }

    @Test
    void rangeAndCooldownsHoldBackLines() {
        // The citizen at x 5, z 2 is in the same 16-block chunk as the citizen at x 3, while the
        // one at x 20 is in the next chunk.
        final EntityCitizen sameChunk = world.citizen(new BlockPos(5, 64, 2));
        final EntityCitizen otherChunk = world.citizen(new BlockPos(20, 64, 0));
        player.setPos(40.5, 64, 0.5);
        // At x 40.5 the player is more than 24 blocks from the citizen, so the engine speaks
        // nothing.
        assertNull(world.ambientLine(citizen), "nobody within 24 blocks");

        player.setPos(0.5, 64, 0.5);
        assertNotNull(world.ambientLine(citizen));
        assertNull(world.ambientLine(citizen), "the citizen's own cooldown");
        assertNull(world.ambientLine(sameChunk), "the chunk's cooldown");
        assertNotNull(world.ambientLine(otherChunk));
        // later(2) is enough for the chunk's cooldown, but the citizen's own cooldown needs 23
        // more before it speaks again.
        world.later(2);
        assertNotNull(world.ambientLine(sameChunk));
        world.later(23);
        assertNotNull(world.ambientLine(citizen));
        // Moving game time back 100,000 still lets the citizen speak, so a cooldown stamp from
        // later on does not block it.
        world.level.setGameTime(world.level.getGameTime() - 100_000);
        assertNotNull(world.ambientLine(citizen), "another world, earlier in game time");
    }

    @Test
    void theLineFitsTheCitizensSituation() {
        // Each condition is set, checked and cleared before the next one, so only one situation
        // holds at each call.
        world.colony.getRaiderManager().setRaided(true);
        says("danger");
        world.colony.getRaiderManager().setRaided(false);
        final Zombie zombie = new Zombie(EntityType.ZOMBIE, world.level);
        // The zombie at x 9.5 is 6 blocks from the citizen, close enough to cause a danger line
        // without any raid.
        zombie.setPos(9.5, 64, 0.5);
        world.level.addFreshEntity(zombie);
        says("danger");
        zombie.discard();
        data.getCitizenDiseaseHandler().setDisease(flu());
        says("sick");
        data.getCitizenDiseaseHandler().cure();
        data.getCitizenMournHandler().addDeceasedCitizen("Bob");
        data.getCitizenMournHandler().setMourning(true);
        says("unhappy");
        data.getCitizenMournHandler().setMourning(false);
        data.setAsleep(true);
        says("gotobed");
        data.setAsleep(false);
        // A saturation of 2.0 gives the low-saturation line; it is reset to 50.0 so hunger does
        // not mask the lines that follow.
        data.setSaturation(2.0);
        says("lowsaturation");
        data.setSaturation(50.0);

        world.level.setRaining(true);
        saysAtTimes("badweather_01");
        world.level.setRaining(false);
        data.setHomeBuilding(world.home(new BlockPos(3, 64, 6), 1));
        saysAtTimes("badhousing_02");
        data.setHomeBuilding(null);
        data.setJob(new JobKnight(data));
        // Day time 6000 is set so that the guard's job line can come up.
        world.level.setDayTime(6000);
        saysAtTimes("job_guard_01");
    }

    @Test
    void anEventSoundBecomesTheCitizensLineByTheEventsChance() {
        // With a chance of 0.0, the event makes no line, no bubble and no server sound at all.
        SoundUtils.playSoundAtCitizenWith(world.level, citizen.blockPosition(), EventType.SATURATION_HIGH, data, 0.0, 1.0);
        assertNull(ClientSpeechBubbleCache.getActiveBubble(citizen.getId()));
        assertTrue(world.level.getPlayedSounds().isEmpty());

        // The count taken before the call lets lastSoundSince find only the sound this call plays.
        final int played = Minecraft.getInstance().getSoundManager().getPlayed().size();
        SoundUtils.playSoundAtCitizenWith(world.level, citizen.blockPosition(), EventType.SATURATION_HIGH, data, 100.0, 1.0);
        assertTrue(CitizenLifeWorld.lastSoundSince(played).matches("voice\\.male1\\.highsaturation_0[12]"));
        assertTrue(world.level.getPlayedSounds().isEmpty());

        Host.config("citizenCommon.enableContextReactiveVoicelines", false);
        SoundUtils.playSoundAtCitizenWith(world.level, citizen.blockPosition(), EventType.SATURATION_HIGH, data, 100.0, 1.0);
        assertEquals("minecolonies:citizen.male.saturation_high", world.level.getPlayedSounds().getLast().sound().getLocation().toString());
    }

    @Test
    void customTemplatesAreSpokenWithTheirPlaceholdersFilled() {
        // One template uses the colon form with the context; the other uses the pipe form and is
        // limited to the farmer job, so a cook must never say it.
        Host.config("citizenCommon.customVoicelineTemplates", List.of(
                "sick_or_injured:{citizen}, {job} at the {building} of {colony}, greets {player} this {time} in the {weather}.",
                "SICK_OR_INJURED|farmer|Only for farmers."));
        data.setJob(new JobCook(data));
        data.setWorkBuilding(world.building(new BuildingCook(world.colony, new BlockPos(3, 64, 8)), 2));
        data.getCitizenDiseaseHandler().setDisease(flu());
        world.level.setDayTime(7000);

        // Each placeholder gets its value: {job} becomes Cook, {building} Cook, {colony}
        // Riverside, and {player} Mayor, the nearby player. Day time 7000 gives afternoon, and no
        // rain gives clear sky.
        final String expected = data.getName() + ", Cook at the Cook of Riverside, greets Mayor this afternoon in the clear sky.";
        final Set<String> heard = new HashSet<>();
        // The template competes with the built-in sick lines, so up to 40 lines are tried before
        // giving up.
        for (int i = 0; i < 40 && !heard.contains(expected); i++) {
            world.later(30);
            world.ambientLine(citizen);
            heard.add(ClientSpeechBubbleCache.getActiveBubble(citizen.getId()).text());
        }
        assertTrue(heard.contains(expected), heard.toString());
        assertFalse(heard.contains("Only for farmers."));
    }

    @Test
    @SuppressWarnings("unchecked")
    void everyClipTheEngineCanSendIsADefinedSound() throws ReflectiveOperationException {
        // The engine's private static tables are read by reflection, so get(null) needs no
        // instance.
        final Field events = CitizenVoiceEngine.class.getDeclaredField("EVENT_CLIP_TEXTS");
        final Field jobs = CitizenVoiceEngine.class.getDeclaredField("JOB_FAMILY_CLIP_TEXTS");
        events.setAccessible(true);
        jobs.setAccessible(true);
        final Set<String> keys = new HashSet<>();
        for (final String voice : List.of("male", "female")) {
            for (int profile = 0; profile < 4; profile++) {
                final String prefix = "voice." + voice + (profile + 1) + ".";
                for (final Map.Entry<String, List<String>> event : ((Map<String, List<String>>) events.get(null)).entrySet()) {
                    // Profile p uses the event's texts at indices 2p and 2p + 1, and a variant is
                    // added only if its index exists. With 4 texts, for example, profiles 0 and 1
                    // get both variants, and profiles 2 and 3 get none.
                    for (int variant = 1; variant <= 2 && profile * 2 + variant - 1 < event.getValue().size(); variant++) {
                        keys.add(prefix + event.getKey() + "_0" + variant);
                    }
                }
                for (final Map.Entry<String, List<String>> family : ((Map<String, List<String>>) jobs.get(null)).entrySet()) {
                    // A job family gives each profile one clip, _01, but only if the family has a
                    // text at that profile's index.
                    if (profile < family.getValue().size()) {
                        keys.add(prefix + "job_" + family.getKey() + "_01");
                    }
                }
            }
        }
        // The keys are collected into a set, so 376 is the number of distinct clips over both
        // voices and four profiles, and each one must be defined under the seltenex namespace.
        assertEquals(376, keys.size());
        for (final String key : keys) {
            assertTrue(SoundManager.isDefined(ResourceLocation.fromNamespaceAndPath("seltenex", key)), key);
        }
    }
}
