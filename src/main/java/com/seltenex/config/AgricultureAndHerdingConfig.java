/*
 * Declares the agriculture, forestry, herding, bee and Nether worker options of the mod's config
 * spec, all inside one section. The constructor opens that section on the builder it is given and
 * defines each option with its default, plus an allowed range for numbers. It then closes the
 * section so the next config class sharing the builder starts at the outer level again. The
 * resulting value handles are kept in public final fields for other code to read, so this
 * constructor must run before the builder is built into a spec.
 */
package com.seltenex.config;

import net.neoforged.neoforge.common.ModConfigSpec;
import net.neoforged.neoforge.common.ModConfigSpec.BooleanValue;
import net.neoforged.neoforge.common.ModConfigSpec.IntValue;

public final class AgricultureAndHerdingConfig {
    /**
     * Each field holds a handle into the spec rather than a copied value, so calling get() on it
     * returns whatever the loaded config file currently holds.
     */
    public final BooleanValue teleportUnreachableTreeDrops;
    public final BooleanValue lumberjackWorkBeforeHutBuilt;
    public final BooleanValue lumberjackReplantWithoutSaplings;
    public final BooleanValue fixMangroveTreeReplanting;
    public final BooleanValue enableEnhancedFarmerAI;
    public final BooleanValue fixFarmerSpiralFieldScan;
    public final BooleanValue fixMinecoloniesCropBlockSurvival;
    public final BooleanValue enableFarmerRightClickHarvest;
    public final IntValue farmerSkillHarvestBonusStep;
    public final IntValue farmerMaxHarvestMultiplier;
    public final BooleanValue enableFarmFieldCropRotation;
    public final IntValue cropRotationMaxSeasons;
    public final IntValue cropRotationMaxSeasonDays;
    public final BooleanValue extendSoftShoesToAllCitizens;
    public final BooleanValue alwaysProtectColonyFarmland;
    public final BooleanValue enableEnhancedPlanterAI;
    public final BooleanValue enableEnhancedHerderAI;
    public final BooleanValue exponentialHerderAnimalCap;
    public final BooleanValue butcherInstantKill;
    public final BooleanValue enableCowboyMultiMilking;
    public final IntValue cowboyMilkingSkillDivisor;
    public final IntValue cowboyMaxMilkPerVisit;
    public final BooleanValue disableLargeBottleCooldown;
    public final BooleanValue enableBeekeeperHarvestPriority;
    public final BooleanValue enableEnhancedBeeAI;
    public final IntValue beeMaxHiveWanderRadius;
    public final IntValue beeFlowerSearchRadius;
    public final IntValue beePollinationDurationTicks;
    public final BooleanValue beeProtectFromHazardsAndStingDeath;
    public final BooleanValue enableEnhancedNetherWorkerAI;

    public AgricultureAndHerdingConfig(ModConfigSpec.Builder builder) {
        // push opens the agricultureAndHerding section, so every key defined below is stored under
        // it, for example agricultureAndHerding.butcherInstantKill. The comment call just before
        // attaches its text to that section.
        builder.comment("Forestry, Farming, Plantation, Herding & Nether Worker Settings").push("agricultureAndHerding");

        teleportUnreachableTreeDrops = builder.comment("Teleports unreachable treetop drops directly to the Lumberjack instead of breaking every leaf block.").define("teleportUnreachableTreeDrops", true);

        lumberjackWorkBeforeHutBuilt = builder.comment("Allows Lumberjacks to chop trees even before their hut building is constructed.").define("lumberjackWorkBeforeHutBuilt", false);

        lumberjackReplantWithoutSaplings = builder.comment("Allows Lumberjacks to replant trees even when they have no saplings in their inventory.").define("lumberjackReplantWithoutSaplings", false);

        fixMangroveTreeReplanting = builder.comment("Fixes Mangrove tree replanting by scanning downward from the trunk for valid Dirt/Mud beneath air or water so Mangrove Propagules are planted on solid ground.").define("fixMangroveTreeReplanting", true);

        enableEnhancedFarmerAI = builder.comment("Enables streamlined harvesting, tilling, and planting loops for Farmers.").define("enableEnhancedFarmerAI", true);

        fixFarmerSpiralFieldScan = builder.comment("Uses a safe, division-by-zero-free spiral coordinate scan (nextValidCell) across symmetric and asymmetric FarmFields.").define("fixFarmerSpiralFieldScan", true);

        fixMinecoloniesCropBlockSurvival = builder.comment("Prevents MinecoloniesCropBlock#updateShape from prematurely breaking crops planted on valid MinecoloniesFarmland.").define("fixMinecoloniesCropBlockSurvival", true);

        enableFarmerRightClickHarvest = builder.comment("Allows Farmers to harvest compatible crops/bushes via right-click interaction before falling back to block breaking.").define("enableFarmerRightClickHarvest", true);

        // The lower bound of 0 is accepted so a server can switch the skill bonus off. Example
        // with the default step 25: a Farmer at skill 50 earns 50 / 25 = 2 bonus steps, and
        // farmerMaxHarvestMultiplier below still caps the total at 4.
        farmerSkillHarvestBonusStep = builder.comment("Number of Farmer Primary Skill levels required per +1 bonus crop drop multiplier (0 = disable skill-based drop multiplier).").defineInRange("farmerSkillHarvestBonusStep", 25, 0, 100);
        farmerMaxHarvestMultiplier = builder.comment("Strict server limit on the maximum total crop drop multiplier a Farmer can reach from skill and research.").defineInRange("farmerMaxHarvestMultiplier", 4, 1, 16);

        enableFarmFieldCropRotation = builder.comment("Enables multi-season crop rotation support on FarmFields (persisted in NBT and synced to clients).").define("enableFarmFieldCropRotation", true);
        // Together with the day limit below, the defaults let one FarmField rotation span at most
        // 4 × 30 = 120 Minecraft days, and the range maximums allow up to 8 × 365 = 2920.
        cropRotationMaxSeasons = builder.comment("Strict server limit on the maximum number of crop rotation seasons allowed per FarmField.").defineInRange("cropRotationMaxSeasons", 4, 1, 8);
        cropRotationMaxSeasonDays = builder.comment("Strict server limit on the maximum duration (in Minecraft days) allowed for a single crop rotation season.").defineInRange("cropRotationMaxSeasonDays", 30, 1, 365);

        extendSoftShoesToAllCitizens = builder.comment("When the 'Soft Shoes' University research is unlocked, extends farmland trample protection to ALL colony citizens (Guards, Couriers, Builders, Visitors) instead of only the Farmer.").define("extendSoftShoesToAllCitizens", true);

        // Kept separate from extendSoftShoesToAllCitizens above. With both defaults (true and
        // false), citizens other than the Farmer get protection only once the research is
        // unlocked.
        alwaysProtectColonyFarmland = builder.comment("If true, prevents colony citizens from trampling farmland even before the 'Soft Shoes' research is unlocked.").define("alwaysProtectColonyFarmland", false);

        enableEnhancedPlanterAI = builder.comment("Enables streamlined plantation field collection and accelerated growth handling for Planters.").define("enableEnhancedPlanterAI", true);

        enableEnhancedHerderAI = builder.comment("Improves breeding, feeding, and animal management for Herders.").define("enableEnhancedHerderAI", true);

        // Worked example: with this on, a level 5 hut allows 2^5 = 32 animals, against 2 * 5 = 10
        // with it off. Levels 1 and 2 give the same cap under both formulas (2 and 4), so they
        // first differ at level 3 (8 versus 6).
        exponentialHerderAnimalCap = builder.comment("Scales herder hut max animals exponentially (2^level) instead of linearly (2*level).").define("exponentialHerderAnimalCap", false);

        butcherInstantKill = builder.comment("Allows Butchers to butcher target animals in a single strike instead of chasing them.").define("butcherInstantKill", true);

        enableCowboyMultiMilking = builder.comment("Allows Cowboys to milk Cows/Goats and stew Mooshrooms multiple times per visit based on Primary Skill, plus FakePlayer compatibility for modded stews.").define("enableCowboyMultiMilking", true);
        // Example with the default divisor 10: a Cowboy at skill 35 gets 1 + 35 / 10 = 4 actions
        // per visit. At skill 80 the formula gives 9, which cowboyMaxMilkPerVisit then cuts back
        // to 6. The lower bound of 1 keeps the divisor from ever being zero.
        cowboyMilkingSkillDivisor = builder.comment("Number of Cowboy Primary Skill levels required per +1 extra milking/stewing action per visit (actions = 1 + skill / divisor).").defineInRange("cowboyMilkingSkillDivisor", 10, 1, 50);
        cowboyMaxMilkPerVisit = builder.comment("Strict server limit on the maximum number of milking or stewing actions a Cowboy can perform in a single visit.").defineInRange("cowboyMaxMilkPerVisit", 6, 1, 32);
        disableLargeBottleCooldown = builder.comment("Removes the item use cooldown when milking animals or filling water with MineColonies' Large Empty Bottle.").define("disableLargeBottleCooldown", true);

        enableBeekeeperHarvestPriority = builder.comment("Prioritizes harvesting honey/honeycombs from full beehives before breeding bees, and tags nearby bees as colony-penned.").define("enableBeekeeperHarvestPriority", true);

        enableEnhancedBeeAI = builder.comment("Overhauls Minecraft's Bee AI: prevents bees from drifting away or forgetting their hive, fixes hive-entry deadzones and roof/corner getting-stuck bugs, speeds up flower discovery and pollination, and protects bees from water/campfire hazards.").define("enableEnhancedBeeAI", true);
        beeMaxHiveWanderRadius = builder.comment("Maximum radius in blocks a bee with a home hive is allowed to wander from its hive before being guided back (kept within MineColonies' 22-block Beekeeper detection range).").defineInRange("beeMaxHiveWanderRadius", 16, 6, 32);
        beeFlowerSearchRadius = builder.comment("Radius in blocks around a bee and its hive to scan for flowers when looking for nectar (vanilla default is only 5 blocks).").defineInRange("beeFlowerSearchRadius", 16, 5, 32);
        // At 20 ticks per second the default 160 ticks is 8 seconds of pollination, and the
        // allowed range runs from 2 to 20 seconds.
        beePollinationDurationTicks = builder.comment("Number of ticks a bee needs to pollinate a flower before receiving nectar and returning to its hive (vanilla default is 400+ ticks).").defineInRange("beePollinationDurationTicks", 160, 40, 400);
        beeProtectFromHazardsAndStingDeath = builder.comment("Protects bees from drowning in water, burning on campfires under beehives, berry bush/cactus damage, and stinging MineColonies citizens/Beekeepers to death.").define("beeProtectFromHazardsAndStingDeath", true);

        enableEnhancedNetherWorkerAI = builder.comment("Enables the improved Nether Miner expedition logic and expedition log tracking.").define("enableEnhancedNetherWorkerAI", true);

        // pop closes the section opened at the top. Without it, the next config class sharing this
        // builder would nest its keys inside agricultureAndHerding.
        builder.pop();
    }
}
