// Stand-in for Minecraft's BlockState: a block with a value for each of its properties; states are canonical.
package net.minecraft.world.level.block.state;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.AirBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.shapes.VoxelShape;

public final class BlockState {
    private final Block block;
    private final Map<Property<?>, Comparable<?>> values;

    public BlockState(Block block, Map<Property<?>, Comparable<?>> values) {
        this.block = block;
        this.values = values;
    }

    public Block getBlock() {
        return block;
    }

    public boolean is(Block other) {
        return block == other;
    }

    public boolean is(TagKey<Block> tag) {
        return block.isIn(tag);
    }

    public boolean isAir() {
        return block instanceof AirBlock;
    }

    public boolean hasProperty(Property<?> property) {
        return values.containsKey(property);
    }

    public <T extends Comparable<T>> T getValue(Property<T> property) {
        final Comparable<?> value = values.get(property);
        if (value == null) {
            throw new IllegalArgumentException("Cannot get property " + property + " as it does not exist in " + block);
        }
        return property.getValueClass().cast(value);
    }

    public <T extends Comparable<T>, V extends T> BlockState setValue(Property<T> property, V value) {
        if (!values.containsKey(property)) {
            throw new IllegalArgumentException("Cannot set property " + property + " as it does not exist in " + block);
        }
        // No allowed-value check is made before block.stateOf; Minecraft's setValue throws
        // IllegalArgumentException when the value is not among the property's possible values.
        final Map<Property<?>, Comparable<?>> changed = new HashMap<>(values);
        changed.put(property, value);
        return block.stateOf(changed);
    }

    public FluidState getFluidState() {
        return block.getFluidState(this);
    }

    public boolean blocksMotion() {
        return block.hasCollision() && !isAir();
    }

    public boolean isSolid() {
        return blocksMotion();
    }

    public VoxelShape getCollisionShape(BlockGetter level, BlockPos pos) {
        return block.getCollisionShape(this, level, pos);
    }

    public BlockState updateShape(net.minecraft.core.Direction direction, BlockState neighborState,
                                  net.minecraft.world.level.LevelAccessor level, BlockPos pos, BlockPos neighborPos) {
        return block.runUpdateShape(this, direction, neighborState, level, pos, neighborPos);
    }

    public net.minecraft.world.InteractionResult useWithoutItem(net.minecraft.world.level.Level level,
                                                                net.minecraft.world.entity.player.Player player,
                                                                net.minecraft.world.phys.BlockHitResult hit) {
        return block.runUseWithoutItem(this, level, player, hit);
    }

    public boolean canBeReplaced() {
        return block.canBeReplaced(this);
    }

    public boolean canSurvive(net.minecraft.world.level.LevelReader level, BlockPos pos) {
        return block.canSurvive(this, level, pos);
    }

    @Override
    public String toString() {
        return block + (values.isEmpty() ? "" : values.toString());
    }

    /** NeoForge's pick-block stack for the block at pos. */
    public net.minecraft.world.item.ItemStack getCloneItemStack(net.minecraft.world.phys.HitResult target,
                                                                net.minecraft.world.level.LevelReader level, BlockPos pos,
                                                                net.minecraft.world.entity.player.Player player) {
        return block.getCloneItemStack(level, pos, this);
    }

    public net.minecraft.world.ItemInteractionResult useItemOn(net.minecraft.world.item.ItemStack stack, net.minecraft.world.level.Level level,
                                                               net.minecraft.world.entity.player.Player player,
                                                               net.minecraft.world.InteractionHand hand, net.minecraft.world.phys.BlockHitResult hit) {
        return block.runUseItemOn(stack, this, level, player, hand, hit);
    }
}
