/*
 * Defines the logistics section of the mod's NeoForge config. The constructor opens a "logistics"
 * group on the given builder, adds six boolean switches that all default to true, and closes the
 * group. Each switch is kept in a public final field for later get() calls.
 */
package com.seltenex.config;

import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * Configuration for courier/deliveryman logistics, worker material pickup,
 * minimum stock, and GUI navigation quality-of-life features.
 */
public final class LogisticsConfig {

    public final ModConfigSpec.BooleanValue enableEnhancedDeliverymanAI;
    public final ModConfigSpec.BooleanValue deliverymanEatAtWarehouse;
    public final ModConfigSpec.BooleanValue pickMaterialsAtHutBlock;
    public final ModConfigSpec.BooleanValue enableUniversalMinimumStockModule;
    public final ModConfigSpec.BooleanValue enablePreciseMinimumStock;
    public final ModConfigSpec.BooleanValue enableUiQuickNavigation;

    /**
     * Must run on a builder before the spec is built, because the fields are assigned only here.
     */
    public LogisticsConfig(ModConfigSpec.Builder builder) {
        builder.comment("Logistics, Deliveryman & Minimum Stock Settings")
            .push("logistics");

        this.enableEnhancedDeliverymanAI = builder
            .comment(
                "Enables continuous multi-request pickup and delivery batching for couriers.")
            .define("enableEnhancedDeliverymanAI", true);

        this.deliverymanEatAtWarehouse = builder
            .comment(
                "Allows couriers to eat directly at the Warehouse (using a Warehouse food menu) instead of walking to a restaurant.")
            .define("deliverymanEatAtWarehouse", true);

        this.pickMaterialsAtHutBlock = builder
            .comment(
                "Non-courier workers pick up required items directly at their hut block instead of walking to individual racks.")
            .define("pickMaterialsAtHutBlock", true);

        this.enableUniversalMinimumStockModule = builder
            .comment("Adds the Minimum Stock module to worker huts that do not have one in vanilla MineColonies.")
            .define("enableUniversalMinimumStockModule", true);

        // By the description, turning this on makes a minimum stock value of 10 mean ten items
        // rather than ten stacks of 64.
        this.enablePreciseMinimumStock = builder
            .comment("Configures Minimum Stock in exact item counts rather than full 64-item stacks.")
            .define("enablePreciseMinimumStock", true);

        this.enableUiQuickNavigation = builder
            .comment("Adds quick-jump buttons between Minimum Stock / Menu / Recipe windows and the PostBox / Hut Inventory.")
            .define("enableUiQuickNavigation", true);

        // Ends the logistics group so that later definitions on the builder do not nest under it.
        builder.pop();
    }
}
