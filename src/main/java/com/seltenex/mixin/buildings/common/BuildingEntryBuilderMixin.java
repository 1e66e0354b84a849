/*
 * Just before the building-entry builder creates a BuildingEntry, this passes the builder's
 * registry name and its module producer list to MinimumStockHelper.attachUniversalModules.
 */
package com.seltenex.mixin.buildings.common;

import com.seltenex.buildings.common.MinimumStockHelper;
import com.minecolonies.api.colony.buildings.registry.BuildingEntry;

import java.util.List;

import net.minecraft.resources.ResourceLocation;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Adds universal module producers to every BuildingEntry at creation time via the builder.
 */
@Mixin(value = BuildingEntry.Builder.class, remap = false)
public abstract class BuildingEntryBuilderMixin
{
    /**
     * The builder's own producer list, passed by reference, so any producer the helper adds to it
     * is already in the list when createBuildingEntry continues.
     */
    @Shadow(remap = false)
    private List<BuildingEntry.ModuleProducer> buildingModuleProducers;

    @Shadow(remap = false)
    private ResourceLocation registryName;

    /**
     * Injected at HEAD, so the helper runs before any of createBuildingEntry's body and sees the
     * list the builder has filled so far.
     */
    @Inject(method = "createBuildingEntry", at = @At("HEAD"), remap = false)
    private void seltenex$attachUniversalModules(final CallbackInfoReturnable<BuildingEntry> cir)
    {
        MinimumStockHelper.attachUniversalModules(this.registryName, this.buildingModuleProducers);
    }
}
