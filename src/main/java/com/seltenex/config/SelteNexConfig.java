/*
 * Assembles the mod's single ModConfigSpec from seven section classes and exposes the spec and
 * each section as static constants.
 */
package com.seltenex.config;

import net.neoforged.neoforge.common.ModConfigSpec;

public final class SelteNexConfig {
    public static final ModConfigSpec SPEC;

    public static final PathfindingConfig PATHFINDING;
    public static final CitizenCommonConfig CITIZEN_COMMON;
    public static final BuildingCapacityConfig BUILDING_CAPACITY;
    public static final LogisticsConfig LOGISTICS;
    public static final WorkerFurnaceAndCraftConfig FURNACE_AND_CRAFT;
    public static final BuilderAndExcavationConfig BUILDER_AND_EXCAVATION;
    public static final AgricultureAndHerdingConfig AGRICULTURE_AND_HERDING;

    static {
        // Each section adds its keys to this one builder in turn, so the order of these calls sets
        // the section order in the config file. build() must come last, because keys added after
        // it would not be part of SPEC.
        ModConfigSpec.Builder builder = new ModConfigSpec.Builder();
        PATHFINDING = new PathfindingConfig(builder);
        CITIZEN_COMMON = new CitizenCommonConfig(builder);
        BUILDING_CAPACITY = new BuildingCapacityConfig(builder);
        LOGISTICS = new LogisticsConfig(builder);
        FURNACE_AND_CRAFT = new WorkerFurnaceAndCraftConfig(builder);
        BUILDER_AND_EXCAVATION = new BuilderAndExcavationConfig(builder);
        AGRICULTURE_AND_HERDING = new AgricultureAndHerdingConfig(builder);
        SPEC = builder.build();
    }

    /**
     * The private constructor prevents instances, since the class only holds static constants.
     */
    private SelteNexConfig() {}
}
