/*
 * Declares the furnace, crafting, enchanter, concrete mixer and tool enchantment options and
 * registers them under a "furnaceAndCrafting" section of the supplied builder. The constructor
 * pushes that section and defines each value with its default, plus an accepted range for numbers.
 * It then pops back out, so it has to be called before the spec is built. Every boolean here
 * defaults to true, so each enhanced behaviour is on unless an operator disables it, and other
 * code reads the values through these final handles.
 */
package com.seltenex.config;

import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * Furnace workers, crafting optimizations, enchanter, concrete mixer and tool enchants.
 */
public final class WorkerFurnaceAndCraftConfig {

    public final ModConfigSpec.BooleanValue enableFurnaceAcceleration;
    public final ModConfigSpec.BooleanValue autoExtractOnFurnaceFill;
    public final ModConfigSpec.BooleanValue enableEnhancedSmelteryAI;
    public final ModConfigSpec.BooleanValue enableEnhancedCookhouseChefAI;
    public final ModConfigSpec.BooleanValue enableEnhancedBakerAI;

    public final ModConfigSpec.BooleanValue prioritizeMaxStockRecipeIngredients;
    public final ModConfigSpec.BooleanValue allowEarlyEnchantedTools;
    /**
     * This is a per-building-level factor, so at the default 0.5 a level 4 hut allows an
     * enchantment level of 2.0. Its description says it only applies while
     * allowEarlyEnchantedTools is enabled.
     */
    public final ModConfigSpec.DoubleValue enchantLevelToHutScale;

    public final ModConfigSpec.BooleanValue enableContinuousBatchCrafting;
    public final ModConfigSpec.BooleanValue enableSmoothCrafterSpeedScaling;
    public final ModConfigSpec.BooleanValue enableEnhancedEnchanterAI;
    /**
     * The batch size caps a single request between 1 and 64 books or tomes; the default is 8.
     */
    public final ModConfigSpec.IntValue enchanterBookRequestBatchSize;
    /**
     * The Mana cap is building level times this value, so a level 3 tower gives 45 at the default
     * 15. The accepted range of 5 to 50 puts that same tower's cap between 15 and 150.
     */
    public final ModConfigSpec.IntValue enchanterMaxLevelPerBuildingLevel;
    public final ModConfigSpec.BooleanValue allowEnchanterAutonomousDrain;

    public final ModConfigSpec.BooleanValue enableConcreteMixerBatching;
    /**
     * Per its description, batch = 1 + skill / divisor. With a Secondary Skill of 30 and the
     * default divisor 6, that gives 1 + 5 = 6 blocks per action. The minimum divisor of 1 rules
     * out division by zero.
     */
    public final ModConfigSpec.IntValue concreteMixerSkillDivisor;
    /**
     * The maximum batch size bounds the formula above: a skill of 120 with divisor 6 would give
     * 21, but the default cap holds it at 16.
     */
    public final ModConfigSpec.IntValue concreteMixerMaxBatchSize;

    public WorkerFurnaceAndCraftConfig(ModConfigSpec.Builder builder) {
        // Every key defined until the pop below is stored under the furnaceAndCrafting section,
        // for example furnaceAndCrafting.concreteMixerMaxBatchSize.
        builder.comment("Furnace Workers, Crafting, Enchanter, Concrete Mixer & Tool Enchantment Settings").push("furnaceAndCrafting");

        enableFurnaceAcceleration = builder.comment("Workers actively accelerate lit furnaces based on their skill levels.")
                .define("enableFurnaceAcceleration", true);

        autoExtractOnFurnaceFill = builder.comment("Automatically extracts finished items from a furnace output slot when refilling inputs.")
                .define("autoExtractOnFurnaceFill", true);

        enableEnhancedSmelteryAI = builder.comment("Enables streamlined multi-furnace management for Smelters, Stone Smelters, Glassblowers, and Dyers.")
                .define("enableEnhancedSmelteryAI", true);

        enableEnhancedCookhouseChefAI = builder.comment("Enables streamlined cooking and furnace management for Cookhouse Chefs.")
                .define("enableEnhancedCookhouseChefAI", true);

        enableEnhancedBakerAI = builder.comment("Enables streamlined baking workflow for Bakers.")
                .define("enableEnhancedBakerAI", true);

        prioritizeMaxStockRecipeIngredients = builder.comment("Crafters automatically pick the alternative recipe ingredient with the highest stock in the colony.")
                .define("prioritizeMaxStockRecipeIngredients", true);

        allowEarlyEnchantedTools = builder.comment("Allows workers at lower hut levels to use lightly enchanted tools.")
                .define("allowEarlyEnchantedTools", true);

        enchantLevelToHutScale = builder.comment("Maximum enchantment level multiplier allowed per building level when allowEarlyEnchantedTools is enabled.")
                .defineInRange("enchantLevelToHutScale", 0.5, 0.2, 2.0);

        enableContinuousBatchCrafting = builder.comment("Allows crafters to immediately craft the next item in a multi-item batch when ingredients are still in their inventory, skipping redundant 4-second state transitions and rack scans.")
                .define("enableContinuousBatchCrafting", true);

        enableSmoothCrafterSpeedScaling = builder.comment("Replaces coarse integer-division crafting time truncation with smooth floating-point skill scaling across all citizen levels.")
                .define("enableSmoothCrafterSpeedScaling", true);

        enableEnhancedEnchanterAI = builder.comment("Enables enhanced Enchanter AI (batch book/tome requests, scaled Mana level cap, and autonomous XP draining when target workers are unavailable).")
                .define("enableEnhancedEnchanterAI", true);

        enchanterBookRequestBatchSize = builder.comment("Server limit on how many Books or Ancient Tomes the Enchanter requests at once.")
                .defineInRange("enchanterBookRequestBatchSize", 8, 1, 64);

        enchanterMaxLevelPerBuildingLevel = builder.comment("Server limit for the Enchanter's Mana skill cap per building level (buildingLevel * limit).")
                .defineInRange("enchanterMaxLevelPerBuildingLevel", 15, 5, 50);

        allowEnchanterAutonomousDrain = builder.comment("Allows the Enchanter to gather Mana at their own tower or station when no target worker is configured or within range.")
                .define("allowEnchanterAutonomousDrain", true);

        enableConcreteMixerBatching = builder.comment("Allows the Concrete Mixer to place and harvest multiple concrete blocks in a single pass based on Secondary Skill.")
                .define("enableConcreteMixerBatching", true);

        concreteMixerSkillDivisor = builder.comment("Number of Secondary Skill levels required per +1 extra concrete block placed/harvested per action (batch = 1 + skill / divisor).")
                .defineInRange("concreteMixerSkillDivisor", 6, 1, 50);

        concreteMixerMaxBatchSize = builder.comment("Strict server limit on the maximum number of concrete blocks the Concrete Mixer can process in a single action.")
                .defineInRange("concreteMixerMaxBatchSize", 16, 1, 64);

        // This closes the section opened by the push; keys defined afterwards on this builder
        // return to the parent level.
        builder.pop();
    }
}
