// Stand-in for Minecraft's BeehiveBlockEntity: the bees inside a hive (at most three) and its honey level; a
// bee that enters leaves the level, and one that brings nectar adds a level of honey.
package net.minecraft.world.level.block.entity;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.animal.Bee;
import net.minecraft.world.level.block.state.BlockState;

public class BeehiveBlockEntity extends BlockEntity {
    public static final int MAX_OCCUPANTS = 3;
    public static final int MAX_HONEY_LEVEL = 5;

    private final List<Bee> stored = new ArrayList<>();
    private int honeyLevel;

    public BeehiveBlockEntity(BlockPos pos, BlockState state) {
        super(pos, state);
    }

    public boolean isFull() {
        return stored.size() >= MAX_OCCUPANTS;
    }

    public void addOccupant(Bee bee) {
        if (isFull()) {
            return;
        }
        if (bee.hasNectar()) {
            honeyLevel = Math.min(MAX_HONEY_LEVEL, honeyLevel + 1);
        }
        stored.add(bee);
        bee.discard();
        setChanged();
    }

    public int getOccupantCount() {
        return stored.size();
    }

    public int getHoneyLevel() {
        return honeyLevel;
    }

    public void setHoneyLevel(int honeyLevel) {
        this.honeyLevel = Math.max(0, Math.min(MAX_HONEY_LEVEL, honeyLevel));
        setChanged();
    }
}
