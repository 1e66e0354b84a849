/*
 * Declares the pathfinding, navigation and unstuck options as typed config handles and registers
 * all of them, inside its constructor, in a "pathfinding" section of the builder it is given.
 * Nothing here reads or applies the values; other code reads them through these fields once the
 * spec is built. The constructor must run while the builder is still being assembled, because the
 * push and pop around the define calls decide which section each key lands in.
 */
package com.seltenex.config;

import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * Pathfinding, Navigation & Unstuck advanced configurations.
 */
public final class PathfindingConfig {

    public final ModConfigSpec.BooleanValue preferRoadsAndStructures;
    public final ModConfigSpec.BooleanValue preferClimbablesAndRails;
    public final ModConfigSpec.BooleanValue enableNearTarget3DHeuristic;
    /**
     * The radius is a Manhattan distance, so a target 10 blocks east and 8 blocks north sits at
     * 18, inside the default of 20. This value and the threshold below are defined separately from
     * enableNearTarget3DHeuristic, and nothing in this class ties their use to that flag.
     */
    public final ModConfigSpec.IntValue nearTargetHorizontalRadius;
    public final ModConfigSpec.IntValue nearTargetVerticalDiffThreshold;

    /**
     * roadCostMultiplier and structurePathCostBonus are factors whose maximum is 1.0, so they can
     * only lower a step's cost; for example, a step costing 2.0 becomes 0.7 at the default 0.35.
     * The water and dive values are described as additional costs. The last three are penalties
     * whose minimum of 0.0 lets an operator switch them off.
     */
    public final ModConfigSpec.DoubleValue roadCostMultiplier;
    public final ModConfigSpec.DoubleValue structurePathCostBonus;
    public final ModConfigSpec.DoubleValue waterEnterCost;
    /**
     * The ranges do not force diveCost above waterEnterCost, although the default of 24.0 is three
     * times the water default of 8.0.
     */
    public final ModConfigSpec.DoubleValue diveCost;
    public final ModConfigSpec.DoubleValue roofAndLeafPenalty;
    public final ModConfigSpec.DoubleValue farmlandJumpPenalty;
    public final ModConfigSpec.DoubleValue berryBushPenalty;

    /**
     * Every behaviour toggle from here through allowFenceGatePassage defaults to true.
     */
    public final ModConfigSpec.BooleanValue enableLadderSlipProtection;
    public final ModConfigSpec.BooleanValue fixLadderAndScaffoldingClimb;
    public final ModConfigSpec.BooleanValue centerMinecartDismount;
    public final ModConfigSpec.BooleanValue enableShallowWaterRescue;
    public final ModConfigSpec.BooleanValue allowFenceGatePassage;

    /**
     * This is the only flag in the class that defaults to false, so stuck teleportation stays
     * available unless an operator opts out.
     */
    public final ModConfigSpec.BooleanValue disableStuckTeleport;
    /**
     * The minimum of 1.0 means the multiplier can lengthen the wait but never shorten it; at the
     * default 2.5, a 4-second wait would become 10 seconds.
     */
    public final ModConfigSpec.DoubleValue validPathStuckPatienceMultiplier;
    public final ModConfigSpec.IntValue maxPathfindingRange;
    public final ModConfigSpec.IntValue nodeExpansionCount;

    public PathfindingConfig(ModConfigSpec.Builder builder) {
        // Every key defined until the matching pop is stored under the pathfinding section, for
        // example pathfinding.diveCost.
        builder.comment("Pathfinding, Navigation & Unstuck Settings").push("pathfinding");

        preferRoadsAndStructures = builder.comment("Whether citizens strongly prefer built roads, stairs, slabs, and walkable building interiors.")
                .define("preferRoadsAndStructures", true);

        preferClimbablesAndRails = builder.comment("Whether citizens prefer ladders, vines, and minecart rails when navigating.")
                .define("preferClimbablesAndRails", true);

        enableNearTarget3DHeuristic = builder.comment("Prevents citizens from walking into vertical dead-ends (e.g. under bridges or in basements) when horizontally close to their target.")
                .define("enableNearTarget3DHeuristic", true);

        nearTargetHorizontalRadius = builder.comment("Horizontal Manhattan distance within which vertical differences to the target are penalized more strongly.")
                .defineInRange("nearTargetHorizontalRadius", 20, 4, 64);

        nearTargetVerticalDiffThreshold = builder.comment("Minimum vertical distance (in blocks) near the target before the 3D vertical heuristic penalty activates.")
                .defineInRange("nearTargetVerticalDiffThreshold", 3, 1, 32);

        roadCostMultiplier = builder.comment("Cost multiplier applied when walking on recognized path/road blocks (lower = stronger preference).")
                .defineInRange("roadCostMultiplier", 0.35, 0.05, 1.0);

        structurePathCostBonus = builder.comment("Multiplicative cost factor when walking inside valid building footprints or player-built stairs/slabs.")
                .defineInRange("structurePathCostBonus", 0.55, 0.1, 1.0);

        waterEnterCost = builder.comment("Additional pathing cost for stepping into water.")
                .defineInRange("waterEnterCost", 8.0, 1.0, 50.0);

        diveCost = builder.comment("Additional pathing cost for diving in deep water (prevents drowning shortcuts).")
                .defineInRange("diveCost", 24.0, 2.0, 100.0);

        roofAndLeafPenalty = builder.comment("Pathing penalty for walking across roof shingles or tree leaves.")
                .defineInRange("roofAndLeafPenalty", 4.0, 0.0, 50.0);

        farmlandJumpPenalty = builder.comment("Pathing penalty to prevent citizens from jumping on and trampling farmland.")
                .defineInRange("farmlandJumpPenalty", 6.0, 0.0, 50.0);

        berryBushPenalty = builder.comment("Pathing penalty to avoid walking through damaging sweet berry bushes.")
                .defineInRange("berryBushPenalty", 15.0, 0.0, 100.0);

        enableLadderSlipProtection = builder.comment("Prevents citizens from slipping off ladders during diagonal transitions.")
                .define("enableLadderSlipProtection", true);

        fixLadderAndScaffoldingClimb = builder.comment("Fixes the vanilla MineColonies West-ladder Y-offset bug (+0.8 Y) and enables upward climb impulses on scaffolding and vines.")
                .define("fixLadderAndScaffoldingClimb", true);

        centerMinecartDismount = builder.comment("Centers citizens on the rail exit node when dismounting a MineColonies minecart so they are not ejected into walls or off bridges.")
                .define("centerMinecartDismount", true);

        enableShallowWaterRescue = builder.comment("Helps citizens escape 1-block water pockets under solid ceilings before drowning.")
                .define("enableShallowWaterRescue", true);

        allowFenceGatePassage = builder.comment("Allows citizens to smoothly open and pass through fence gates like regular doors.")
                .define("allowFenceGatePassage", true);

        disableStuckTeleport = builder.comment("If true, completely disables emergency stuck-teleportation for citizens.")
                .define("disableStuckTeleport", false);

        validPathStuckPatienceMultiplier = builder.comment("Multiplies the time a citizen waits on an active, valid path before triggering unstuck teleportation.")
                .defineInRange("validPathStuckPatienceMultiplier", 2.5, 1.0, 10.0);

        maxPathfindingRange = builder.comment("Maximum pathfinding search range in blocks for large colonies.")
                .defineInRange("maxPathfindingRange", 1000, 256, 4096);

        nodeExpansionCount = builder.comment("Number of candidate nodes evaluated per A* expansion step.")
                .defineInRange("nodeExpansionCount", 4, 1, 16);

        // This pop must match the push above; without it, keys registered later on the same
        // builder would be nested inside pathfinding.
        builder.pop();
    }
}
