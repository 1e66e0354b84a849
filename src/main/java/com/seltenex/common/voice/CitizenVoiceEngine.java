/*
 * Turns MineColonies citizen sound calls into voice lines chosen from the citizen's current
 * situation. handlePlayRandomSound and handleDirectSoundAtCitizen each check the config, a random
 * roll, a player in range and the cooldown maps, then call evaluateSituation and
 * dispatchAudioAndSpeechBubble. evaluateSituation ranks the citizen's state into one
 * CitizenVoiceContext. dispatchAudioAndSpeechBubble asks selectSynchronizedVoiceLine for a sound
 * key and matching text and sends both in a CitizenVoicelinePayload to nearby players. Candidates
 * come from the fixed event and job-family tables, indexed by the citizen's effective voice
 * profile, plus config templates with placeholders filled in. The three static ConcurrentHashMaps
 * hold per-citizen and per-chunk last-spoke ticks and each citizen's last chosen candidate index,
 * shared by every level and every call.
 */
package com.seltenex.common.voice;

import com.seltenex.config.SelteNexConfig;
import com.seltenex.config.CitizenCommonConfig;
import com.seltenex.network.CitizenVoicelinePayload;
import com.minecolonies.api.colony.ICitizenData;
import com.minecolonies.api.colony.ICivilianData;
import com.minecolonies.api.colony.IColony;
import com.minecolonies.api.colony.buildings.IBuilding;
import com.minecolonies.api.colony.jobs.IJob;
import com.minecolonies.api.entity.citizen.AbstractCivilianEntity;
import com.minecolonies.api.entity.citizen.AbstractEntityCitizen;
import com.minecolonies.api.sounds.EventType;
import com.minecolonies.core.colony.jobs.AbstractJobGuard;
import com.minecolonies.core.entity.ai.workers.AbstractEntityAIBasic;
import com.minecolonies.core.entity.citizen.EntityCitizen;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.network.PacketDistributor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Voice selection and synchronized spoken-text engine for MineColonies settlers.
 * <p>
 * Looks at the citizen's current state, such as worker and citizen AI states, combat status, weather, sleep,
 * nearby hostiles, home level, nearby citizens and job, picks a matching voice line for the citizen's voice
 * profile and sends its sound event key and speech-bubble text to nearby players.
 * </p>
 */
public final class CitizenVoiceEngine {

    /** Last tick each citizen spoke, keyed by colony id and citizen id. */
    private static final Map<Long, Long> CITIZEN_LAST_SPOKE_TICK = new ConcurrentHashMap<>();

    /** Last tick anyone spoke in an area, keyed by chunk coordinates. */
    private static final Map<Long, Long> AREA_LAST_SPOKE_TICK = new ConcurrentHashMap<>();

    /** Last chosen candidate index per citizen (colony id and citizen id), used to avoid immediate repetition. */
    private static final Map<Long, Integer> CITIZEN_LAST_TEMPLATE_IDX = new ConcurrentHashMap<>();

    /**
     * Per-thread flag read by isInternalSoundDispatch. While it holds TRUE on the calling thread,
     * handleDirectSoundAtCitizen returns false at once, with no roll, no cooldown and no packet.
     * withInitial makes every thread start at FALSE.
     */
    private static final ThreadLocal<Boolean> INTERNAL_SOUND_DISPATCH = ThreadLocal.withInitial(() -> Boolean.FALSE);

    /**
     * Maps each event ID to a list of 8 voicelines. The index is {@code profileIdx * 2 + (variant - 1)}:
     * - [0], [1] = profile index 0, variants 1 and 2
     * - [2], [3] = profile index 1, variants 1 and 2
     * - [4], [5] = profile index 2, variants 1 and 2
     * - [6], [7] = profile index 3, variants 1 and 2
     */
    private static final Map<String, List<String>> EVENT_CLIP_TEXTS = Map.ofEntries(
        Map.entry("danger", List.of(
            // Profile 0
            "Raiders in the colony! Everyone get inside and lock the doors, now!",
            "We're under attack! Stay alert—get behind the Guards immediately!",
            // Profile 1
            "Hostiles spotted right outside! Sound the alarm, hurry!",
            "Monsters are closing in on the perimeter! Guards, to the front!",
            // Profile 2
            "To arms! Don't let those raiders breach our defenses!",
            "Watch out! There's fighting breaking out right near the workshops!",
            // Profile 3
            "Drop your tools and run for cover! The colony is under attack!",
            "Hold the line! Keep those hostiles away from the town center!"
        )),
        Map.entry("gotobed", List.of(
            "Ugh, what a long shift... time to finally head home and get some sleep.",
            "The sun's down and my feet are aching... heading off to bed.",
            "Barely keeping my eyes open... my bed is definitely calling my name.",
            "Exhausted from head to toe... goodnight, everyone.",
            "Locking up the workshop for the night... time for some well-earned rest.",
            "The night watch belongs to the Guards now... I'm finally off to sleep.",
            "Stars are out and I'm completely worn out... see you all tomorrow.",
            "Time to hang up my tools and call it a night..."
        )),
        Map.entry("badweather", List.of(
            "Brrr! Working out in this freezing rain is soaking my clothes right through!",
            "Ugh, looks like these storm clouds aren't letting up anytime soon!",
            "My boots are squelching in the cold mud with every single step...",
            "At least the Farmer's crops will love this rain, even if I'm freezing out here!",
            "Did you hear that thunder?! Hope our rooftops hold up against this storm!",
            "Cold water's dripping right down my collar—what a miserable downpour!",
            "Careful on the paths, everyone! The cobblestones are super slick from the rain!",
            "Shivering out here... a hot bowl of soup by the fire can't come soon enough!"
        )),
        Map.entry("lowsaturation", List.of(
            "Ugh, my stomach is growling so loud... I really need a hot meal at the Restaurant.",
            "Hours of hard labor really drains you... I'm starving.",
            "Can't focus on an empty stomach anymore... heading off to find some food.",
            "I'm so hungry I could eat a whole loaf of bread right about now...",
            "My arms are feeling shaky from hunger... time to grab a bite to eat.",
            "Been working non-stop without a break... really need to refuel soon.",
            "Hope the Cook still has something warm simmering on the stove...",
            "A starving worker is a clumsy worker... better go eat before I drop."
        )),
        Map.entry("highsaturation", List.of(
            "Ahh, nothing beats a warm, hearty meal after a long shift!",
            "Compliments to the Cook! That hot meal really hit the spot!",
            "Well fed and full of energy again—ready to get right back to work!",
            "Now that was delicious! The food in our colony keeps getting better and better!",
            "A full belly and a warm drink—makes the whole workday fly right by!",
            "Whoever baked the bread today deserves a medal! I feel great!",
            "That rich stew warmed me right up! Back to my duties with a smile!",
            "Fully recharged and feeling fantastic! Ready for the next task!"
        )),
        Map.entry("badhousing", List.of(
            "Sigh... my residence is getting so cramped. Hopefully the Builder upgrades it soon.",
            "A slightly bigger house would make resting after a hard shift much nicer...",
            "It's a humble roof over my head, though a proper upgrade wouldn't hurt.",
            "The floorboards creak and there's a cold draft by the door... wish it were cozier.",
            "Could really use a little more room and a softer bed at home...",
            "Our little cottage is really showing its age compared to the rest of town.",
            "Maybe once the Builders finish their current project, they can fix up our street...",
            "Hoping the Mayor puts in a work order to expand our cramped house soon."
        )),
        Map.entry("goodhousing", List.of(
            "It feels wonderful having such a spacious, comfortable home to return to!",
            "Our residences have improved so much—living in this colony is a true joy!",
            "Home sweet home! A cozy, warm house makes all the hard work worthwhile!",
            "Warm hearth, sturdy walls, and a dry roof—the Builders truly outdid themselves!",
            "Having a proper bedroom and fine furniture makes resting feel amazing!",
            "Just look at the craftsmanship on our houses now! The colony looks incredible!",
            "My home is so cozy and inviting, I almost don't want to leave in the morning!",
            "Clean floors, warm lantern light, and plenty of space—couldn't ask for a better home!"
        )),
        Map.entry("greeting", List.of(
            "Hello there! Everything at the workshop is coming along wonderfully today!",
            "Hey! Always so glad to see you checking in on our colony!",
            "Good day to you! Just tending to my duties and keeping things running smoothly!",
            "Welcome back! Let me know if you need anything at all from my hut!",
            "Great to see you out and about! The colony is thriving under your leadership!",
            "Hello, my friend! Hope your travels outside the colony have been safe!",
            "At your service! Proud to do my part for the town today!",
            "What a fine day, isn't it? Everything's shipshape over here!"
        )),
        Map.entry("farewell", List.of(
            "Safe travels out there! We'll keep the colony running strong while you're away!",
            "Take care of yourself! See you next time you stop by our district!",
            "Until next time! I'll get right back to my tasks!",
            "Watch your step out in the wilds—come back to us safe and sound!",
            "Good luck on your journey! We've got everything covered here in town!",
            "See you later! Have a wonderful rest of your day!",
            "Farewell for now! Don't be a stranger!",
            "Back to the craft for me—catch you later, friend!"
        )),
        Map.entry("missingequipment", List.of(
            "Tsk, stuck waiting on fresh supplies before I can continue my work here!",
            "I'm completely stalled without the right tools at my workbench right now!",
            "Come on, where is that Courier? We urgently need those materials from the Warehouse!",
            "Can't do proper work bare-handed! I've put in an urgent request for new gear!",
            "Everything's prepped, but I'm missing the equipment to actually finish the job!",
            "Checked the storage racks twice, and we're totally out of stock! How frustrating!",
            "My old tool finally snapped in half... standing by until a replacement arrives!",
            "Hands are tied until the next delivery gets here—we're out of materials!"
        )),
        Map.entry("happy", List.of(
            "Haha, what a wonderful day! Just taking a moment to enjoy the lively atmosphere!",
            "It's honestly so inspiring to see how much our town has grown and prospered!",
            "Life in this colony treats us so well—great friends and a real community!",
            "Just stretching my legs with a big smile—our town looks better every single day!",
            "You can really feel the pride and joy everyone takes in our colony!",
            "Moments like this make all the busy shifts at the workshop completely worth it!",
            "Looking around at our bustling streets... we've built something truly special here!",
            "Morale is sky-high today! Can't help but smile seeing everyone thriving!"
        )),
        Map.entry("unhappy", List.of(
            "Sigh... it's been a really rough few days lately... hope things look up soon.",
            "Feeling so worn down and heavy-hearted today... but I'll try to keep going.",
            "Could really use a little bit of good news around town for a change...",
            "Everything feels twice as hard today... my spirits are pretty low.",
            "Still carrying a heavy heart after what we've been through... rest in peace, old friend.",
            "Things have been so stressful lately... just praying for quieter, happier days ahead.",
            "Barely have the heart to focus today... the colony feels so somber.",
            "Hoping tomorrow brings a little warmth back, because today has been tough..."
        )),
        Map.entry("sick", List.of(
            "Ugh... feeling so feverish all morning... I really need to see the Healer at the Hospital.",
            "My head is spinning and I'm burning up... hope the Hospital has the medicine I need.",
            "Can't stop coughing today... my chest hurts, I shouldn't push myself too hard.",
            "Shivering with this awful chill... off to the Hospital before I collapse.",
            "My throat feels like sandpaper and my knees are weak... Healer, please help...",
            "Every single step feels like lead today... definitely caught a nasty fever.",
            "Better get to a Hospital bed quickly before I pass this sickness to anyone else...",
            "Not feeling like myself at all... dizzy, weak, and in need of a cure."
        )),
        Map.entry("interaction", List.of(
            "Hey there, neighbor! Always great seeing a friendly face—let's catch up at the Tavern later!",
            "Good to see the Guards patrolling our street! Makes working here feel so much safer!",
            "Sector is all clear, friends! You can all focus on your craft in complete peace!",
            "How's your shift going today? Save me a seat at the dining hall later!",
            "Thanks for keeping watch over us, Guard! The whole neighborhood appreciates you!",
            "Working alongside good friends like you is the best part of living in this colony!",
            "Patrol check complete! Not a single monster getting near our workshops today!",
            "Appreciate the help, neighbor! Together we keep this town running strong!"
        )),
        Map.entry("success", List.of(
            "Yes! Another task finished cleanly! Look at that craftsmanship!",
            "Haha, nailed it! Today's work is turning out better than ever!",
            "Checking off one job after another—what an awesome, productive shift!",
            "That's how a master artisan does it! Another batch completed for the colony!",
            "Nothing more satisfying than seeing a hard day's work pay off this well!",
            "Right on target! Output at the workshop is booming today!",
            "That came together beautifully! Bring on the next work order!",
            "Boom! Another milestone finished for our growing town!"
        )),
        Map.entry("general", List.of(
            "Fresh air and a busy workshop—ready to make today count for the colony!",
            "Keeping a steady rhythm and doing my part to help our town flourish!",
            "Let's see what's next on the workboard—plenty of good work ahead!",
            "Focused and in the zone! Everything at the hut is running smoothly!",
            "Step by step, keeping the colony's production humming right along!",
            "Always something exciting being built or crafted around town!",
            "Checking the supplies and diving right into the next task!",
            "Proud to ply my trade here—let's keep the momentum going!"
        )),
        Map.entry("noise", List.of(
            "Hmm, let's see how this lines up...",
            "Right then, steady does it...",
            "Almost got it... just a little further.",
            "Let's double-check that measurement real quick.",
            "One careful step at a time...",
            "Aha, looking good so far!",
            "Alright, what's next on the workbench?",
            "There we go—fits right into place!"
        ))
    );

    /**
     * Job-family-specific voicelines, one per voice profile index (0 through 3).
     */
    private static final Map<String, List<String>> JOB_FAMILY_CLIP_TEXTS = Map.ofEntries(
        Map.entry("builder", List.of(
            "Measuring twice and placing once—this new structure is really taking shape!",
            "Brick by brick and beam by beam, another grand project for the colony comes together!",
            "Checking the blueprints again—wait until the Mayor sees this building finished!",
            "Laying solid foundations and raising the walls! A Builder's pride stands for generations!"
        )),
        Map.entry("farmer", List.of(
            "The soil looks rich and fertile today—this harvest is going to fill the Warehouse to the brim!",
            "Tending the fields and planting fresh seeds while the sun shines bright!",
            "Look at those golden crops! Nobody in our colony is going hungry on my watch!",
            "Fresh produce straight from our fields to the kitchen—what a bountiful season!"
        )),
        Map.entry("miner", List.of(
            "The rock strata down here are tough, but striking a rich ore vein makes every swing worth it!",
            "Reinforcing the shaft timbers and digging deeper—plenty of iron and coal coming up today!",
            "Placing fresh torches along the tunnel and hauling up treasure from the deep!",
            "Listen to the ring of my pickaxe—there's a rich seam of ore right behind this rock!"
        )),
        Map.entry("lumberjack", List.of(
            "Timber! Watch your step—another tall trunk coming down cleanly for the Sawmill!",
            "Felling mature timber and replanting saplings so our forest stays green and lush!",
            "Freshly cut logs stacked high and ready for our Builders and Carpenters!",
            "Nothing beats the crisp rhythm of a sharp axe out in the woods!"
        )),
        Map.entry("deliveryman", List.of(
            "Special delivery coming through! Keeping supplies flowing fast between the Warehouse and huts!",
            "My pack is full and my boots are flying—half the town is counting on this delivery!",
            "Sorting crates and running batches across town! Logistics is the heartbeat of the colony!",
            "Fast feet and optimized routes! Another round of high-priority deliveries done!"
        )),
        Map.entry("cook", List.of(
            "The ovens are blazing hot and delicious meals are simmering in the kitchen!",
            "Kneading fresh dough and roasting meat—come on in while the food is piping hot!",
            "Keeping the dining tables stocked so every worker in town leaves with a full belly!",
            "Smells incredible in the kitchen today—just added the secret seasoning!"
        )),
        Map.entry("healer", List.of(
            "Checking on my patients and preparing fresh herbal remedies here at the Hospital!",
            "Clean bandages, soothing tonics, and a caring hand—nobody stays sick for long on my watch!",
            "Crushing medicinal herbs in the mortar so we're ready for any illness or injury!",
            "A healthy colony is a happy colony—everyone's recovery is right on track!"
        )),
        Map.entry("researcher", List.of(
            "Eureka! Cross-referencing these ancient scrolls—we're on the verge of a major breakthrough!",
            "Every chapter studied at the University unlocks powerful new knowledge for our people!",
            "Dipping my quill and documenting a brand-new discovery for the colony!",
            "Knowledge is power! Our research today will make the entire town stronger tomorrow!"
        )),
        Map.entry("enchanter", List.of(
            "Channeling pure arcane mana into fresh tomes—feel how strongly the altar resonates!",
            "Inscribing glowing runes of protection and efficiency for our colony's workers!",
            "Careful with the lapis and ancient syllables—binding powerful magic into this book!",
            "The mystic energy in the tower is humming today—another enchanted tome complete!"
        )),
        Map.entry("blacksmith", List.of(
            "Strike while the iron is glowing red-hot! Forging the finest tools and armor in the land!",
            "The ring of the anvil and the hiss of quenched steel—that's music to a Blacksmith's ears!",
            "Stoking the roaring blast furnaces to turn raw ore into gleaming metal ingots!",
            "Tempering blades and hammering plate armor so our Guards are unstoppable!"
        )),
        Map.entry("carpenter", List.of(
            "Sawdust in the air and the buzz of the blade—turning rough logs into precision planks!",
            "Chiseling fine stone bricks and cutting timber frames for our colony's grand projects!",
            "Mixing and curing rock-solid batches of concrete and masonry for the Builders!",
            "Steady hands and fine craftsmanship—every joint and block fits together like clockwork!"
        )),
        Map.entry("herder", List.of(
            "The animals in the pens are healthy, calm, and thriving under our care today!",
            "Fresh milk, thick wool, golden honeycombs, and eggs—our pastures are overflowing!",
            "Gentle puff of smoke for the beehives and fresh wheat in the troughs—livestock work is a joy!",
            "Reeling in fresh fish and tending the herds to keep our colony's larders full!"
        )),
        Map.entry("guard", List.of(
            "Eyes sharp, shield high, blade ready—keeping my assigned patrol sector locked down!",
            "Scanning the horizon along my patrol route! No monsters or raiders getting past me!",
            "Standing vigilant watch so every citizen in our colony can work and live in peace!",
            "Spreading our patrol coverage across every street—this district is safe under my watch!"
        ))
    );

    /**
     * Maps MineColonies job registry keys to their job family category.
     */
    private static final Map<String, String> ROLE_TO_JOB_FAMILY = Map.ofEntries(
        // Archer / Combat family -> guard clips
        Map.entry("archertraining", "guard"),
        Map.entry("cavalry", "guard"),
        Map.entry("combattraining", "guard"),
        Map.entry("druid", "guard"),
        Map.entry("knight", "guard"),
        Map.entry("ranger", "guard"),
        // Cook/Food family -> cook clips
        Map.entry("baker", "cook"),
        Map.entry("chef", "cook"),
        Map.entry("cook", "cook"),
        Map.entry("cookassistant", "cook"),
        // Farmer family -> farmer clips
        Map.entry("composter", "farmer"),
        Map.entry("florist", "farmer"),
        Map.entry("planter", "farmer"),
        Map.entry("farmer", "farmer"),
        // Stonemason/Carpenter family -> carpenter clips
        Map.entry("concretemixer", "carpenter"),
        Map.entry("crusher", "carpenter"),
        Map.entry("fletcher", "carpenter"),
        Map.entry("mechanic", "carpenter"),
        Map.entry("sawmill", "carpenter"),
        Map.entry("sifter", "carpenter"),
        Map.entry("stonemason", "carpenter"),
        Map.entry("dyer", "carpenter"),
        // Blacksmith family -> blacksmith clips
        Map.entry("blacksmith", "blacksmith"),
        Map.entry("smelter", "blacksmith"),
        Map.entry("stonesmeltery", "blacksmith"),
        Map.entry("glassblower", "blacksmith"),
        // Miner family -> miner clips
        Map.entry("miner", "miner"),
        Map.entry("quarrier", "miner"),
        Map.entry("netherworker", "miner"),
        // Herder family -> herder clips
        Map.entry("beekeeper", "herder"),
        Map.entry("chickenherder", "herder"),
        Map.entry("cowboy", "herder"),
        Map.entry("fisherman", "herder"),
        Map.entry("rabbitherder", "herder"),
        Map.entry("shepherd", "herder"),
        Map.entry("stablemaster", "herder"),
        Map.entry("swineherder", "herder"),
        // Logistics family -> deliveryman clips
        Map.entry("deliveryman", "deliveryman"),
        // Knowledge family -> researcher / healer
        Map.entry("pupil", "researcher"),
        Map.entry("teacher", "researcher"),
        Map.entry("student", "researcher"),
        Map.entry("researcher", "researcher"),
        Map.entry("healer", "healer"),
        // Lumberjack, Enchanter, Builder families
        Map.entry("lumberjack", "lumberjack"),
        Map.entry("enchanter", "enchanter"),
        Map.entry("builder", "builder")
    );

    /**
     * Allowlist mapping job registry keys to the voice profiles (0, 1, 2, 3) that may use the job family clip.
     * Jobs not listed allow every profile.
     */
    private static final Map<String, Set<Integer>> ROLE_ALLOWED_JOB_PROFILES = Map.ofEntries(
        // Specialized jobs
        Map.entry("composter", Set.of(0)),
        Map.entry("florist", Set.of(0, 1)),
        Map.entry("netherworker", Set.of(2)),
        Map.entry("pupil", Set.of(2, 3)),
        Map.entry("student", Set.of(2, 3)),
        Map.entry("teacher", Set.of(2, 3)),
        Map.entry("smelter", Set.of(2)),
        Map.entry("stonesmeltery", Set.of(2)),
        Map.entry("glassblower", Set.of(2)),
        // Role rotations for shared job families
        Map.entry("sawmill", Set.of(0, 1, 3)),
        Map.entry("stonemason", Set.of(1, 2, 3)),
        Map.entry("concretemixer", Set.of(2, 3)),
        Map.entry("fletcher", Set.of(0, 3)),
        Map.entry("mechanic", Set.of(3)),
        Map.entry("dyer", Set.of(3)),
        Map.entry("crusher", Set.of(3)),
        Map.entry("sifter", Set.of(3)),
        Map.entry("beekeeper", Set.of(1, 2)),
        Map.entry("cowboy", Set.of(0, 1, 2)),
        Map.entry("shepherd", Set.of(0, 1, 2)),
        Map.entry("chickenherder", Set.of(0, 1, 2)),
        Map.entry("swineherder", Set.of(0, 2)),
        Map.entry("rabbitherder", Set.of(0, 2)),
        Map.entry("stablemaster", Set.of(0, 2)),
        Map.entry("fisherman", Set.of(3))
    );

    /**
     * The class has only static members; the private constructor keeps instances from being
     * created.
     */
    private CitizenVoiceEngine() {}

    public static boolean isInternalSoundDispatch() {
        // Comparing with Boolean.TRUE.equals means a null value reads as false as well as FALSE
        // does.
        return Boolean.TRUE.equals(INTERNAL_SOUND_DISPATCH.get());
    }

    /**
     * Handles a citizen's random ambient sound.
     *
     * @param world the active server level
     * @param pos the position of the citizen
     * @param citizen the citizen data
     * @return true if the sound was handled here
     */
    public static boolean handlePlayRandomSound(@Nullable final Level world, @Nullable final BlockPos pos, @Nullable final ICitizenData citizen) {
        final CitizenCommonConfig cfg = SelteNexConfig.CITIZEN_COMMON;
        // Returns false, meaning not handled, when context voicelines are switched off or any
        // argument is null. The config flag is read first, so a disabled feature exits before the
        // null checks.
        if (!cfg.enableContextReactiveVoicelines.get() || world == null || pos == null || citizen == null) {
            return false;
        }

        // Only a server level can read game time, roll and send packets, and the colony supplies
        // the close-subscriber list below. A client level or a citizen without a colony is
        // therefore also reported as not handled.
        if (!(world instanceof ServerLevel serverLevel) || citizen.getColony() == null) {
            return false;
        }

        // 8.5% chance to speak on each random sound call
        if (serverLevel.random.nextFloat() >= 0.085f) {
            // From here on every exit returns true, even when nothing is spoken. A roll of 0.085
            // or above, about 91.5 percent of calls, ends here with the sound still counted as
            // handled.
            return true;
        }

        // Distance limit
        final int maxRange = Math.max(8, Math.min(64, cfg.voicelineMaxRangeBlocks.get()));
        // The configured range is clamped to 8 through 64 blocks and squared, so it can be
        // compared with squared distances without a square root. A config of 100 gives 64 blocks
        // and a limit of 4096; a config of 4 gives 8 blocks and 64.
        final double maxRangeSqr = (double) maxRange * maxRange;
        // Starts with no player and the largest double as distance, so the first subscriber in
        // range always replaces it.
        Player nearestPlayer = null;
        double nearestPlayerDistSqr = Double.MAX_VALUE;

        // Find the nearest colony subscriber within range of the citizen's position
        for (Player subscriber : citizen.getColony().getPackageManager().getCloseSubscribers()) {
            // distSqr works between block positions, so this is a whole-block squared distance
            // from the citizen's block.
            double distSqr = subscriber.blockPosition().distSqr(pos);
            // The strict less-than keeps the first subscriber found when two are equally close.
            if (distSqr <= maxRangeSqr && distSqr < nearestPlayerDistSqr) {
                nearestPlayerDistSqr = distSqr;
                nearestPlayer = subscriber;
            }
        }

        // No colony subscriber in range means nobody would hear the line, so nothing is spoken and
        // no cooldown is used up.
        if (nearestPlayer == null) {
            return true;
        }

        // Evaluate cooldowns
        long nowTick = serverLevel.getGameTime();
        // A rejected call records nothing. A passing call records both the citizen tick and the
        // chunk tick before any line is chosen, so the cooldown is spent even if dispatch later
        // has nothing to send. A null hint below means only the citizen's own state picks the
        // context.
        if (!checkAndRecordCooldowns(citizen, pos, nowTick, false, false)) {
            return true;
        }

        // Resolve context from citizen status
        ResolvedVoiceSituation situation = evaluateSituation(serverLevel, pos, citizen, nearestPlayer, nearestPlayerDistSqr, null);

        // Dispatch audio
        dispatchAudioAndSpeechBubble(serverLevel, pos, citizen, situation, null);
        // True is returned whether or not dispatch found something to say.
        return true;
    }

    /**
     * Handles a MineColonies event sound played at a citizen.
     *
     * @param world the active server level
     * @param pos the position of the citizen
     * @param eventType the targeted MineColonies event
     * @param civilian the citizen data
     * @param chance percent chance to proceed
     * @param volume target max audio volume (unused)
     * @return true if the sound was handled here
     */
    public static boolean handleDirectSoundAtCitizen(@Nullable final Level world, @Nullable final BlockPos pos, @Nullable final EventType eventType,
        @Nullable final ICivilianData civilian, final double chance, final double volume) {
        // Checked before anything else, so while the thread flag is set the call reports not
        // handled and uses no roll or cooldown.
        if (isInternalSoundDispatch()) {
            return false;
        }

        // Needs a server level, a position, an event, and civilian data that is an ICitizenData.
        // The pattern variables bind serverLevel and citizen for the rest of the method, and any
        // other civilian kind is left unhandled.
        if (!(world instanceof ServerLevel serverLevel) || pos == null || eventType == null || !(civilian instanceof ICitizenData citizen)) {
            return false;
        }

        final CitizenCommonConfig cfg = SelteNexConfig.CITIZEN_COMMON;
        // Unlike handlePlayRandomSound, the feature flag is read only after the argument checks; a
        // disabled feature still returns false.
        if (!cfg.enableContextReactiveVoicelines.get()) {
            return false;
        }

        // Random chance gate check (no roll at 100% or more)
        if (chance <= 0.0 || (chance < 100.0 && serverLevel.random.nextDouble() * 100.0 >= chance)) {
            // A chance of 0 or below never speaks, and 100 or more always passes without a roll.
            // In between, a roll in [0, 100) must fall below the chance: with chance 25, a roll of
            // 30.0 stops here and one of 12.0 goes on. A stopped call still returns true.
            return true;
        }

        // Distance limit
        final int maxRange = Math.max(8, Math.min(64, cfg.voicelineMaxRangeBlocks.get()));
        // Unlike the random path, which looks only at colony subscribers, this asks the level for
        // its nearest player to the block centre within the clamped range.
        final Player nearestPlayer = serverLevel.getNearestPlayer(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, maxRange, false);
        // With no player in range, nothing is spoken, no cooldown is touched and the event still
        // counts as handled.
        if (nearestPlayer == null) {
            return true;
        }

        // Evaluate cooldowns
        final boolean isPlayerInteraction = chance >= 99.0 && eventType == EventType.INTERACTION;
        // An INTERACTION event at 99 percent chance or more takes the 40-tick player-interaction
        // cooldown. The same event at a lower chance only gets the direct-event cooldown.
        long nowTick = serverLevel.getGameTime();
        // Direct events skip the chunk check but still record the chunk tick, so they can hold
        // back random chatter in that chunk.
        if (!checkAndRecordCooldowns(citizen, pos, nowTick, true, isPlayerInteraction)) {
            return true;
        }

        // Resolve context using the MineColonies event as a hint
        double distSqr = nearestPlayer.blockPosition().distSqr(pos);
        // The squared distance is recomputed from block positions, so the greeting range in
        // evaluateSituation sees the same units as on the random path. The event type is passed as
        // the hint that steers the context.
        ResolvedVoiceSituation situation = evaluateSituation(serverLevel, pos, citizen, nearestPlayer, distSqr, eventType);

        // Dispatch
        dispatchAudioAndSpeechBubble(serverLevel, pos, citizen, situation, eventType);
        // The event is reported as handled even when dispatch finds nothing to send.
        return true;
    }

    /**
     * Evaluates and checks the per-citizen and spatial area rate-limits.
     *
     * @param citizen citizen to check
     * @param pos citizen position
     * @param nowTick current game tick
     * @param isDirectEvent true for direct event sounds (use 1/3 of citizen cooldown, skip area cooldown)
     * @param isPlayerInteraction true if invoked during direct player interaction (use 2 second cooldown)
     * @return true if successfully passed and recorded, false if still rate-limited
     */
    private static boolean checkAndRecordCooldowns(@NotNull final ICitizenData citizen, @NotNull final BlockPos pos, final long nowTick, final boolean isDirectEvent, final boolean isPlayerInteraction) {
        final CitizenCommonConfig cfg = SelteNexConfig.CITIZEN_COMMON;
        // Citizens whose colony is missing all share colony id 0 in the key.
        final int colonyId = citizen.getColony() != null ? citizen.getColony().getID() : 0;
        // Colony id fills the upper 32 bits and the citizen id, masked to its unsigned 32 bits,
        // fills the lower. Colony 3 and citizen 17 give 0x0000000300000011.
        // selectSynchronizedVoiceLine builds the key for CITIZEN_LAST_TEMPLATE_IDX the same way.
        final long citizenKey = ((long) colonyId << 32) | (citizen.getId() & 0xFFFFFFFFL);
        // The configured citizen cooldown is clamped to 5 through 600 seconds before being turned
        // into ticks at 20 per second.
        final int minCitizenSeconds = Math.max(5, Math.min(600, cfg.voicelineMinCitizenCooldownSeconds.get()));
        
        final long minCitizenTicks;
        // Player interaction is tested first because handleDirectSoundAtCitizen passes both flags
        // true for it, and its 40 ticks must win over the direct-event third.
        if (isPlayerInteraction) {
            minCitizenTicks = 40; // 2.0 second cooldown on player interaction
        } else if (isDirectEvent) {
            // With the config at 30 seconds, the full cooldown is 600 ticks and a direct event
            // waits 200. At 5 seconds, the full cooldown is 100 ticks, and the direct third,
            // rounded down to 33, is raised to the 60-tick floor.
            minCitizenTicks = Math.max(60, (minCitizenSeconds * 20L) / 3L); // 1/3 of base cooldown (min 3s)
        } else {
            minCitizenTicks = minCitizenSeconds * 20L; // full configured cooldown
        }

        // A citizen with no recorded tick always passes the citizen check, and so does one whose
        // tick lies ahead of now (recorded in another world with a later game time).
        final Long lastCitizenTick = CITIZEN_LAST_SPOKE_TICK.get(citizenKey);
        // A citizen who spoke at tick 1000 under a 600-tick cooldown is blocked through tick 1599
        // and may speak at 1600. Returning false here leaves both maps untouched.
        if (lastCitizenTick != null && nowTick >= lastCitizenTick && (nowTick - lastCitizenTick) < minCitizenTicks) {
            return false; // Rate-limited by the citizen's own cooldown
        }

        // Area rate-limit per chunk (minimum wait-time between voicelines in the same chunk)
        // Skipped for direct events
        final int minAreaTicks = Math.max(0, Math.min(1200, cfg.voicelineMinAreaCooldownTicks.get()));
        // The chunk x (block x shifted right by 4) goes in the upper 32 bits and the chunk z,
        // masked to 32 bits, in the lower. & binds tighter than ^, and the shifted x has no low
        // bits, so the XOR acts as an OR. Block x 35, z -1 gives chunk 2, -1 and key
        // 0x00000002FFFFFFFF.
        final long areaKey = ((long) (pos.getX() >> 4) << 32) ^ (pos.getZ() >> 4) & 0xFFFFFFFFL;
        // The area cooldown is clamped to 0 through 1200 ticks, and 0 turns the chunk check off.
        // Direct events never check it.
        if (!isDirectEvent && minAreaTicks > 0) {
            final Long lastAreaTick = AREA_LAST_SPOKE_TICK.get(areaKey);
            // Same rule as the citizen check: a chunk tick ahead of now is ignored; otherwise, any
            // line spoken in this chunk within minAreaTicks blocks this one.
            if (lastAreaTick != null && nowTick >= lastAreaTick && (nowTick - lastAreaTick) < minAreaTicks) {
                return false; // Another voiceline was spoken in this chunk too recently
            }
        }

        // Record both cooldowns
        CITIZEN_LAST_SPOKE_TICK.put(citizenKey, nowTick);
        // Both ticks are written only after both checks pass. A call blocked by the chunk check
        // therefore does not restart the citizen's own cooldown.
        AREA_LAST_SPOKE_TICK.put(areaKey, nowTick);
        return true;
    }

    /**
     * Evaluates multiple metrics (combat, sickness, sleep, saturation, work status, home level, time of day)
     * to compose the most fitting situation.
     */
    @NotNull
    private static ResolvedVoiceSituation evaluateSituation(@NotNull final ServerLevel world, @NotNull final BlockPos pos,
        @NotNull final ICitizenData citizen, @NotNull final Player nearestPlayer, final double nearestPlayerDistSqr,
        @Nullable final EventType explicitEventHint) {
        final IColony colony = citizen.getColony();
        // The entity is absent when the citizen is not loaded. The hostile, line-of-sight and
        // nearby-citizen checks below then come out false or empty.
        final AbstractEntityCitizen entity = citizen.getEntity().orElse(null);
        final IJob<?> job = citizen.getJob();
        // Guard status comes from the job's class, so every AbstractJobGuard subclass counts as a
        // guard.
        final boolean isGuard = job instanceof AbstractJobGuard;

        // 1. Highest priority: combat, danger and fleeing
        final String citizenState = entity instanceof EntityCitizen ec && (ec.getCitizenAI() != null && ec.getCitizenAI().getState() != null) ? ec.getCitizenAI().getState().toString() : "";
        // Both AI states are turned into strings and tested below by substring, so any state name
        // containing FLEE, ATTACK, SICK, EAT or LEISURE matches. When an AI or its state is
        // missing, the string is empty. An empty string matches no substring and makes the
        // worker-state part of the job-work test false.
        final String workerState = job != null && job.getWorkerAI() instanceof AbstractEntityAIBasic<?, ?> ai && ai.getState() != null ? ai.getState().toString() : "";

        // A raid anywhere in the colony counts as danger for every citizen, however far from the
        // fighting.
        boolean raidActive = colony != null && colony.getRaiderManager() != null && colony.getRaiderManager().isRaided();
        // Hostiles count only if they are Enemy instances, alive and in the citizen's line of
        // sight. The search box is the citizen's block grown by 14 blocks sideways and 3.5 up and
        // down, about 29 by 8 by 29 blocks.
        boolean hostilesVisibleNearby = entity != null && !world.getEntitiesOfClass(LivingEntity.class, new AABB(pos).inflate(14.0, 3.5, 14.0), e -> e instanceof Enemy && e.isAlive() && entity.hasLineOfSight(e)).isEmpty();

        // Checked before the general danger test, so a fleeing guard gets retreat lines even
        // during a raid.
        if (isGuard && workerState.contains("FLEE")) {
            return new ResolvedVoiceSituation(CitizenVoiceContext.GUARD_RETREAT, nearestPlayer, null, null);
        }

        // Any one signal, or a DANGER hint, gives combat lines. Guards and civilians get separate
        // contexts, which later pick different clip sets.
        if (raidActive || hostilesVisibleNearby || workerState.contains("ATTACK") || citizenState.contains("FLEE") || explicitEventHint == EventType.DANGER) {
            return new ResolvedVoiceSituation(isGuard ? CitizenVoiceContext.GUARD_COMBAT : CitizenVoiceContext.RAID_COMBAT, nearestPlayer, null, null);
        }

        // 2. Sickness, Mourning, and Bedtime states
        boolean isSick = (citizen.getCitizenDiseaseHandler() != null && citizen.getCitizenDiseaseHandler().isSick()) || citizenState.contains("SICK") || workerState.contains("SICK");
        // Sickness counts from the disease handler or a SICK state name in either AI. It outranks
        // mourning, sleep and every hint except danger.
        if (isSick || explicitEventHint == EventType.SICKNESS) {
            return new ResolvedVoiceSituation(CitizenVoiceContext.SICK_OR_INJURED, nearestPlayer, null, null);
        }

        // The state name is tested first; the mourn handler is asked only when the name does not
        // match.
        boolean isMourning = citizenState.contains("MOURN") || (citizen.getCitizenMournHandler() != null && citizen.getCitizenMournHandler().isMourning());
        if (isMourning) {
            return new ResolvedVoiceSituation(CitizenVoiceContext.MOURNING, nearestPlayer, null, null);
        }

        // A sleeping citizen or an OFF_TO_BED hint gives bedtime lines. This ranks above greeting
        // and farewell hints.
        boolean isSleeping = citizen.isAsleep() || citizenState.contains("SLEEP");
        if (isSleeping || explicitEventHint == EventType.OFF_TO_BED) {
            return new ResolvedVoiceSituation(CitizenVoiceContext.SLEEPING_OR_BEDTIME, nearestPlayer, null, null);
        }

        // 3. Farewell / greeting event hints
        if (explicitEventHint == EventType.FAREWELL) {
            return new ResolvedVoiceSituation(CitizenVoiceContext.PLAYER_FAREWELL, nearestPlayer, null, null);
        }

        // Greeting and farewell hints reach here only when nothing above applied, so a sick or
        // sleeping citizen answers them with sickness or bedtime lines instead.
        if (explicitEventHint == EventType.GREETING) {
            return new ResolvedVoiceSituation(CitizenVoiceContext.PLAYER_GREETING, nearestPlayer, null, null);
        }

        // Saturation / Eating states
        boolean isEatingOrHigh = explicitEventHint == EventType.SATURATION_HIGH || (citizenState.contains("EAT") && citizen.getSaturation() >= 7.0);
        // Saturation of 7 or more while in an EAT state, or a SATURATION_HIGH hint, gives the
        // satisfied lines.
        if (isEatingOrHigh) {
            return new ResolvedVoiceSituation(CitizenVoiceContext.DINING_SATISFIED, nearestPlayer, null, null);
        }

        // Any EAT state that reaches here had saturation below 7, so it counts as hungry. Eating
        // at saturation 5 gives HUNGRY, and so does saturation 2.5 with no eating at all.
        boolean isHungry = citizen.getSaturation() < 3.0 || citizenState.contains("EAT") || explicitEventHint == EventType.SATURATION_LOW;
        if (isHungry) {
            return new ResolvedVoiceSituation(CitizenVoiceContext.HUNGRY, nearestPlayer, null, null);
        }

        // 4. Waiting on missing materials / supplies
        boolean waitingForMaterials = workerState.contains("NEEDS") || workerState.contains("GATHERING_REQUIRED_MATERIALS") || explicitEventHint == EventType.MISSING_EQUIPMENT;
        // Only a non-guard with a job gets these lines. A guard or jobless citizen with a
        // MISSING_EQUIPMENT hint falls through to the checks below.
        if (waitingForMaterials && job != null && !isGuard) {
            return new ResolvedVoiceSituation(CitizenVoiceContext.MISSING_TOOLS_OR_MATERIALS, nearestPlayer, null, null);
        }

        // 5. Direct event hints: interactions, housing alerts, and moods
        if (explicitEventHint == EventType.INTERACTION) {
            // 40% chance to use job commentary during direct interactions
            if (job != null && !citizen.isChild() && world.random.nextFloat() < 0.40f) {
                // An adult with a job has a 40 percent chance of work lines. Every INTERACTION
                // hint that gets this far ends in one of these two returns, so it never reaches
                // the housing, weather or chatter checks.
                return new ResolvedVoiceSituation(CitizenVoiceContext.ACTIVE_JOB_WORK, nearestPlayer, null, null);
            }
            return new ResolvedVoiceSituation(CitizenVoiceContext.PLAYER_GREETING, nearestPlayer, null, null);
        }

        final IBuilding home = citizen.getHomeBuilding();
        // A GOOD_HOUSING hint is honoured only when the home is level 3 or above, and a
        // BAD_HOUSING hint only at level 2 or below. A hint that does not match the home, or a
        // citizen with no home, falls through to the passive checks.
        if (explicitEventHint == EventType.GOOD_HOUSING && home != null && home.getBuildingLevelEquivalent() >= 3) {
            return new ResolvedVoiceSituation(CitizenVoiceContext.HOME_COMFORT_GOOD, nearestPlayer, null, null);
        }

        if (explicitEventHint == EventType.BAD_HOUSING && home != null && home.getBuildingLevelEquivalent() <= 2) {
            return new ResolvedVoiceSituation(CitizenVoiceContext.HOME_COMFORT_BAD, nearestPlayer, null, null);
        }

        // HAPPY and UNHAPPY hints map straight to their mood lines without consulting the
        // happiness handler.
        if (explicitEventHint == EventType.HAPPY) {
            return new ResolvedVoiceSituation(CitizenVoiceContext.LEISURE_AND_HAPPY, nearestPlayer, null, null);
        }

        if (explicitEventHint == EventType.UNHAPPY) {
            return new ResolvedVoiceSituation(CitizenVoiceContext.UNHAPPY_MOOD, nearestPlayer, null, null);
        }

        // 6. Lowest priority: work, weather, player proximity, routine

        // Job success and work noise events go straight to job work lines when the citizen has a job
        boolean isJobEventRequest = explicitEventHint == EventType.SUCCESS || explicitEventHint == EventType.NOISE;
        // SUCCESS and NOISE hints go to job work only when a job exists.
        // selectSynchronizedVoiceLine reads the NOISE hint again to choose the noise clips.
        if (isJobEventRequest && job != null) {
            return new ResolvedVoiceSituation(CitizenVoiceContext.ACTIVE_JOB_WORK, nearestPlayer, null, null);
        }

        // Exposure needs rain in the level and open sky at the block above the citizen's position,
        // so a citizen under a roof never gets weather lines.
        boolean exposedToRain = world.isRaining() && world.canSeeSky(pos.above());
        // A BAD_WEATHER hint while exposed always gives weather lines; otherwise a 45 percent roll
        // does. Each random check below draws its own number, so the passive chances act as
        // successive filters.
        if (exposedToRain && (explicitEventHint == EventType.BAD_WEATHER || world.random.nextFloat() < 0.45f)) {
            return new ResolvedVoiceSituation(world.isThundering() ? CitizenVoiceContext.THUNDERSTORM : CitizenVoiceContext.RAIN_AND_STORM, nearestPlayer, null, null);
        }

        // Greet the player if nearby (within 6.5 blocks)
        if (nearestPlayerDistSqr <= 42.25 && world.random.nextFloat() < 0.30f) {
            // 42.25 is 6.5 squared, measured in whole blocks by distSqr. A player 6 blocks off
            // along one axis (36) qualifies and one 7 blocks off (49) does not, and even then only
            // 30 percent of the time.
            return new ResolvedVoiceSituation(CitizenVoiceContext.PLAYER_GREETING, nearestPlayer, null, null);
        }

        // Guard exchange & social chatter logic
        String nearbyGuardName = null;
        // Names start null, so every context returned above carries no names and
        // formatPlaceholders uses its defaults for {guard} and {friend}.
        String nearbyFriendName = null;
        if (entity != null) {
            // Looks for other living citizens within 11 blocks of the citizen's bounding box,
            // leaving the citizen itself out.
            List<EntityCitizen> nearbyCitizens = world.getEntitiesOfClass(EntityCitizen.class, entity.getBoundingBox().inflate(11.0), other -> other != null && other != entity && other.isAlive());
            for (EntityCitizen other : nearbyCitizens) {
                // Only the first guard and the first non-guard found keep their names; which ones
                // are first follows the order the level returns them in.
                boolean otherIsGuard = other.getCitizenJobHandler() != null && other.getCitizenJobHandler().getColonyJob() instanceof AbstractJobGuard;
                if (otherIsGuard && nearbyGuardName == null) {
                    nearbyGuardName = other.getName().getString();
                } else if (!otherIsGuard && nearbyFriendName == null) {
                    nearbyFriendName = other.getName().getString();
                }
            }
        }

        // The effective profile, not the stored one, decides who may thank a guard.
        int effectiveProfile = resolveEffectiveProfileIndex(citizen);
        // One 35 percent roll covers both exchanges. A guard with a non-guard nearby reassures
        // them, and only the friend name is passed. A non-guard with profile 0 or 2 who sees a
        // guard thanks them. Any other case goes on without a second roll.
        if (world.random.nextFloat() < 0.35f) {
            if (isGuard && nearbyFriendName != null) {
                return new ResolvedVoiceSituation(CitizenVoiceContext.GUARD_REASSURANCE, nearestPlayer, null, nearbyFriendName);
            } else if (!isGuard && nearbyGuardName != null && (effectiveProfile == 0 || effectiveProfile == 2)) {
                return new ResolvedVoiceSituation(CitizenVoiceContext.WORKER_THANKS_GUARD, nearestPlayer, nearbyGuardName, nearbyFriendName);
            }
        }

        // Housing check
        if (home != null && home.getPosition().distSqr(pos) <= 144.0 && world.random.nextFloat() < 0.30f) {
            // 144 is 12 squared, so the home position must be within 12 blocks. Levels up to 2
            // give bad-housing lines and 4 and up give good ones, while level 3 says nothing and
            // falls through.
            if (home.getBuildingLevelEquivalent() <= 2) {
                return new ResolvedVoiceSituation(CitizenVoiceContext.HOME_COMFORT_BAD, nearestPlayer, nearbyGuardName, nearbyFriendName);
            } else if (home.getBuildingLevelEquivalent() >= 4) {
                return new ResolvedVoiceSituation(CitizenVoiceContext.HOME_COMFORT_GOOD, nearestPlayer, nearbyGuardName, nearbyFriendName);
            }
        }

        // Morning commute routines
        long dayTime = world.getDayTime() % 24000;
        // Day time is taken modulo 24000 ticks, and values below 2200 are the start of the day.
        // Only citizens with a job comment on the commute, 30 percent of the time.
        if (dayTime < 2200 && job != null && world.random.nextFloat() < 0.30f) {
            return new ResolvedVoiceSituation(CitizenVoiceContext.MORNING_COMMUTE, nearestPlayer, nearbyGuardName, nearbyFriendName);
        }

        // Standard passive chatter, routines or happy moments
        if (nearbyFriendName != null && (citizenState.contains("LEISURE") || world.random.nextFloat() < 0.25f)) {
            // A LEISURE state with a friend nearby always chats; without leisure, a 25 percent
            // roll still can.
            return new ResolvedVoiceSituation(CitizenVoiceContext.SOCIAL_CHATTER, nearestPlayer, nearbyGuardName, nearbyFriendName);
        }

        // A LEISURE state with nobody to talk to falls back to happy lines.
        if (citizenState.contains("LEISURE")) {
            return new ResolvedVoiceSituation(CitizenVoiceContext.LEISURE_AND_HAPPY, nearestPlayer, nearbyGuardName, nearbyFriendName);
        }

        // && binds tighter than ||, so an adult with a job qualifies if the worker state is
        // non-empty and not IDLE, or if they are a guard whatever the state.
        if (job != null && !citizen.isChild() && (!workerState.isEmpty() && !workerState.equals("IDLE") || isGuard)) {
            return new ResolvedVoiceSituation(CitizenVoiceContext.ACTIVE_JOB_WORK, nearestPlayer, nearbyGuardName, nearbyFriendName);
        }

        // Unhappy / neutral mood checking
        final double happiness = citizen.getCitizenHappinessHandler() != null && colony != null ? citizen.getCitizenHappinessHandler().getHappiness(colony, citizen) : 7.0;
        // Happiness defaults to 7.0 when the handler or colony is missing, which counts as
        // content; below 4.5 gives unhappy lines.
        if (happiness < 4.5) {
            return new ResolvedVoiceSituation(CitizenVoiceContext.UNHAPPY_MOOD, nearestPlayer, nearbyGuardName, nearbyFriendName);
        }

        // Any path that matched nothing ends in happy lines, so this method never returns without
        // a context.
        return new ResolvedVoiceSituation(CitizenVoiceContext.LEISURE_AND_HAPPY, nearestPlayer, nearbyGuardName, nearbyFriendName);
    }

    /**
     * Selects the subtitle text and sound event key for the situation and sends them via {@link CitizenVoicelinePayload}.
     */
    private static void dispatchAudioAndSpeechBubble(@NotNull final ServerLevel world, @NotNull final BlockPos pos,
        @NotNull final ICitizenData citizen, @NotNull final ResolvedVoiceSituation situation, @Nullable final EventType explicitEventHint) {
        final AbstractCivilianEntity entity = citizen.getEntity().orElse(null);
        // The entity must exist and be alive, since its network id is what the payload names on
        // the client.
        if (entity == null || !entity.isAlive()) {
            return;
        }

        final CitizenCommonConfig cfg = SelteNexConfig.CITIZEN_COMMON;
        final boolean playAudio = cfg.enableSmartSoundEventRouting.get();
        // Audio and bubble are switched separately, and each is blanked in the payload when off.
        final boolean showBubble = cfg.enableFloatingSpeechBubbles.get();

        // With both off, no line is chosen, so no candidate roll is drawn and no last index is
        // stored.
        if (!playAudio && !showBubble) {
            return;
        }

        // Resolve synchronized spoken text and sound file key based on context & custom templates
        SynchronizedVoiceLine selected = selectSynchronizedVoiceLine(world, citizen, situation, explicitEventHint);

        // Both fields are empty only when selectSynchronizedVoiceLine had no candidate and no
        // general clip to fall back on.
        if (selected.spokenText().isEmpty() && selected.soundEventKey().isEmpty()) {
            return; // Nothing to say
        }

        // The job label is built once here and sent beside the citizen's name.
        String jobName = resolveJobDisplayName(citizen);
        // Bubble duration is clamped to 2 through 20 seconds and sent in ticks: a config of 8
        // gives 160, and one of 30 gives 400.
        int durationSeconds = Math.max(2, Math.min(20, cfg.speechBubbleDurationSeconds.get()));
        // Children speak at a pitch of 1.15, so the same recordings sound higher.
        float pitch = citizen.isChild() ? 1.15f : 1.0f;

        CitizenVoicelinePayload payload = new CitizenVoicelinePayload(
            entity.getId(),
            citizen.getName(),
            jobName,
            showBubble ? selected.spokenText() : "", // Remove spoken text if bubbles disabled
            situation.context().getAccentColorRgb(),
            durationSeconds * 20,
            playAudio ? selected.soundEventKey() : "", // Remove audio key if routing disabled
            pitch
        );

        // Dispatch custom packet to players within range
        final int maxRange = Math.max(8, Math.min(64, cfg.voicelineMaxRangeBlocks.get()));
        final double maxRangeSqr = (double) maxRange * maxRange;
        // The receivers are every player in this level within the clamped range of the block
        // centre, recomputed here. They can therefore include players other than the nearest one
        // used to pick the context.
        for (ServerPlayer player : world.players()) {
            if (player.distanceToSqr(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5) <= maxRangeSqr) {
                PacketDistributor.sendToPlayer(player, payload);
            }
        }
    }

    /**
     * Resolves the effective voice profile index. Children are always mapped to profile index 1 or 2.
     */
    private static int resolveEffectiveProfileIndex(@NotNull final ICitizenData citizen) {
        // floorMod keeps the result in 0 to 3 for any stored value, negatives included: 6 gives 2
        // and -1 gives 3.
        int rawProfile = Math.floorMod(citizen.getVoiceProfile(), 4);
        // This narrowing feeds every later profile check. A child never takes the profile-0 or
        // profile-3 branches in the clip switch, and only a child mapped to 2 can thank a guard.
        if (citizen.isChild()) {
            // Even raw profiles map to index 2, odd ones to index 1
            return (rawProfile % 2 == 0) ? 2 : 1;
        }
        return rawProfile;
    }

    /**
     * Calculates the sound-event voice key from the effective voice profile index.
     */
    @NotNull
    private static String resolveVoiceKey(@NotNull final ICitizenData citizen) {
        int profileIdx = resolveEffectiveProfileIndex(citizen);
        // The key is the gender word followed by the one-based profile, so a female with effective
        // profile 2 gets female3. It becomes the middle part of every sound event key.
        return (citizen.isFemale() ? "female" : "male") + (profileIdx + 1);
    }

    /**
     * Children get child and citizens without a readable job key get unemployed. Neither is in
     * ROLE_TO_JOB_FAMILY, so both receive no job clip. The key path is lowercased so it matches
     * the table keys.
     */
    @NotNull
    private static String resolveRoleKey(@NotNull final ICitizenData citizen) {
        if (citizen.isChild()) return "child";
        final IJob<?> job = citizen.getJob();
        if (job != null && job.getJobRegistryEntry() != null && job.getJobRegistryEntry().getKey() != null) {
            return job.getJobRegistryEntry().getKey().getPath().toLowerCase(Locale.ROOT);
        }
        return "unemployed";
    }

    /**
     * Resolves a valid job-specific clip from the ROLE_TO_JOB_FAMILY mapping.
     */
    @Nullable
    private static SynchronizedVoiceLine getValidJobClipForCitizen(@NotNull final String roleKey, @NotNull final String voiceKey, final int profileIdx) {
        // Unknown roles return null, and the caller treats null as no job clip.
        String family = ROLE_TO_JOB_FAMILY.get(roleKey);
        if (family == null) return null;
        
        Set<Integer> allowedProfiles = ROLE_ALLOWED_JOB_PROFILES.get(roleKey);
        // A role in the allowlist gets a job clip only for its listed profiles. A stonemason with
        // profile 0 gets none; one with profile 1 gets the carpenter line.
        if (allowedProfiles != null && !allowedProfiles.contains(profileIdx)) {
            return null;
        }
        
        List<String> familyTexts = JOB_FAMILY_CLIP_TEXTS.get(family);
        // Each family list holds four lines, one per profile, so a profile of 0 to 3 always finds
        // its text.
        if (familyTexts != null && profileIdx >= 0 && profileIdx < familyTexts.size()) {
            String clipName = "job_" + family + "_01";
            // The clip name always ends in _01 because the voice key already carries the profile.
            // A male stonemason with profile 1 gets voice.male2.job_carpenter_01 with the second
            // carpenter line.
            return new SynchronizedVoiceLine("voice." + voiceKey + "." + clipName, familyTexts.get(profileIdx));
        }
        return null;
    }

    /**
     * Builds an event clip for a given event category and voice profile.
     *
     * @param voiceKey the target profile key (e.g. male1)
     * @param profileIdx the effective profile index (0 through 3)
     * @param eventId the event category ID (danger, goodhousing, etc.)
     * @param variantOneBased 1 or 2
     */
    @Nullable
    private static SynchronizedVoiceLine buildEventClip(@NotNull final String voiceKey, final int profileIdx, @NotNull final String eventId, final int variantOneBased) {
        List<String> texts = EVENT_CLIP_TEXTS.get(eventId);
        // The index is the profile times two plus the zero-based variant; profile 3 with variant 2
        // gives 7, the last of the eight lines.
        int idx = (profileIdx * 2) + (variantOneBased - 1);
        if (texts != null && idx >= 0 && idx < texts.size()) {
            // The variant is padded with a literal 0, giving danger_01 or danger_02, so a full key
            // reads like voice.male4.danger_02.
            String clipName = eventId + "_0" + variantOneBased;
            return new SynchronizedVoiceLine("voice." + voiceKey + "." + clipName, texts.get(idx));
        }
        // Returns null for an unknown event id or an index outside the list, and addIfNotNull then
        // drops it.
        return null;
    }

    /**
     * Lets each switch case add clips without its own null checks; a null clip leaves the list
     * unchanged.
     */
    private static void addIfNotNull(@NotNull final List<SynchronizedVoiceLine> list, @Nullable final SynchronizedVoiceLine clip) {
        if (clip != null) {
            list.add(clip);
        }
    }

    /**
     * Selects the voiceline. First collects the recorded clips for the citizen's voice profile and job
     * matching the context, then adds custom text templates from the configuration matching the context.
     */
    @NotNull
    private static SynchronizedVoiceLine selectSynchronizedVoiceLine(@NotNull final ServerLevel world,
        @NotNull final ICitizenData citizen, @NotNull final ResolvedVoiceSituation situation,
        @Nullable final EventType explicitEventHint) {
        int profileIdx = resolveEffectiveProfileIndex(citizen);
        String voiceKey = resolveVoiceKey(citizen);
        // All three keys come from the same citizen, so the profile behind the sound key and the
        // one indexing the text always agree.
        String roleKey = resolveRoleKey(citizen);
        CitizenVoiceContext context = situation.context();

        // Built once and possibly null; the cases that add it may then add nothing.
        SynchronizedVoiceLine jobClip = getValidJobClipForCitizen(roleKey, voiceKey, profileIdx);
        List<SynchronizedVoiceLine> candidates = new ArrayList<>();

        // 1. Map situation context to event clips and the job clip
        switch (context) {
            // Each case lists the recorded clips allowed for this profile. Where a profile skips a
            // variant, only the other variant is added, so that profile can say only that line.
            case GUARD_COMBAT:
                if (profileIdx == 3) {
                    addIfNotNull(candidates, buildEventClip(voiceKey, profileIdx, "danger", 2));
                } else {
                    addIfNotNull(candidates, buildEventClip(voiceKey, profileIdx, "danger", 1));
                    addIfNotNull(candidates, buildEventClip(voiceKey, profileIdx, "danger", 2));
                }
                // Guards in combat may also use their job line, which civilian raid combat does
                // not add.
                addIfNotNull(candidates, jobClip);
                break;
            case RAID_COMBAT:
                if (profileIdx == 2) {
                    addIfNotNull(candidates, buildEventClip(voiceKey, profileIdx, "danger", 2));
                } else if (profileIdx == 3) {
                    addIfNotNull(candidates, buildEventClip(voiceKey, profileIdx, "danger", 1));
                } else {
                    addIfNotNull(candidates, buildEventClip(voiceKey, profileIdx, "danger", 1));
                    addIfNotNull(candidates, buildEventClip(voiceKey, profileIdx, "danger", 2));
                }
                break;
            case GUARD_RETREAT:
                if (profileIdx == 2 || profileIdx == 3) {
                    addIfNotNull(candidates, buildEventClip(voiceKey, profileIdx, "danger", 2));
                } else {
                    addIfNotNull(candidates, buildEventClip(voiceKey, profileIdx, "danger", 1));
                    addIfNotNull(candidates, buildEventClip(voiceKey, profileIdx, "danger", 2));
                }
                break;
            case SICK_OR_INJURED:
                addIfNotNull(candidates, buildEventClip(voiceKey, profileIdx, "sick", 1));
                addIfNotNull(candidates, buildEventClip(voiceKey, profileIdx, "sick", 2));
                break;
            case MOURNING:
                if (profileIdx == 2) {
                    addIfNotNull(candidates, buildEventClip(voiceKey, profileIdx, "unhappy", 1));
                } else {
                    addIfNotNull(candidates, buildEventClip(voiceKey, profileIdx, "unhappy", 1));
                    addIfNotNull(candidates, buildEventClip(voiceKey, profileIdx, "unhappy", 2));
                }
                break;
            case UNHAPPY_MOOD:
                if (profileIdx == 2) {
                    addIfNotNull(candidates, buildEventClip(voiceKey, profileIdx, "unhappy", 2));
                } else {
                    addIfNotNull(candidates, buildEventClip(voiceKey, profileIdx, "unhappy", 1));
                    addIfNotNull(candidates, buildEventClip(voiceKey, profileIdx, "unhappy", 2));
                }
                break;
            case SLEEPING_OR_BEDTIME:
                addIfNotNull(candidates, buildEventClip(voiceKey, profileIdx, "gotobed", 1));
                addIfNotNull(candidates, buildEventClip(voiceKey, profileIdx, "gotobed", 2));
                break;
            case HUNGRY:
                addIfNotNull(candidates, buildEventClip(voiceKey, profileIdx, "lowsaturation", 1));
                addIfNotNull(candidates, buildEventClip(voiceKey, profileIdx, "lowsaturation", 2));
                break;
            case DINING_SATISFIED:
                addIfNotNull(candidates, buildEventClip(voiceKey, profileIdx, "highsaturation", 1));
                addIfNotNull(candidates, buildEventClip(voiceKey, profileIdx, "highsaturation", 2));
                break;
            case RAIN_AND_STORM:
                if (profileIdx == 2) {
                    addIfNotNull(candidates, buildEventClip(voiceKey, profileIdx, "badweather", 2));
                } else {
                    addIfNotNull(candidates, buildEventClip(voiceKey, profileIdx, "badweather", 1));
                    addIfNotNull(candidates, buildEventClip(voiceKey, profileIdx, "badweather", 2));
                }
                break;
            case THUNDERSTORM:
                if (profileIdx == 2) {
                    addIfNotNull(candidates, buildEventClip(voiceKey, profileIdx, "badweather", 1));
                } else {
                    addIfNotNull(candidates, buildEventClip(voiceKey, profileIdx, "badweather", 1));
                    addIfNotNull(candidates, buildEventClip(voiceKey, profileIdx, "badweather", 2));
                }
                break;
            case MISSING_TOOLS_OR_MATERIALS:
                addIfNotNull(candidates, buildEventClip(voiceKey, profileIdx, "missingequipment", 1));
                addIfNotNull(candidates, buildEventClip(voiceKey, profileIdx, "missingequipment", 2));
                break;
            case HOME_COMFORT_GOOD:
                addIfNotNull(candidates, buildEventClip(voiceKey, profileIdx, "goodhousing", 1));
                addIfNotNull(candidates, buildEventClip(voiceKey, profileIdx, "goodhousing", 2));
                break;
            case HOME_COMFORT_BAD:
                addIfNotNull(candidates, buildEventClip(voiceKey, profileIdx, "badhousing", 1));
                addIfNotNull(candidates, buildEventClip(voiceKey, profileIdx, "badhousing", 2));
                break;
            case GUARD_REASSURANCE:
                if (profileIdx == 1 || profileIdx == 3) {
                    addIfNotNull(candidates, buildEventClip(voiceKey, profileIdx, "interaction", 1));
                }
                addIfNotNull(candidates, jobClip);
                // The general clip is added only when the profile offered no interaction line and
                // the job clip was null, so a guard with profile 0 or 2 and no job clip still says
                // something.
                if (candidates.isEmpty()) {
                    addIfNotNull(candidates, buildEventClip(voiceKey, profileIdx, "general", 1));
                }
                break;
            case WORKER_THANKS_GUARD:
                // Profiles 0, 1 and 3 thank with the second interaction variant and profile 2 with
                // the first. evaluateSituation picks this context only for profiles 0 and 2.
                if (profileIdx == 0) {
                    addIfNotNull(candidates, buildEventClip(voiceKey, profileIdx, "interaction", 2));
                } else if (profileIdx == 2) {
                    addIfNotNull(candidates, buildEventClip(voiceKey, profileIdx, "interaction", 1));
                } else {
                    addIfNotNull(candidates, buildEventClip(voiceKey, profileIdx, "interaction", 2));
                }
                break;
            case SOCIAL_CHATTER:
                // Profile 0 chats with the first interaction variant and every other profile with
                // the second.
                if (profileIdx == 0) {
                    addIfNotNull(candidates, buildEventClip(voiceKey, profileIdx, "interaction", 1));
                } else {
                    addIfNotNull(candidates, buildEventClip(voiceKey, profileIdx, "interaction", 2));
                }
                break;
            case PLAYER_GREETING:
                addIfNotNull(candidates, buildEventClip(voiceKey, profileIdx, "greeting", 1));
                addIfNotNull(candidates, buildEventClip(voiceKey, profileIdx, "greeting", 2));
                break;
            case PLAYER_FAREWELL:
                addIfNotNull(candidates, buildEventClip(voiceKey, profileIdx, "farewell", 1));
                addIfNotNull(candidates, buildEventClip(voiceKey, profileIdx, "farewell", 2));
                break;
            case MORNING_COMMUTE:
                addIfNotNull(candidates, buildEventClip(voiceKey, profileIdx, "general", 1));
                addIfNotNull(candidates, buildEventClip(voiceKey, profileIdx, "general", 2));
                addIfNotNull(candidates, jobClip);
                break;
            case ACTIVE_JOB_WORK:
                // A NOISE hint gives short work-noise lines plus the job clip. Otherwise the job
                // clip is added twice, filling two of up to six slots: a 2 in 6 chance against 1
                // in 6 for each general and success line.
                if (explicitEventHint == EventType.NOISE) {
                    addIfNotNull(candidates, buildEventClip(voiceKey, profileIdx, "noise", 1));
                    addIfNotNull(candidates, buildEventClip(voiceKey, profileIdx, "noise", 2));
                    addIfNotNull(candidates, jobClip);
                } else {
                    addIfNotNull(candidates, jobClip);
                    addIfNotNull(candidates, jobClip);
                    addIfNotNull(candidates, buildEventClip(voiceKey, profileIdx, "general", 1));
                    addIfNotNull(candidates, buildEventClip(voiceKey, profileIdx, "general", 2));
                    addIfNotNull(candidates, buildEventClip(voiceKey, profileIdx, "success", 1));
                    addIfNotNull(candidates, buildEventClip(voiceKey, profileIdx, "success", 2));
                }
                break;
            case LEISURE_AND_HAPPY:
                addIfNotNull(candidates, buildEventClip(voiceKey, profileIdx, "happy", 1));
                addIfNotNull(candidates, buildEventClip(voiceKey, profileIdx, "happy", 2));
                break;
        }

        // Custom templates reuse the first candidate's sound key, or the general clip for this voice
        String fallbackSoundKey = candidates.isEmpty() ? "voice." + voiceKey + ".general_01" : candidates.get(0).soundEventKey();

        // 2. Parse and append any custom user text templates from configuration
        String colonPrefix = context.name() + ":";
        // Templates match by the context's enum name followed by a colon or a pipe, ignoring case,
        // so HUNGRY:, hungry: and Hungry| all match the HUNGRY context.
        String pipePrefix = context.name() + "|";

        // Every template in the config list is checked on each call; null entries are skipped.
        for (String customEntry : SelteNexConfig.CITIZEN_COMMON.customVoicelineTemplates.get()) {
            if (customEntry == null) continue;

            // Check format: CONTEXT:text_template
            if (customEntry.regionMatches(true, 0, colonPrefix, 0, colonPrefix.length())) {
                // Everything after the prefix, trimmed, is the text, and blank text is dropped.
                // Template lines carry the first candidate's sound key, or the profile's
                // general_01 key, while the bubble shows the template's own text.
                String rawText = customEntry.substring(colonPrefix.length()).trim();
                if (!rawText.isEmpty()) {
                    candidates.add(new SynchronizedVoiceLine(fallbackSoundKey, formatPlaceholders(world, citizen, situation, rawText)));
                }
                // A colon entry never goes on to the pipe check.
                continue;
            }

            // Check format: CONTEXT|job|text_template
            if (customEntry.regionMatches(true, 0, pipePrefix, 0, pipePrefix.length())) {
                String remainder = customEntry.substring(pipePrefix.length());
                int secondPipe = remainder.indexOf('|');
                // A secondPipe above 0 requires a non-empty job segment, so an entry like
                // HUNGRY||text is ignored.
                if (secondPipe > 0) {
                    String targetJob = remainder.substring(0, secondPipe).trim().toLowerCase(Locale.ROOT);
                    String rawText = remainder.substring(secondPipe + 1).trim();

                    // The job segment matches as a substring of the role key, or * matches every
                    // role. herder matches chickenherder and swineherder. A child, whose role key
                    // is child, or an unemployed citizen matches only segments found inside those
                    // words.
                    if (!rawText.isEmpty() && ("*".equals(targetJob) || roleKey.contains(targetJob))) {
                        candidates.add(new SynchronizedVoiceLine(fallbackSoundKey, formatPlaceholders(world, citizen, situation, rawText)));
                    }
                }
            }
        }

        // 3. Last resort fallback
        if (candidates.isEmpty()) {
            // With nothing gathered, the profile's first general clip is returned directly and no
            // last index is stored.
            SynchronizedVoiceLine fallback = buildEventClip(voiceKey, profileIdx, "general", 1);
            // An empty pair tells dispatchAudioAndSpeechBubble there is nothing to say.
            return fallback != null ? fallback : new SynchronizedVoiceLine("", "");
        }

        // 4. Avoid picking the same candidate index twice in a row
        int colonyId = citizen.getColony() != null ? citizen.getColony().getID() : 0;
        // Same key layout as CITIZEN_LAST_SPOKE_TICK, so the two maps agree on who a citizen is.
        final long citizenKey = ((long) colonyId << 32) | (citizen.getId() & 0xFFFFFFFFL);
        Integer lastIdx = CITIZEN_LAST_TEMPLATE_IDX.get(citizenKey);
        
        // Every list slot has equal weight, which is why duplicate entries such as the doubled job
        // clip raise a line's odds.
        int chosenIdx = world.random.nextInt(candidates.size());
        
        // If there's more than one line available and we just sampled the same index,
        // move on to the next one in the list
        if (candidates.size() > 1 && lastIdx != null && chosenIdx == lastIdx) {
            // Only the stored index is compared, not the line. With four candidates, a last index
            // of 3 and a roll of 3, index 0 is used. After a context change, the same position
            // counts as a repeat even though its text differs.
            chosenIdx = (chosenIdx + 1) % candidates.size();
        }
        
        // One index is kept per citizen and shared across all contexts.
        CITIZEN_LAST_TEMPLATE_IDX.put(citizenKey, chosenIdx);
        return candidates.get(chosenIdx);
    }

    /**
     * Replaces standard placeholder tags in custom templates with real-world context values.
     */
    @NotNull
    private static String formatPlaceholders(@NotNull final ServerLevel world, @NotNull final ICitizenData citizen,
        @NotNull final ResolvedVoiceSituation situation, @NotNull final String template) {
        String citizenName = citizen.getName();
        String jobName = resolveJobDisplayName(citizen);
        String buildingName = resolveBuildingDisplayName(citizen);
        int buildingLevel = resolveBuildingLevel(citizen);
        // A colony without a name, or with a blank one, is called our Colony.
        String colonyName = (citizen.getColony() != null && citizen.getColony().getName() != null && !citizen.getColony().getName().isBlank()) ? citizen.getColony().getName() : "our Colony";
        
        // Defaults keep every placeholder filled: Mayor when there is no player, and the Guard or
        // neighbor when evaluateSituation passed no names.
        String playerName = situation.nearestPlayer() != null ? situation.nearestPlayer().getName().getString() : "Mayor";
        String guardName = situation.nearbyGuardName() != null ? situation.nearbyGuardName() : "the Guard";
        String friendName = situation.nearbyFriendName() != null ? situation.nearbyFriendName() : "neighbor";
        
        // Thunder is tested first, since the level also reports rain during a thunderstorm.
        String weatherName = world.isThundering() ? "thunderstorm" : world.isRaining() ? "rain" : "clear sky";
        
        long dayTime = world.getDayTime() % 24000;
        // Below 6000 is morning, below 12000 afternoon, below 13800 evening and the rest night. A
        // day time of 13000 gives evening, and 30000 wraps to 6000, which is afternoon.
        String timeOfDay = dayTime < 6000 ? "morning" : dayTime < 12000 ? "afternoon" : dayTime < 13800 ? "evening" : "night";

        // Each replace swaps every occurrence of its tag. {building} and {building_level} do not
        // clash because the closing brace is part of the first tag. Tags not listed here stay as
        // written.
        return template
            .replace("{citizen}", citizenName)
            .replace("{job}", jobName)
            .replace("{building}", buildingName)
            .replace("{building_level}", String.valueOf(buildingLevel))
            .replace("{colony}", colonyName)
            .replace("{player}", playerName)
            .replace("{guard}", guardName)
            .replace("{friend}", friendName)
            .replace("{weather}", weatherName)
            .replace("{time}", timeOfDay);
    }

    /**
     * Used both for the payload's job label and for the {job} placeholder.
     */
    @NotNull
    private static String resolveJobDisplayName(@NotNull final ICitizenData citizen) {
        if (citizen.isChild()) {
            return "Child";
        }
        final IJob<?> job = citizen.getJob();
        if (job != null && job.getJobRegistryEntry() != null) {
            if (job.getJobRegistryEntry().getTranslationKey() != null) {
                final String translated = Component.translatable(job.getJobRegistryEntry().getTranslationKey()).getString();
                // A translation that comes back empty, or that still starts with com.minecolonies,
                // is treated as missing and the registry path is used instead.
                if (!translated.isEmpty() && !translated.startsWith("com.minecolonies")) {
                    return translated;
                }
            }
            if (job.getJobRegistryEntry().getKey() != null) {
                final String path = job.getJobRegistryEntry().getKey().getPath();
                if (!path.isEmpty()) {
                    // Only the first letter of the registry path is upper-cased: fisherman becomes
                    // Fisherman, and any underscores stay.
                    return Character.toUpperCase(path.charAt(0)) + path.substring(1);
                }
            }
            // Worker covers a job with no usable name; Colonist below covers a citizen with no job
            // at all.
            return "Worker";
        }
        return "Colonist";
    }

    @NotNull
    private static String resolveBuildingDisplayName(@NotNull final ICitizenData citizen) {
        // The work building wins over the home, and a custom name wins over the schematic name.
        final IBuilding workBuilding = citizen.getWorkBuilding();
        if (workBuilding != null) {
            String customName = workBuilding.getCustomName();
            if (customName != null && !customName.isBlank()) {
                return customName;
            }
            String schematicName = workBuilding.getSchematicName();
            if (schematicName != null && !schematicName.isBlank()) {
                // The first letter is upper-cased and later underscores become spaces, so
                // town_hall becomes Town hall.
                return Character.toUpperCase(schematicName.charAt(0)) + schematicName.substring(1).replace('_', ' ');
            }
        }
        final IBuilding homeBuilding = citizen.getHomeBuilding();
        if (homeBuilding != null) {
            // Home buildings are named only by the fixed word Residence.
            return "Residence";
        }
        return "Colony";
    }

    private static int resolveBuildingLevel(@NotNull final ICitizenData citizen) {
        final IBuilding workBuilding = citizen.getWorkBuilding();
        // Level 0 counts as unset and falls through to the home and then to 1, so {building_level}
        // never shows 0.
        if (workBuilding != null && workBuilding.getBuildingLevel() > 0) {
            return workBuilding.getBuildingLevel();
        }
        final IBuilding homeBuilding = citizen.getHomeBuilding();
        if (homeBuilding != null && homeBuilding.getBuildingLevel() > 0) {
            return homeBuilding.getBuildingLevel();
        }
        return 1;
    }

    /**
     * Pairs a sound event key with the text shown in the bubble. Either may be empty, and both
     * empty means nothing to say.
     */
    private record SynchronizedVoiceLine(@NotNull String soundEventKey, @NotNull String spokenText) {}

    /**
     * Carries the chosen context, the nearest player and the names found in the nearby-citizen
     * scan. The names are null for every context chosen before that scan.
     */
    private record ResolvedVoiceSituation(@NotNull CitizenVoiceContext context, @Nullable Player nearestPlayer,
        @Nullable String nearbyGuardName, @Nullable String nearbyFriendName) {}
}
