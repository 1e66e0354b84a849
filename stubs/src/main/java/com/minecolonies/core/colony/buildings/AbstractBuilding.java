// Stand-in for the colony mod's AbstractBuilding: a hut at a position in a colony, with a level, a custom
// name, corners, tagged positions, modules (some made by module producers), settings, and containers whose
// item handlers the hut block entity reaches; it is the requester of what it asks for, located at its hut, and
// keeps which of its citizens made which request.
package com.minecolonies.core.colony.buildings;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

import com.minecolonies.api.colony.ICitizenData;
import com.minecolonies.api.colony.IColony;
import com.minecolonies.api.colony.buildings.IBuilding;
import com.minecolonies.api.colony.buildings.modules.IAssignsCitizen;
import com.minecolonies.api.colony.buildings.modules.IBuildingModule;
import com.minecolonies.api.colony.buildings.modules.ISettingsModule;
import com.minecolonies.api.colony.buildings.modules.settings.ISetting;
import com.minecolonies.api.colony.buildings.modules.settings.ISettingKey;
import com.minecolonies.api.colony.buildings.registry.BuildingEntry;
import com.minecolonies.api.colony.requestsystem.location.ILocation;
import com.minecolonies.api.colony.requestsystem.request.IRequest;
import com.minecolonies.api.colony.requestsystem.requestable.Stack;
import com.minecolonies.api.colony.requestsystem.requester.IRequester;
import com.minecolonies.api.colony.requestsystem.token.IToken;
import com.minecolonies.api.tileentities.AbstractTileEntityColonyBuilding;
import com.minecolonies.api.util.constant.Constants;
import com.minecolonies.core.colony.buildings.modules.settings.BoolSetting;
import com.minecolonies.core.colony.buildings.modules.settings.SettingKey;
import com.minecolonies.core.colony.requestsystem.locations.StaticLocation;
import com.minecolonies.core.colony.requestsystem.requests.StandardRequests;
import com.minecolonies.core.colony.requestsystem.token.StandardToken;
import com.minecolonies.core.tileentities.TileEntityColonyBuilding;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Tuple;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.items.wrapper.CombinedInvWrapper;
import net.neoforged.neoforge.items.wrapper.InvWrapper;

import org.jetbrains.annotations.Nullable;

public abstract class AbstractBuilding implements IBuilding, IRequester {
    public static final ISettingKey<BoolSetting> BREEDING =
            new SettingKey<>(BoolSetting.class, ResourceLocation.fromNamespaceAndPath(Constants.MOD_ID, "breeding"));
    public static final int MAX_BUILDING_LEVEL = 5;

    private final IColony colony;
    private final BlockPos location;
    private int buildingLevel;
    private String customName = "";
    private Tuple<BlockPos, BlockPos> corners;
    @Nullable
    private BuildingEntry buildingType;
    private final List<IBuildingModule> modules = new ArrayList<>();
    private final Map<BuildingEntry.ModuleProducer<?, ?>, IBuildingModule> producedModules = new HashMap<>();
    private final Set<BlockPos> containers = new LinkedHashSet<>();
    private final Map<String, List<BlockPos>> tagPositions = new HashMap<>();
    private final Map<Integer, List<IToken<?>>> citizenRequests = new HashMap<>();
    private AbstractTileEntityColonyBuilding tileEntity;
    private boolean dirty;

    protected AbstractBuilding(IColony colony, BlockPos pos) {
        this.colony = colony;
        this.location = pos.immutable();
        this.corners = new Tuple<>(location, location);
        // The stub makes its own hut block entity, with an air block state, and only points it at
        // the colony's level; it never puts it in that level. In the mod, the building uses the
        // hut block entity that sits in the world at its position.
        final TileEntityColonyBuilding hut = new TileEntityColonyBuilding(location, Blocks.AIR.defaultBlockState());
        hut.setLevel(colony.getWorld());
        setTileEntity(hut);
    }

    @Override
    public IColony getColony() {
        return colony;
    }

    @Override
    public BlockPos getPosition() {
        return location;
    }

    /** The hut's position, where what the building requested is brought. */
    @Override
    public ILocation getLocation() {
        return new StaticLocation(location, colony.getDimension());
    }

    @Override
    public int getBuildingLevel() {
        return buildingLevel;
    }

    @Override
    public void setBuildingLevel(int level) {
        this.buildingLevel = Math.max(0, Math.min(getMaxBuildingLevel(), level));
        markDirty();
    }

    @Override
    public int getMaxBuildingLevel() {
        return MAX_BUILDING_LEVEL;
    }

    @Override
    public int getBuildingLevelEquivalent() {
        return getBuildingLevel();
    }

    @Override
    public String getCustomName() {
        return customName;
    }

    @Override
    public void setCustomName(String name) {
        this.customName = name;
    }

    @Override
    public Tuple<BlockPos, BlockPos> getCorners() {
        return corners;
    }

    @Override
    public void setCorners(BlockPos first, BlockPos second) {
        this.corners = new Tuple<>(first.immutable(), second.immutable());
    }

    @Override
    public boolean isInBuilding(BlockPos pos) {
        final BlockPos a = corners.getA();
        final BlockPos b = corners.getB();
        return pos.getX() >= Math.min(a.getX(), b.getX()) && pos.getX() <= Math.max(a.getX(), b.getX())
                && pos.getY() >= Math.min(a.getY(), b.getY()) && pos.getY() <= Math.max(a.getY(), b.getY())
                && pos.getZ() >= Math.min(a.getZ(), b.getZ()) && pos.getZ() <= Math.max(a.getZ(), b.getZ());
    }

    @Override
    @Nullable
    public BuildingEntry getBuildingType() {
        return buildingType;
    }

    public void setBuildingType(BuildingEntry buildingType) {
        this.buildingType = buildingType;
    }

    /** Adds the module to the building. */
    public <M extends IBuildingModule> M registerModule(M module) {
        module.setBuilding(this);
        modules.add(module);
        return module;
    }

    /** Makes the producer's module for this building and adds it. */
    public <M extends IBuildingModule, V> M registerModule(BuildingEntry.ModuleProducer<M, V> producer) {
        final M module = registerModule(producer.produceModule());
        producedModules.put(producer, module);
        return module;
    }

    @Override
    @Nullable
    @SuppressWarnings("unchecked")
    public <M extends IBuildingModule, V> M getModule(BuildingEntry.ModuleProducer<M, V> producer) {
        return (M) producedModules.get(producer);
    }

    @Override
    @Nullable
    public <M extends IBuildingModule> M getFirstModuleOccurance(Class<M> type) {
        return getModuleMatching(type, module -> true);
    }

    @Override
    @Nullable
    public <M extends IBuildingModule> M getModuleMatching(Class<M> type, Predicate<? super M> predicate) {
        for (final IBuildingModule module : modules) {
            if (type.isInstance(module) && predicate.test(type.cast(module))) {
                return type.cast(module);
            }
        }
        return null;
    }

    @Override
    public <M extends IBuildingModule> List<M> getModulesByType(Class<M> type) {
        final List<M> found = new ArrayList<>();
        for (final IBuildingModule module : modules) {
            if (type.isInstance(module)) {
                found.add(type.cast(module));
            }
        }
        return found;
    }

    @Override
    public List<IBuildingModule> getModules() {
        return new ArrayList<>(modules);
    }

    /** The setting under the key from the building's settings module, or null. */
    @Nullable
    public <T extends ISetting<?>> T getSetting(ISettingKey<T> key) {
        final ISettingsModule settings = getFirstModuleOccurance(ISettingsModule.class);
        return settings == null ? null : settings.getSetting(key);
    }

    @Override
    public <T extends ISetting<S>, S> S getSettingValueOrDefault(ISettingKey<T> key, S def) {
        final T setting = getSetting(key);
        return setting == null ? def : setting.getValue();
    }

    @Override
    public Collection<ICitizenData> getAllAssignedCitizen() {
        final Set<ICitizenData> assigned = new LinkedHashSet<>();
        for (final IAssignsCitizen module : getModulesByType(IAssignsCitizen.class)) {
            assigned.addAll(module.getAssignedCitizen());
        }
        return assigned;
    }

    public AbstractTileEntityColonyBuilding getTileEntity() {
        return tileEntity;
    }

    public void setTileEntity(AbstractTileEntityColonyBuilding tileEntity) {
        this.tileEntity = tileEntity;
        tileEntity.setBuilding(this);
    }

    /** The positions of the building's containers besides the hut itself. */
    public Set<BlockPos> getContainers() {
        return containers;
    }

    /** Makes the block entity at pos (a Container or another hut) one of the building's containers. */
    public void addContainerPosition(BlockPos pos) {
        containers.add(pos.immutable());
    }

    public void removeContainerPosition(BlockPos pos) {
        containers.remove(pos);
    }

    /** The item handler reached at pos: all containers at the hut block, else that container's, else null. */
    @Nullable
    public IItemHandler getItemHandlerAt(BlockPos pos) {
        if (pos.equals(location)) {
            return getItemHandlerCap();
        }
        final BlockEntity blockEntity = colony.getWorld().getBlockEntity(pos);
        if (blockEntity instanceof AbstractTileEntityColonyBuilding hut) {
            return hut.getInventory();
        }
        return blockEntity instanceof Container container ? new InvWrapper(container) : null;
    }

    @Override
    public IItemHandler getItemHandlerCap() {
        final List<IItemHandler> handlers = new ArrayList<>();
        handlers.add(tileEntity.getInventory());
        for (final BlockPos pos : containers) {
            final IItemHandler handler = pos.equals(location) ? null : getItemHandlerAt(pos);
            if (handler != null) {
                handlers.add(handler);
            }
        }
        return new CombinedInvWrapper(handlers.toArray(new IItemHandler[0]));
    }

    /** The positions the building's plan tags with the name, e.g. "sit". */
    public List<BlockPos> getLocationsFromTag(String tag) {
        return new ArrayList<>(tagPositions.getOrDefault(tag, List.of()));
    }

    public void addLocationTag(String tag, BlockPos pos) {
        tagPositions.computeIfAbsent(tag, t -> new ArrayList<>()).add(pos.immutable());
    }

    /** Registers, in the colony, a request of the citizen working here for the stack; its token. */
    public IToken<?> createRequest(ICitizenData citizen, Stack requested) {
        final IRequest<Stack> request = new StandardRequests.ItemStackRequest(this, new StandardToken(), requested);
        colony.getRequestManager().registerRequest(request);
        citizenRequests.computeIfAbsent(citizen.getId(), id -> new ArrayList<>()).add(request.getId());
        return request.getId();
    }

    /** The citizen's requests made here that the colony still holds, oldest first. */
    @Override
    public Collection<IRequest<?>> getOpenRequests(int citizenId) {
        final List<IRequest<?>> open = new ArrayList<>();
        for (final IToken<?> token : citizenRequests.getOrDefault(citizenId, List.of())) {
            final IRequest<?> request = colony.getRequestManager().getRequestForToken(token);
            if (request != null) {
                open.add(request);
            }
        }
        return open;
    }

    @Override
    public boolean canEat(ItemStack stack) {
        return true;
    }

    public void markDirty() {
        dirty = true;
    }

    public boolean isDirty() {
        return dirty;
    }

    public CompoundTag serializeNBT(HolderLookup.Provider provider) {
        final CompoundTag tag = new CompoundTag();
        tag.putInt("level", buildingLevel);
        tag.putString("customName", customName);
        tag.put("corner1", NbtUtils.writeBlockPos(corners.getA()));
        tag.put("corner2", NbtUtils.writeBlockPos(corners.getB()));
        final ListTag containerList = new ListTag();
        for (final BlockPos pos : containers) {
            final CompoundTag entry = new CompoundTag();
            entry.put("pos", NbtUtils.writeBlockPos(pos));
            containerList.add(entry);
        }
        tag.put("containers", containerList);
        return tag;
    }

    public void deserializeNBT(HolderLookup.Provider provider, CompoundTag compound) {
        buildingLevel = compound.getInt("level");
        customName = compound.getString("customName");
        final BlockPos first = NbtUtils.readBlockPos(compound, "corner1").orElse(location);
        final BlockPos second = NbtUtils.readBlockPos(compound, "corner2").orElse(location);
        corners = new Tuple<>(first, second);
        containers.clear();
        final ListTag containerList = compound.getList("containers", Tag.TAG_COMPOUND);
        for (int i = 0; i < containerList.size(); i++) {
            NbtUtils.readBlockPos(containerList.getCompound(i), "pos").ifPresent(containers::add);
        }
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{" + getSchematicName() + " " + buildingLevel + " at " + location + "}";
    }
}
