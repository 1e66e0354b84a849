// Stand-in for the colony mod's BuildingEntry: a kind of building, how to make one and the producers of its
// modules.
package com.minecolonies.api.colony.buildings.registry;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiFunction;
import java.util.function.Supplier;

import com.minecolonies.api.colony.IColony;
import com.minecolonies.api.colony.buildings.modules.IBuildingModule;
import com.minecolonies.core.colony.buildings.AbstractBuilding;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.Nullable;

public class BuildingEntry {
    private final ResourceLocation registryName;
    private final BiFunction<IColony, BlockPos, AbstractBuilding> buildingProducer;
    @SuppressWarnings("rawtypes")
    private final List<ModuleProducer> moduleProducers;

    @SuppressWarnings("rawtypes")
    public BuildingEntry(ResourceLocation registryName, BiFunction<IColony, BlockPos, AbstractBuilding> buildingProducer,
                         List<ModuleProducer> moduleProducers) {
        this.registryName = registryName;
        this.buildingProducer = buildingProducer;
        this.moduleProducers = List.copyOf(moduleProducers);
    }

    public ResourceLocation getRegistryName() {
        return registryName;
    }

    @SuppressWarnings("rawtypes")
    public List<ModuleProducer> getModuleProducers() {
        return moduleProducers;
    }

    /** Makes a building of this kind at pos, with a module from each producer. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public AbstractBuilding produceBuilding(BlockPos pos, IColony colony) {
        final AbstractBuilding building = buildingProducer.apply(colony, pos);
        building.setBuildingType(this);
        for (final ModuleProducer producer : moduleProducers) {
            if (building.getModule(producer) == null) {
                building.registerModule(producer);
            }
        }
        return building;
    }

    @Override
    public String toString() {
        return "BuildingEntry{" + registryName + "}";
    }

    /** Makes a module (and on the client its view) for each building that gets it; compared by identity. */
    public static class ModuleProducer<M extends IBuildingModule, V> {
        private final String key;
        private final Supplier<M> moduleProducer;
        @Nullable
        private final Supplier<V> viewProducer;

        public ModuleProducer(String key, Supplier<M> moduleProducer, @Nullable Supplier<V> viewProducer) {
            this.key = key;
            this.moduleProducer = moduleProducer;
            this.viewProducer = viewProducer;
        }

        public String getKey() {
            return key;
        }

        public M produceModule() {
            return moduleProducer.get();
        }

        @Nullable
        public V produceModuleView() {
            return viewProducer == null ? null : viewProducer.get();
        }

        @Override
        public String toString() {
            return "ModuleProducer{" + key + "}";
        }
    }

    /** Collects a kind of building's parts, then makes its entry. */
    public static class Builder {
        private ResourceLocation registryName;
        private BiFunction<IColony, BlockPos, AbstractBuilding> buildingProducer;
        @SuppressWarnings("rawtypes")
        private List<ModuleProducer> buildingModuleProducers = new ArrayList<>();

        public Builder setRegistryName(ResourceLocation registryName) {
            this.registryName = registryName;
            return this;
        }

        public Builder setBuildingProducer(BiFunction<IColony, BlockPos, AbstractBuilding> buildingProducer) {
            this.buildingProducer = buildingProducer;
            return this;
        }

        public Builder addBuildingModuleProducer(ModuleProducer<?, ?> producer) {
            buildingModuleProducers.add(producer);
            return this;
        }

        /**
         * No part is checked here, so a missing name or producer still gives an entry holding
         * null, which fails only later when used; the colony mod's builder rejects such an entry
         * when it is made.
         */
        public BuildingEntry createBuildingEntry() {
            return new BuildingEntry(registryName, buildingProducer, buildingModuleProducers);
        }
    }
}
