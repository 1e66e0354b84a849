/*
 * Declares the builder, miner and quarrier options of the mod's config spec under the
 * builderAndExcavation section, including a WorkMode enum shared by the two work-mode settings.
 * The constructor pushes the section on the shared builder and defines each option with a default,
 * plus an allowed range for numbers. It then pops the section so later sections stay at the outer
 * level.
 */
package com.seltenex.config;

import net.neoforged.neoforge.common.ModConfigSpec;
import net.neoforged.neoforge.common.ModConfigSpec.BooleanValue;
import net.neoforged.neoforge.common.ModConfigSpec.EnumValue;
import net.neoforged.neoforge.common.ModConfigSpec.IntValue;

public final class BuilderAndExcavationConfig {
    /**
     * defineEnum stores and reads these constants by name. Renaming or removing one therefore
     * leaves config files written with the old name holding an unrecognized value, and both
     * work-mode settings depend on the same five constants.
     */
    public enum WorkMode { NORMAL, EXTENDED_REACH, SENTRY, FORMALIST, GOD }

    public final BooleanValue enableBottomUpClearingOption;
    public final BooleanValue skipClearingMatchingBlueprintBlocks;
    public final BooleanValue enableBuilderLavaHazardRetreat;
    public final IntValue lavaRetreatDistance;
    public final BooleanValue enableSafeMiningStandSelection;
    public final IntValue maxSafeSupportFallDepth;
    public final BooleanValue protectAgainstOverheadFallingBlocks;

    /**
     * Separate values let builders and miners run in different modes, though both default to
     * NORMAL.
     */
    public final EnumValue<WorkMode> builderWorkMode;
    public final EnumValue<WorkMode> minerWorkMode;
    public final IntValue extendedReachRange;
    public final BooleanValue builderAcceptOrdersAnywhere;
    public final BooleanValue enableMinerDropMultiplier;

    public BuilderAndExcavationConfig(ModConfigSpec.Builder builder) {
        builder.comment("Builder, Miner & Quarrier Safety, Clearing & Work Mode Settings").push("builderAndExcavation");

        enableBottomUpClearingOption = builder.comment("Adds the 'Clearing Strategy' (Top to Bottom / Bottom to Top) setting to Builder Huts.").define("enableBottomUpClearingOption", true);

        skipClearingMatchingBlueprintBlocks = builder.comment("During bottom-up clearing, skips breaking blocks that already match the target blueprint state.").define("skipClearingMatchingBlueprintBlocks", true);

        enableBuilderLavaHazardRetreat = builder.comment("Builders detect nearby lava at the worksite and retreat to a safe distance instead of burning.").define("enableBuilderLavaHazardRetreat", true);
        lavaRetreatDistance = builder.comment("Minimum distance (in blocks) a builder retreats when lava is detected near the current work target.").defineInRange("lavaRetreatDistance", 4, 2, 12);

        enableSafeMiningStandSelection = builder.comment("Builders check for unsafe support blocks below or falling blocks above and step onto a safe adjacent stand position.").define("enableSafeMiningStandSelection", true);
        // Example with the default 2: a support block with a 2-block drop beneath it may still be
        // mined from on top, while one with a 3-block drop is refused.
        maxSafeSupportFallDepth = builder.comment("Maximum drop depth (in blocks) allowed below a support block before the builder refuses to mine it from on top.").defineInRange("maxSafeSupportFallDepth", 2, 1, 8);
        protectAgainstOverheadFallingBlocks = builder.comment("Prevents builders from mining a block directly above their head if sand/gravel/falling block rests on top of it.").define("protectAgainstOverheadFallingBlocks", true);

        builderWorkMode = builder.comment("Work positioning mode for Builders (NORMAL, EXTENDED_REACH, SENTRY, FORMALIST, GOD).").defineEnum("builderWorkMode", WorkMode.NORMAL);
        minerWorkMode = builder.comment("Work positioning mode for Miners and Quarriers (NORMAL, EXTENDED_REACH, SENTRY, FORMALIST, GOD).").defineEnum("minerWorkMode", WorkMode.NORMAL);
        // A single range value serves both work-mode settings, whichever of them selects
        // EXTENDED_REACH.
        extendedReachRange = builder.comment("Working range in blocks when EXTENDED_REACH mode is selected.").defineInRange("extendedReachRange", 20, 5, 64);
        
        builderAcceptOrdersAnywhere = builder.comment("Allows builders to start the next build/repair order immediately without walking back to their hut first.").define("builderAcceptOrdersAnywhere", true);
        enableMinerDropMultiplier = builder.comment("Multiplies mined ore/stone drops for Miners and Quarriers based on their building level.").define("enableMinerDropMultiplier", false);

        // Closes the builderAndExcavation section so the next config class does not nest its keys
        // inside it.
        builder.pop();
    }
}
