// Stand-in for Minecraft's block tags; a block carries the tags it was registered with.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;

public final class BlockTags {
    public static final TagKey<Block> CLIMBABLE = create("climbable");
    public static final TagKey<Block> STAIRS = create("stairs");
    public static final TagKey<Block> SLABS = create("slabs");
    public static final TagKey<Block> LEAVES = create("leaves");
    public static final TagKey<Block> RAILS = create("rails");
    public static final TagKey<Block> BEEHIVES = create("beehives");
    public static final TagKey<Block> FLOWERS = create("flowers");
    public static final TagKey<Block> FIRE = create("fire");
    public static final TagKey<Block> BEE_GROWABLES = create("bee_growables");
    public static final TagKey<Block> DIRT = create("dirt");

    private BlockTags() {
    }

    private static TagKey<Block> create(String path) {
        return TagKey.create(Registries.BLOCK, ResourceLocation.withDefaultNamespace(path));
    }
}
