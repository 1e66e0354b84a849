// Stand-in for Minecraft's Level: a sparse block map (air elsewhere), block entities, entities, time and
// weather; sounds and level events it plays are recorded.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;

import org.jetbrains.annotations.Nullable;

public abstract class Level implements LevelAccessor {
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace("overworld"));
    public static final ResourceKey<Level> NETHER = ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace("the_nether"));
    public static final ResourceKey<Level> END = ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace("the_end"));

    /** A sound played in this level. */
    public record PlayedSound(@Nullable Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
    }

    /** A level event (particles, effects) raised in this level. */
    public record LevelEvent(int type, BlockPos pos, int data) {
    }

    public final RandomSource random = RandomSource.create();
    public final boolean isClientSide;
    private final ResourceKey<Level> dimension;
    private final Map<BlockPos, BlockState> blocks = new ConcurrentHashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new ConcurrentHashMap<>();
    private final Map<Integer, Entity> entities = Collections.synchronizedMap(new LinkedHashMap<>());
    private final List<PlayedSound> playedSounds = new ArrayList<>();
    private final List<LevelEvent> levelEvents = new ArrayList<>();
    private final DamageSources damageSources = new DamageSources();
    private long gameTime;
    private long dayTime;
    private boolean raining;
    private boolean thundering;

    protected Level(ResourceKey<Level> dimension, boolean isClientSide) {
        this.dimension = dimension;
        this.isClientSide = isClientSide;
    }

    public ResourceKey<Level> dimension() {
        return dimension;
    }

    public boolean isClientSide() {
        return isClientSide;
    }

    public RegistryAccess registryAccess() {
        return RegistryAccess.BUILT_IN;
    }

    public RandomSource getRandom() {
        return random;
    }

    public long getGameTime() {
        return gameTime;
    }

    public void setGameTime(long gameTime) {
        this.gameTime = gameTime;
    }

    public long getDayTime() {
        return dayTime;
    }

    public void setDayTime(long dayTime) {
        this.dayTime = dayTime;
    }

    /**
     * Only the time of day counts here; Minecraft's Level asks for sky darkening, which rain and
     * fixed-time dimensions also change.
     */
    public boolean isDay() {
        return dayTime % 24000L < 12000L;
    }

    public boolean isRaining() {
        return raining;
    }

    public void setRaining(boolean raining) {
        this.raining = raining;
    }

    public boolean isThundering() {
        return thundering;
    }

    public void setThundering(boolean thundering) {
        this.thundering = thundering;
    }

    /**
     * Fixed for every dimension; Minecraft's Nether spans y 0 to 255 instead.
     */
    @Override
    public int getMinBuildHeight() {
        return -64;
    }

    @Override
    public int getHeight() {
        return 384;
    }

    public int getMaxBuildHeight() {
        return getMinBuildHeight() + getHeight();
    }

    public boolean isOutsideBuildHeight(BlockPos pos) {
        return pos.getY() < getMinBuildHeight() || pos.getY() >= getMaxBuildHeight();
    }

    /** Every position inside the build height is loaded. */
    public boolean isLoaded(BlockPos pos) {
        return !isOutsideBuildHeight(pos);
    }

    /**
     * Positions outside the build height give plain air here, where Minecraft gives void air.
     */
    @Override
    public BlockState getBlockState(BlockPos pos) {
        return blocks.getOrDefault(pos.immutable(), Blocks.AIR.defaultBlockState());
    }

    @Override
    public FluidState getFluidState(BlockPos pos) {
        return getBlockState(pos).getFluidState();
    }

    @Override
    public boolean isEmptyBlock(BlockPos pos) {
        return getBlockState(pos).isAir();
    }

    /**
     * Flags are ignored and nothing is updated; unlike Minecraft, the answer is true even when the
     * state is unchanged, and no new block entity is made.
     */
    @Override
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        if (isOutsideBuildHeight(pos)) {
            return false;
        }
        final BlockPos key = pos.immutable();
        if (state.isAir()) {
            blocks.remove(key);
        } else {
            blocks.put(key, state);
        }
        final BlockEntity blockEntity = blockEntities.get(key);
        if (blockEntity != null && blockEntity.getBlockState().getBlock() != state.getBlock()) {
            blockEntities.remove(key);
        }
        return true;
    }

    public boolean setBlockAndUpdate(BlockPos pos, BlockState state) {
        return setBlock(pos, state, 3);
    }

    /**
     * Where a fluid is present the block stays as it is; Minecraft replaces it with the fluid's
     * own block.
     */
    public boolean removeBlock(BlockPos pos, boolean isMoving) {
        return setBlock(pos, getFluidState(pos).isEmpty() ? Blocks.AIR.defaultBlockState() : getBlockState(pos), 3);
    }

    /** Every position that holds a block other than air. */
    public Map<BlockPos, BlockState> getPlacedBlocks() {
        return Collections.unmodifiableMap(blocks);
    }

    @Override
    @Nullable
    public BlockEntity getBlockEntity(BlockPos pos) {
        return blockEntities.get(pos.immutable());
    }

    public void setBlockEntity(BlockEntity blockEntity) {
        blockEntity.setLevel(this);
        blockEntities.put(blockEntity.getBlockPos(), blockEntity);
    }

    /** Whether no block that stops motion stands above pos up to the build limit. */
    @Override
    public boolean canSeeSky(BlockPos pos) {
        for (int y = pos.getY() + 1; y < getMaxBuildHeight(); y++) {
            final BlockPos above = new BlockPos(pos.getX(), y, pos.getZ());
            if (blocks.containsKey(above) && getBlockState(above).blocksMotion()) {
                return false;
            }
        }
        return true;
    }

    public boolean addFreshEntity(Entity entity) {
        entity.setLevel(this);
        entities.put(entity.getId(), entity);
        return true;
    }

    public void removeEntity(Entity entity) {
        entities.remove(entity.getId());
    }

    @Nullable
    public Entity getEntity(int id) {
        return entities.get(id);
    }

    public List<Entity> getAllEntities() {
        synchronized (entities) {
            return new ArrayList<>(entities.values());
        }
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box) {
        return getEntitiesOfClass(type, box, entity -> true);
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> filter) {
        final List<T> found = new ArrayList<>();
        for (final Entity entity : getAllEntities()) {
            if (type.isInstance(entity) && entity.getBoundingBox().intersects(box) && filter.test(type.cast(entity))) {
                found.add(type.cast(entity));
            }
        }
        return found;
    }

    /**
     * Only players inside this fixed box are found; Minecraft's lists every player in the level.
     */
    public List<? extends Player> players() {
        return getEntitiesOfClass(Player.class, new AABB(-3.0E7, -1.0E4, -3.0E7, 3.0E7, 1.0E4, 3.0E7));
    }

    /**
     * Only records the sound; no one hears it.
     */
    public void playSound(@Nullable Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        playedSounds.add(new PlayedSound(except, pos, sound, source, volume, pitch));
    }

    public List<PlayedSound> getPlayedSounds() {
        return playedSounds;
    }

    public void levelEvent(int type, BlockPos pos, int data) {
        levelEvents.add(new LevelEvent(type, pos, data));
    }

    public List<LevelEvent> getLevelEvents() {
        return levelEvents;
    }

    /** The light at pos: full sky light (15, less skyDarken) where the sky is visible, else 0. */
    public int getRawBrightness(BlockPos pos, int skyDarken) {
        // Block light is ignored, so a lit cave reads 0; Minecraft takes the higher of block and
        // sky light.
        return canSeeSky(pos) ? Math.max(0, 15 - skyDarken) : 0;
    }

    public DamageSources damageSources() {
        return damageSources;
    }
}
