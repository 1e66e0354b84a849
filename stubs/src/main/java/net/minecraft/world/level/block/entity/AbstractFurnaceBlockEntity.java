// Stand-in for Minecraft's AbstractFurnaceBlockEntity: a furnace's input (slot 0), fuel (1) and result (2).
// Each server tick a burning furnace burns down and cooks its input; one that is out lights its next fuel item
// when it has input it can smelt into a result slot with room. Whether it burns shows in the block state (LIT).
package net.minecraft.world.level.block.entity;

import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.AbstractFurnaceBlock;
import net.minecraft.world.level.block.state.BlockState;

public abstract class AbstractFurnaceBlockEntity extends BlockEntity implements Container {
    /** Ticks to smelt one item. */
    public static final int COOK_TIME = 200;
    /** The smelting recipes the stand-in knows: input item to result item. */
    private static final Map<Item, Item> SMELTING = Map.of(Items.COBBLESTONE, Items.STONE, Items.SAND, Items.GLASS);
    /** Ticks one item of each fuel burns. */
    private static final Map<Item, Integer> FUEL = Map.of(Items.OAK_LOG, 300, Items.OAK_PLANKS, 300, Items.STICK, 100);

    private final NonNullList<ItemStack> items = NonNullList.withSize(3, ItemStack.EMPTY);
    private int litTime;
    private int cookingProgress;

    protected AbstractFurnaceBlockEntity(BlockPos pos, BlockState state) {
        super(pos, state);
    }

    /** What the stack smelts into, or empty. */
    public static ItemStack getSmeltingResult(ItemStack input) {
        final Item result = input.isEmpty() ? null : SMELTING.get(input.getItem());
        return result == null ? ItemStack.EMPTY : new ItemStack(result);
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state, AbstractFurnaceBlockEntity furnace) {
        final boolean wasLit = furnace.litTime > 0;
        if (furnace.litTime > 0) {
            furnace.litTime--;
        }
        final ItemStack result = getSmeltingResult(furnace.getItem(0));
        final ItemStack output = furnace.getItem(2);
        final boolean canCook = !result.isEmpty()
                && (output.isEmpty() || output.is(result.getItem()) && output.getCount() < output.getMaxStackSize());
        final ItemStack fuel = furnace.getItem(1);
        if (furnace.litTime == 0 && canCook && FUEL.containsKey(fuel.getItem())) {
            furnace.litTime = FUEL.get(fuel.getItem());
            fuel.shrink(1);
        }
        if (furnace.litTime > 0 && canCook) {
            if (++furnace.cookingProgress >= COOK_TIME) {
                furnace.cookingProgress = 0;
                furnace.getItem(0).shrink(1);
                if (output.isEmpty()) {
                    furnace.setItem(2, result);
                } else {
                    output.grow(1);
                }
            }
        } else {
            furnace.cookingProgress = 0;
        }
        final boolean lit = furnace.litTime > 0;
        if (lit != wasLit && state.hasProperty(AbstractFurnaceBlock.LIT)) {
            final BlockState newState = state.setValue(AbstractFurnaceBlock.LIT, lit);
            level.setBlock(pos, newState, 3);
            furnace.setBlockState(newState);
        }
    }

    /** Ticks the current item has cooked. */
    public int getCookingProgress() {
        return cookingProgress;
    }

    @Override
    public int getContainerSize() {
        return items.size();
    }

    @Override
    public ItemStack getItem(int slot) {
        return items.get(slot);
    }

    @Override
    public void setItem(int slot, ItemStack stack) {
        items.set(slot, stack);
        setChanged();
    }
}
