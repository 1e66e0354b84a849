/*
 * Declares the shared citizen settings as one NeoForge config section. The constructor takes a
 * ModConfigSpec.Builder, opens a "citizenCommon" group, defines each boolean, number, string and
 * list entry with its description and default, and then closes the group. Each result is kept in a
 * public final field, and other code reads the live value through the field's get() call once the
 * spec built from the same builder has loaded its file. The fields are only assigned while the
 * constructor runs, so an instance must be created on the builder before that builder is turned
 * into a spec. The numeric ranges bound what a config file can hold for each entry.
 */
package com.seltenex.config;

import java.util.List;

import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * Central configuration for shared citizen behaviour: dining and restaurant behaviour,
 * food-consumption multipliers, hospital / healer AI, leisure, guards, voicelines and
 * notification settings.
 */
public final class CitizenCommonConfig {

    /**
     * Feature switches for eating and restaurant behaviour. All four default to true, so the
     * enhanced paths stay active unless a config file turns them off.
     */
    public final ModConfigSpec.BooleanValue enableEnhancedEatingAI;
    public final ModConfigSpec.BooleanValue enableEnhancedRestaurantCookAI;
    public final ModConfigSpec.BooleanValue ignoreFoodLevelRequirements;
    public final ModConfigSpec.BooleanValue preorderRestaurantTable;

    // === Restaurant Waiter Improvements ===
    public final ModConfigSpec.BooleanValue serveHungryPlayersInRestaurant;
    /**
     * Counted in seconds and limited to 15 to 300, with a default of 60. By its description, a
     * seated citizen who waits the full default minute asks for service again.
     */
    public final ModConfigSpec.IntValue restaurantWaitTimeoutSeconds;

    /**
     * Both multipliers share the range 0.1 to 10.0 and default to 1.0, which leaves food values
     * unchanged. By the descriptions, 2.0 would double nutrition and saturation and 0.5 would
     * halve them, and fractional values such as 1.5 are allowed because the entries are doubles.
     */
    public final ModConfigSpec.DoubleValue minecoloniesFoodMultiplier;
    public final ModConfigSpec.DoubleValue vanillaFoodMultiplier;

    // === Per-Hut Food Blacklist ===
    public final ModConfigSpec.BooleanValue enableHutFoodBlacklistModule;
    /**
     * The list holds item registry IDs as plain strings. Its entry is defined so that it may be
     * empty, and an empty list is also its default, so no item is blocked until IDs are added.
     */
    public final ModConfigSpec.ConfigValue<List<? extends String>> globalFoodBlacklist;

    public final ModConfigSpec.BooleanValue enableEnhancedHospitalAI;
    /**
     * Two separate hospital limits: the ratio is bounded to 0.05–0.9 and the absolute value to
     * 2–40 HP. With the default ratio 0.20 and 20 max health, the ratio limit works out to 4 HP,
     * while the absolute default sits at 10 HP.
     */
    public final ModConfigSpec.DoubleValue seekDoctorHealthRatio;
    public final ModConfigSpec.DoubleValue seekDoctorAbsoluteHealth;
    public final ModConfigSpec.BooleanValue enableUnhandledPatientSelfHeal;
    /**
     * Only relevant while the self-heal switch above is on. The default is 160 seconds within 30
     * to 1200, so an untreated patient waits at most twenty minutes before passive recovery
     * starts.
     */
    public final ModConfigSpec.IntValue selfHealWaitSeconds;
    public final ModConfigSpec.BooleanValue enableCitizenBeaconEffects;
    /**
     * Defaults to false, unlike the other health and hospital switches here, so damage
     * notifications are opt-in.
     */
    public final ModConfigSpec.BooleanValue alertOnCitizenDamage;

    // === Worker Leisure ===
    public final ModConfigSpec.IntValue defaultLeisureDurationSeconds;
    /**
     * Leisure timing in seconds. A break lasts 180 by default (range 0–1200), and breaks come on
     * average every 1000 seconds (range 60–7200). Up to 180 seconds of idle time at work can be
     * credited (range 0–1200). A zero duration or zero credit passes the range check.
     */
    public final ModConfigSpec.IntValue leisureCooldownSeconds;
    public final ModConfigSpec.IntValue maxWorkIdleCreditSeconds;

    // === Tavern QoL ===
    public final ModConfigSpec.BooleanValue enableTavernDirectRecruitment;

    // === Graveyard Resurrection ===
    public final ModConfigSpec.BooleanValue enableGraveyardResurrection;
    /**
     * A single string entry, so only one item ID can be configured. The spec checks only the
     * value's type, not whether it names a registered item.
     */
    public final ModConfigSpec.ConfigValue<String> resurrectionItemId;
    /**
     * A probability from 0.0 to 1.0. The default 0.05 means about one success in twenty attempts,
     * and 0.0 is also accepted.
     */
    public final ModConfigSpec.DoubleValue resurrectionSuccessChance;

    // === Compass Debugging ===
    public final ModConfigSpec.BooleanValue enableCompassMindReader;

    // === Permission QoL ===
    public final ModConfigSpec.BooleanValue disablePermissionLevitation;
    public final ModConfigSpec.BooleanValue fixDoorAndGateToggleSlam;
    public final ModConfigSpec.BooleanValue returnGearOnUndertakerResurrect;

    // === Visual Debugger ===
    public final ModConfigSpec.BooleanValue enableVisualDebugger;
    public final ModConfigSpec.IntValue visualDebugMaxRange;
    /**
     * Measured in server ticks, not seconds. At 20 ticks per second, the default 5 gives four sync
     * packets per second; the bounds 1 and 40 give twenty per second and one every two seconds.
     */
    public final ModConfigSpec.IntValue visualDebugSyncIntervalTicks;

    // === Guards, Research & Mourning ===
    public final ModConfigSpec.BooleanValue preventGuardSleepingDuringRaids;
    /**
     * Defaults to false, so only raid-time sleeping is prevented by default through the switch
     * above. By its description, turning this on stops sleeping on duty at any time.
     */
    public final ModConfigSpec.BooleanValue disableGuardSleepingOnDuty;
    public final ModConfigSpec.BooleanValue harmlessGuardWakeUp;
    public final ModConfigSpec.BooleanValue honorGuardRetreatWithoutResearch;
    public final ModConfigSpec.BooleanValue enableSmartGuardPatrolDispersion;
    /**
     * A distance in blocks from 8 to 128, default 24, tied by its description to the dispersion
     * switch just above.
     */
    public final ModConfigSpec.IntValue guardPatrolMinSeparationBlocks;
    public final ModConfigSpec.BooleanValue enableGuardCoverageHappinessBonus;
    public final ModConfigSpec.BooleanValue enableTacticalGroupResponseOnSwarmsAndRaids;
    /**
     * The threshold is a mob count from 2 to 16, default 3, and the radius below is 64 blocks
     * within 16 to 256. Together they describe when the group response switched on above is
     * triggered and how far it reaches.
     */
    public final ModConfigSpec.IntValue guardSwarmMobThreshold;
    public final ModConfigSpec.IntValue guardSwarmReinforcementRadius;
    public final ModConfigSpec.BooleanValue enableResearcherSkillScaling;
    public final ModConfigSpec.BooleanValue exemptEssentialWorkersFromMourning;
    /**
     * Seconds from 0 to 1200, default 120. Its description makes zero a real setting that turns
     * mourning off, not an empty value, and sets 1200 as one full day.
     */
    public final ModConfigSpec.IntValue maxMourningDurationSeconds;

    // === Raider Threat Rebalancing ===
    public final ModConfigSpec.BooleanValue enableRaiderThreatRebalancing;
    /**
     * Threat values. The active-guard bonus ranges 0–200 with a default of 40, and the
     * fleeing-guard cap ranges 0–100 with a default of 20. With the defaults, an active guard
     * gains 40 threat while a retreating one is held at no more than 20.
     */
    public final ModConfigSpec.IntValue raiderActiveGuardThreatBonus;
    public final ModConfigSpec.IntValue raiderFleeingGuardMaxThreat;

    // === Enhanced GUI Item Search ===
    public final ModConfigSpec.BooleanValue enableEnhancedGuiItemSearch;

    // === Context-Reactive Voicelines & Quality of Life (English) ===
    public final ModConfigSpec.BooleanValue enableContextReactiveVoicelines;
    /**
     * By its description, the master voiceline toggle above covers these switches, but each is
     * defined as its own entry, so the spec itself does not link their values.
     */
    public final ModConfigSpec.BooleanValue enableSmartSoundEventRouting;
    public final ModConfigSpec.BooleanValue enableFloatingSpeechBubbles;
    /**
     * The per-citizen cooldown counts seconds (5–600, default 25), while the area cooldown below
     * counts ticks (0–1200, default 35, about 1.75 seconds at 20 ticks per second). Reading one in
     * the other's unit would change the spacing twentyfold.
     */
    public final ModConfigSpec.IntValue voicelineMinCitizenCooldownSeconds;
    public final ModConfigSpec.IntValue voicelineMinAreaCooldownTicks;
    /**
     * The reach is bounded to 8–64 blocks with a default of 24. The speech bubble lifetime is 2–20
     * seconds with a default of 6.
     */
    public final ModConfigSpec.IntValue voicelineMaxRangeBlocks;
    public final ModConfigSpec.IntValue speechBubbleDurationSeconds;
    /**
     * Entries follow the CONTEXT:Template form given in the description. The element check only
     * asks for a string, so the format is left to the code that reads the list.
     */
    public final ModConfigSpec.ConfigValue<List<? extends String>> customVoicelineTemplates;

    /**
     * Defines all entries in a fixed order on the given builder. Every final field above is
     * assigned exactly once here.
     */
    public CitizenCommonConfig(ModConfigSpec.Builder builder) {
        // The group name passed to push prefixes every key defined until the matching pop, so
        // entries are stored as citizenCommon.<key> in the file.
        builder.comment(
                "Shared Citizen AI, Eating, Health, Leisure & QoL Settings")
            .push("citizenCommon");

        this.enableEnhancedEatingAI = builder
            .comment(
                "Enables the improved citizen eating AI (work-hut self-feeding, smart food scoring, clean chair dismount).")
            .define("enableEnhancedEatingAI", true);

        this.enableEnhancedRestaurantCookAI = builder
            .comment(
                "Enables the optimized restaurant waiter/cook AI (64-stack gathering, nearest-table serving, mid-round restocking).")
            .define("enableEnhancedRestaurantCookAI", true);

        // Defaults to true, so the tier, quality and diversity limits are lifted unless a file
        // disables this.
        this.ignoreFoodLevelRequirements = builder
            .comment(
                "If true, citizens ignore building/residence food level, tier, quality, and diversity restrictions (e.g. Level 5 citizens will accept and eat Level 4 or lower-tier/vanilla food).")
            .define("ignoreFoodLevelRequirements", true);

        this.preorderRestaurantTable = builder
            .comment("Citizens reserve a seat at the least crowded nearby restaurant before walking there.")
            .define("preorderRestaurantTable", true);

        this.serveHungryPlayersInRestaurant = builder
            .comment("Waiters also serve hungry players with colony permissions sitting inside the restaurant.")
            .define("serveHungryPlayersInRestaurant", true);

        this.restaurantWaitTimeoutSeconds = builder
            .comment("How many seconds a citizen patiently waits at a restaurant table before re-requesting service.")
            .defineInRange("restaurantWaitTimeoutSeconds", 60, 15, 300);

        this.minecoloniesFoodMultiplier = builder
            .comment("Nutrition/saturation multiplier for MineColonies food items when eaten by citizens.")
            .defineInRange("minecoloniesFoodMultiplier", 1.0, 0.1, 10.0);

        this.vanillaFoodMultiplier = builder
            .comment("Nutrition/saturation multiplier for non-MineColonies food items when eaten by citizens.")
            .defineInRange("vanillaFoodMultiplier", 1.0, 0.1, 10.0);

        this.enableHutFoodBlacklistModule = builder
            .comment("Adds a per-hut food blacklist module to food-producing huts so workers do not eat raw ingredients.")
            .define("enableHutFoodBlacklistModule", true);

        // defineListAllowEmpty takes the key, the default list, a supplier for a new element and a
        // per-element check. The supplier gives the text used when an entry is added, and the
        // check accepts only strings.
        this.globalFoodBlacklist = builder
            .comment("Global list of item registry IDs that citizens are never allowed to eat as regular food.")
            .defineListAllowEmpty("globalFoodBlacklist", List.of(), () -> "minecraft:rotten_flesh", o -> o instanceof String);

        this.enableEnhancedHospitalAI = builder
            .comment("Improves healer treatment reliability and citizen hospital-seeking thresholds.")
            .define("enableEnhancedHospitalAI", true);

        this.seekDoctorHealthRatio = builder
            .comment(
                "Citizens seek a hospital when their health drops below this fraction of max health (e.g. 0.25 = 25%).")
            .defineInRange("seekDoctorHealthRatio", 0.20D, 0.05D, 0.9D);

        this.seekDoctorAbsoluteHealth = builder
            .comment("Citizens seek a hospital when their health drops below this absolute HP value.")
            .defineInRange("seekDoctorAbsoluteHealth", 10.0D, 2.0D, 40.0D);

        this.enableUnhandledPatientSelfHeal = builder
            .comment("Allows injured/sick citizens to slowly recover on their own if no healer treats them within selfHealWaitSeconds.")
            .define("enableUnhandledPatientSelfHeal", true);

        this.selfHealWaitSeconds = builder
            .comment("Seconds an untreated patient waits before passive self-healing begins.")
            .defineInRange("selfHealWaitSeconds", 160, 30, 1200);

        this.enableCitizenBeaconEffects = builder
            .comment("Allows nearby vanilla Beacons to grant beneficial status effects to colony citizens.")
            .define("enableCitizenBeaconEffects", true);

        this.alertOnCitizenDamage = builder
            .comment("Sends a notification message when a citizen takes non-player damage.")
            .define("alertOnCitizenDamage", false);

        this.defaultLeisureDurationSeconds = builder
            .comment("Default duration (in seconds) of a citizen's leisure break.")
            .defineInRange("defaultLeisureDurationSeconds", 180, 0, 1200);

        this.leisureCooldownSeconds = builder
            .comment("Average time (in seconds) between citizen leisure breaks.")
            .defineInRange("leisureCooldownSeconds", 1000, 60, 7200);

        this.maxWorkIdleCreditSeconds = builder
            .comment("Maximum idle time at work (in seconds) that can be credited against the next leisure break.")
            .defineInRange("maxWorkIdleCreditSeconds", 180, 0, 1200);

        this.enableTavernDirectRecruitment = builder
            .comment("Adds a recruitment & housing/job assignment tab directly inside the Tavern building window.")
            .define("enableTavernDirectRecruitment", true);

        this.enableGraveyardResurrection = builder
            .comment("Allows players to resurrect fallen citizens at the Graveyard using the configured item.")
            .define("enableGraveyardResurrection", true);

        // The default names the vanilla totem item.
        this.resurrectionItemId = builder
            .comment("Registry ID of the item used to resurrect fallen citizens at the Graveyard.")
            .define("resurrectionItemId", "minecraft:totem_of_undying");

        this.resurrectionSuccessChance = builder
            .comment("Base probability (0.0 to 1.0) of a manual Graveyard resurrection succeeding.")
            .defineInRange("resurrectionSuccessChance", 0.05D, 0.0D, 1.0D);

        this.enableCompassMindReader = builder
            .comment("Right-clicking a citizen with a Compass displays their current AI state and navigation target.")
            .define("enableCompassMindReader", true);

        this.disablePermissionLevitation = builder
            .comment("Prevents MineColonies from applying the Levitation effect to players during permission checks.")
            .define("disablePermissionLevitation", true);

        this.fixDoorAndGateToggleSlam = builder
            .comment("Prevents citizens from slamming already-open doors and fence gates shut when walking through them.")
            .define("fixDoorAndGateToggleSlam", true);

        this.returnGearOnUndertakerResurrect = builder
            .comment("When the Undertaker resurrects a fallen citizen, returns the citizen's grave items directly to their inventory instead of dumping them into the Graveyard rack.")
            .define("returnGearOnUndertakerResurrect", true);

        this.enableVisualDebugger = builder
            .comment("Enables the in-game visual debugger (/acdebug command and Shift+Compass click) for rendering citizen AI actions, stats, and 3D pathfinding.")
            .define("enableVisualDebugger", true);

        this.visualDebugMaxRange = builder
            .comment("Maximum range in blocks around the player for streaming colony-wide visual debug data.")
            .defineInRange("visualDebugMaxRange", 96, 16, 256);

        this.visualDebugSyncIntervalTicks = builder
            .comment("Interval in server ticks between visual debugger data sync packets.")
            .defineInRange("visualDebugSyncIntervalTicks", 5, 1, 40);

        this.preventGuardSleepingDuringRaids = builder
            .comment("Prevents Guards from randomly falling asleep on duty while a colony raid/attack is active.")
            .define("preventGuardSleepingDuringRaids", true);

        this.disableGuardSleepingOnDuty = builder
            .comment("If true, Guards never fall asleep on duty at all.")
            .define("disableGuardSleepingOnDuty", false);

        this.harmlessGuardWakeUp = builder
            .comment("Wakes up sleeping Guards cleanly without dealing real damage or durability loss to their armor.")
            .define("harmlessGuardWakeUp", true);

        this.honorGuardRetreatWithoutResearch = builder
            .comment("Allows Guards to retreat on low health when 'Retreat on low health' is enabled in the Guard Tower GUI, even before the University Retreat research is unlocked.")
            .define("honorGuardRetreatWithoutResearch", true);

        this.enableSmartGuardPatrolDispersion = builder
            .comment("Prevents Guards from marching as a single clumped blob during peaceful patrolling; distributes Guards across unvisited buildings and sectors for maximum colony coverage.")
            .define("enableSmartGuardPatrolDispersion", true);

        this.guardPatrolMinSeparationBlocks = builder
            .comment("Preferred minimum separation distance in blocks between patrolling Guards and their chosen patrol targets during peaceful operation.")
            .defineInRange("guardPatrolMinSeparationBlocks", 24, 8, 128);

        this.enableGuardCoverageHappinessBonus = builder
            .comment("Grants a bonus to citizen Security happiness when Guards are well-distributed across the colony's buildings and residential areas.")
            .define("enableGuardCoverageHappinessBonus", true);

        this.enableTacticalGroupResponseOnSwarmsAndRaids = builder
            .comment("When a colony raid or a large mob swarm is detected, Guards dynamically converge as a coordinated tactical group to eliminate the threat before dispersing again.")
            .define("enableTacticalGroupResponseOnSwarmsAndRaids", true);

        this.guardSwarmMobThreshold = builder
            .comment("Minimum number of hostile mobs near an engaged Guard (or active raid) required to trigger a tactical group reinforcement call.")
            .defineInRange("guardSwarmMobThreshold", 3, 2, 16);

        this.guardSwarmReinforcementRadius = builder
            .comment("Radius in blocks within which fellow Guards respond as a group to a mob swarm or raid hotspot.")
            .defineInRange("guardSwarmReinforcementRadius", 64, 16, 256);

        this.enableResearcherSkillScaling = builder
            .comment("Scales the University Researcher's bookshelf study speed dynamically with their Knowledge skill instead of waiting a flat 60 seconds per shelf.")
            .define("enableResearcherSkillScaling", true);

        this.exemptEssentialWorkersFromMourning = builder
            .comment("Exempts essential emergency professions (Healers, Cooks/Bakers, Builders, Couriers) from stopping work to mourn after a citizen death.")
            .define("exemptEssentialWorkersFromMourning", true);

        // The range allows zero, which per the description disables mourning completely.
        this.maxMourningDurationSeconds = builder
            .comment("Maximum duration in seconds that mourning citizens spend grieving before returning to work (0 = disable mourning completely, 1200 = full vanilla day).")
            .defineInRange("maxMourningDurationSeconds", 120, 0, 1200);

        this.enableRaiderThreatRebalancing = builder
            .comment("Rebalances Raider threat tables so Raiders prioritize active Guards, reduce aggro on retreating low-health Guards (GUARD_FLEE), and ignore Creative/Spectator players.")
            .define("enableRaiderThreatRebalancing", true);

        this.raiderActiveGuardThreatBonus = builder
            .comment("Server limit/value for the extra threat added to active (non-fleeing) Guards so Raiders prioritize engaging Guards over civilians.")
            .defineInRange("raiderActiveGuardThreatBonus", 40, 0, 200);

        this.raiderFleeingGuardMaxThreat = builder
            .comment("Server limit/cap on the threat value of a retreating Guard (GUARD_FLEE) so Raiders switch to active defenders instead of chasing wounded Guards.")
            .defineInRange("raiderFleeingGuardMaxThreat", 20, 0, 100);

        this.enableEnhancedGuiItemSearch = builder
            .comment("Enhances item search boxes in MineColonies and Structurize windows with multi-keyword matching, @modid filtering, and optional JustEnoughCharacters (JEC) Pinyin support.")
            .define("enableEnhancedGuiItemSearch", true);

        this.enableContextReactiveVoicelines = builder
            .comment("Master toggle for the context-reactive citizen voiceline generator and smart TownTalk/MineColonies sound routing.")
            .define("enableContextReactiveVoicelines", true);

        this.enableSmartSoundEventRouting = builder
            .comment("Replaces MineColonies' random sound event selection with environment-aware routing (checks actual sky exposure for rain, active raids, real hunger/sickness, and nearby Guards/players).")
            .define("enableSmartSoundEventRouting", true);

        this.enableFloatingSpeechBubbles = builder
            .comment("Renders floating 3D speech bubbles above citizens with context-reactive English voicelines when they speak.")
            .define("enableFloatingSpeechBubbles", true);

        this.voicelineMinCitizenCooldownSeconds = builder
            .comment("Strict server limit on the minimum cooldown (in seconds) before the same citizen can trigger another ambient voiceline.")
            .defineInRange("voicelineMinCitizenCooldownSeconds", 25, 5, 600);

        this.voicelineMinAreaCooldownTicks = builder
            .comment("Strict server limit on the minimum ticks between ambient voicelines within a 16-block radius to prevent crowd spam.")
            .defineInRange("voicelineMinAreaCooldownTicks", 35, 0, 1200);

        this.voicelineMaxRangeBlocks = builder
            .comment("Server limit on the maximum distance (in blocks) within which players receive and see citizen voicelines.")
            .defineInRange("voicelineMaxRangeBlocks", 24, 8, 64);

        this.speechBubbleDurationSeconds = builder
            .comment("Duration (in seconds) that floating 3D speech bubbles remain visible above a speaking citizen.")
            .defineInRange("speechBubbleDurationSeconds", 6, 2, 20);

        this.customVoicelineTemplates = builder
            .comment("Optional custom voiceline templates in 'CONTEXT:Template text' format. Placeholders: {citizen}, {job}, {building}, {player}, {guard}, {weather}, {time}. Contexts: RAID_COMBAT, GUARD_RETREAT, SICK_OR_INJURED, MOURNING, SLEEPING_OR_BEDTIME, HUNGRY, DINING_SATISFIED, RAIN_AND_STORM, MISSING_TOOLS_OR_MATERIALS, HOME_COMFORT_GOOD, HOME_COMFORT_BAD, GUARD_REASSURANCE, WORKER_THANKS_GUARD, PLAYER_GREETING, ACTIVE_JOB_WORK, LEISURE_AND_HAPPY, UNHAPPY_MOOD.")
            .defineListAllowEmpty("customVoicelineTemplates", List.of(), () -> "PLAYER_GREETING:Hello {player}! Working hard at the {building} today.", o -> o instanceof String);

        // Closes the citizenCommon group opened at the start. Without it, entries defined later on
        // the same builder would nest inside this section.
        builder.pop();
    }
}
