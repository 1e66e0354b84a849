// Stand-in for Minecraft's block constants; each registers itself under its id.
package net.minecraft.world.level.block;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.material.Fluids;

public final class Blocks {
    public static final Block AIR = register("air", new AirBlock());
    public static final Block STONE = register("stone", new Block());
    public static final Block COBBLESTONE = register("cobblestone", new Block());
    public static final Block DIRT = register("dirt", new Block());
    public static final Block GRASS_BLOCK = register("grass_block", new Block());
    public static final Block OAK_PLANKS = register("oak_planks", new Block());
    public static final Block GLASS = register("glass", new Block());
    public static final Block SAND = register("sand", new FallingBlock());
    public static final Block GRAVEL = register("gravel", new FallingBlock());
    public static final Block WATER = register("water", new LiquidBlock(Fluids.WATER));
    public static final Block LAVA = register("lava", new LiquidBlock(Fluids.LAVA));

    private Blocks() {
    }

    private static Block register(String id, Block block) {
        return BuiltInRegistries.BLOCK.register(ResourceLocation.withDefaultNamespace(id), block);
    }
}
