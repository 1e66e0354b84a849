/*
 * Declares the worker and bed capacity options of the mod's config spec under the buildingCapacity
 * section. The constructor pushes the section and defines five per-building worker toggles, the
 * warehouse courier formula switch with its multiplier, and the bed count, then pops the section.
 */
package com.seltenex.config;

import net.neoforged.neoforge.common.ModConfigSpec;
import net.neoforged.neoforge.common.ModConfigSpec.BooleanValue;
import net.neoforged.neoforge.common.ModConfigSpec.DoubleValue;
import net.neoforged.neoforge.common.ModConfigSpec.IntValue;

public final class BuildingCapacityConfig {
    public final BooleanValue extraRestaurantCooks;
    public final BooleanValue extraCookhouseChefs;
    public final BooleanValue extraHospitalHealers;
    public final BooleanValue extraStoneSmelteryWorkers;
    public final BooleanValue extraDeliverymanHutWorkers;
    public final BooleanValue scaleWarehouseCouriers;
    public final DoubleValue warehouseCourierMultiplier;
    public final IntValue residentialBedsPerLevel;

    public BuildingCapacityConfig(ModConfigSpec.Builder builder) {
        builder.comment("Building Worker & Bed Capacity Scaling").push("buildingCapacity");

        extraRestaurantCooks = builder.comment("Scales Restaurant worker capacity up to 3 cooks/waiters at building level 5.").define("extraRestaurantCooks", true);

        extraCookhouseChefs = builder.comment("Scales Cookhouse (Kitchen) worker capacity up to 3 chefs at building level 5.").define("extraCookhouseChefs", true);

        extraHospitalHealers = builder.comment("Scales Hospital worker capacity up to 3 healers at building level 5.").define("extraHospitalHealers", true);
        
        extraStoneSmelteryWorkers = builder.comment("Scales Stone Smeltery worker capacity up to 3 workers at building level 5.").define("extraStoneSmelteryWorkers", true);

        extraDeliverymanHutWorkers = builder.comment("Scales Deliveryman Hut capacity up to 3 couriers per hut at building level 5.").define("extraDeliverymanHutWorkers", true);

        scaleWarehouseCouriers = builder.comment("Scales maximum couriers assigned to a Warehouse using level * (level + 1) * multiplier.").define("scaleWarehouseCouriers", true);
        // Worked example: a level 3 Warehouse at the default 1.0 gets 3 * 4 * 1.0 = 12 couriers.
        // At the minimum 0.25 the same level gets 3, and at the maximum 5.0 it gets 60. A double
        // range is used so fractional multipliers are allowed.
        warehouseCourierMultiplier = builder.comment("Multiplier applied to the Warehouse courier capacity formula.").defineInRange("warehouseCourierMultiplier", 1.0D, 0.25D, 5.0D);

        // Beds scale as level times this value, so the maximum of 5 gives 25 beds at level 5.
        residentialBedsPerLevel = builder.comment("Number of citizen beds per Residence level (1 = vanilla 5 beds at lvl 5; 3 = 15 beds at lvl 5).").defineInRange("residentialBedsPerLevel", 1, 1, 5);

        builder.pop();
    }
}
