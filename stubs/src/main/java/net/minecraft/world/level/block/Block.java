// Stand-in for Minecraft's Block: its state properties with defaults, canonical states, collision, tags and
// the behaviour hooks that blocks override.
package net.minecraft.world.level.block;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;

import org.jetbrains.annotations.Nullable;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemLike;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class Block implements ItemLike {
    private final Map<Property<?>, Comparable<?>> defaults = new LinkedHashMap<>();
    private final Map<Map<Property<?>, Comparable<?>>, BlockState> states = new HashMap<>();
    private final Set<TagKey<Block>> tags = new java.util.HashSet<>();
    private boolean hasCollision = true;
    private SoundType soundType = SoundType.STONE;
    private Item item;

    public Block() {
    }

    /** Declares a state property with its default value; subclasses call it from their constructor. */
    protected final <T extends Comparable<T>> void addProperty(Property<T> property, T defaultValue) {
        defaults.put(property, defaultValue);
    }

    /** Marks the block as one entities pass through (no collision, does not block motion). */
    public Block noCollission() {
        this.hasCollision = false;
        return this;
    }

    public Block tagged(TagKey<Block> tag) {
        tags.add(tag);
        return this;
    }

    public boolean isIn(TagKey<Block> tag) {
        return tags.contains(tag);
    }

    public boolean hasCollision() {
        return hasCollision;
    }

    public final BlockState defaultBlockState() {
        return stateOf(defaults);
    }

    /** The canonical state of this block with these values. */
    public final BlockState stateOf(Map<Property<?>, Comparable<?>> values) {
        // Equal value maps share one cached state, and the values go unchecked; Minecraft's
        // StateDefinition builds every valid state up front.
        return states.computeIfAbsent(Map.copyOf(values), v -> new BlockState(this, v));
    }

    public boolean hasProperty(Property<?> property) {
        return defaults.containsKey(property);
    }

    public FluidState getFluidState(BlockState state) {
        // Any block with WATERLOGGED holds water here, while Minecraft's base block gives the
        // empty fluid and waterlogged blocks override this.
        return state.hasProperty(BlockStateProperties.WATERLOGGED) && state.getValue(BlockStateProperties.WATERLOGGED)
                ? Fluids.WATER.defaultFluidState()
                : Fluids.EMPTY.defaultFluidState();
    }

    public VoxelShape getCollisionShape(BlockState state, BlockGetter level, BlockPos pos) {
        // This stub gives only a full cube or nothing, where Minecraft gives each block its own
        // shape.
        return hasCollision ? Shapes.block() : Shapes.empty();
    }

    public boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        return true;
    }

    /** Called when a neighbour changes; answers the state this block should become. */
    protected BlockState updateShape(BlockState state, Direction direction, BlockState neighborState,
                                     LevelAccessor level, BlockPos pos, BlockPos neighborPos) {
        return state;
    }

    public BlockState runUpdateShape(BlockState state, Direction direction, BlockState neighborState,
                                     LevelAccessor level, BlockPos pos, BlockPos neighborPos) {
        return updateShape(state, direction, neighborState, level, pos, neighborPos);
    }

    public SoundType getSoundType(BlockState state, LevelReader level, BlockPos pos, @Nullable Entity entity) {
        return soundType;
    }

    public Block sound(SoundType type) {
        this.soundType = type;
        return this;
    }

    public String getDescriptionId() {
        final var key = net.minecraft.core.registries.BuiltInRegistries.BLOCK.getKey(this);
        return key == null ? "block.unregistered" : "block." + key.getNamespace() + "." + key.getPath();
    }

    /** A right click on the block with an empty hand. */
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        return InteractionResult.PASS;
    }

    public InteractionResult runUseWithoutItem(BlockState state, Level level, Player player, BlockHitResult hit) {
        return useWithoutItem(state, level, hit.getBlockPos(), player, hit);
    }

    /** Whether placing another block here replaces this one (air, fluids, plants without collision). */
    public boolean canBeReplaced(BlockState state) {
        // Every block without collision is replaceable here, rails, ladders and cobwebs too, while
        // Minecraft sets replaceability per block.
        return !hasCollision;
    }

    public void setItem(Item item) {
        this.item = item;
    }

    @Override
    public Item asItem() {
        return item != null ? item : Items.AIR;
    }

    @Override
    public String toString() {
        return "Block{" + net.minecraft.core.registries.BuiltInRegistries.BLOCK.getKey(this) + "}";
    }

    /** The stack a player picks from the block: its item. */
    public ItemStack getCloneItemStack(LevelReader level, BlockPos pos, BlockState state) {
        return new ItemStack(asItem());
    }

    /** Drops the stack as an item entity at the block. */
    public static void popResource(Level level, BlockPos pos, ItemStack stack) {
        if (!level.isClientSide() && !stack.isEmpty()) {
            // The stack drops at the exact centre here, while Minecraft adds a random offset and
            // checks the block-drops game rule.
            level.addFreshEntity(new ItemEntity(level, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, stack));
        }
    }

    /** A right click on the block with an item in the hand. */
    protected net.minecraft.world.ItemInteractionResult useItemOn(net.minecraft.world.item.ItemStack stack, BlockState state, Level level,
                                                                   BlockPos pos, Player player, net.minecraft.world.InteractionHand hand,
                                                                   BlockHitResult hit) {
        return net.minecraft.world.ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
    }

    public net.minecraft.world.ItemInteractionResult runUseItemOn(net.minecraft.world.item.ItemStack stack, BlockState state, Level level,
                                                                   Player player, net.minecraft.world.InteractionHand hand, BlockHitResult hit) {
        return useItemOn(stack, state, level, hit.getBlockPos(), player, hand, hit);
    }
}
