// Stand-in for Minecraft's block constants; each registers itself under its id with its tags.
package net.minecraft.world.level.block;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.state.properties.BlockSetType;
import net.minecraft.world.level.material.Fluids;

public final class Blocks {
    public static final Block AIR = register("air", new AirBlock());
    public static final Block STONE = register("stone", new Block());
    public static final Block COBBLESTONE = register("cobblestone", new Block());
    public static final Block DIRT = register("dirt", new Block(), BlockTags.DIRT);
    public static final Block GRASS_BLOCK = register("grass_block", new Block().sound(SoundType.GRASS), BlockTags.DIRT);
    public static final Block MUD = register("mud", new Block(), BlockTags.DIRT);
    public static final Block OAK_PLANKS = register("oak_planks", new Block());
    public static final Block OAK_LOG = register("oak_log", new Block());
    public static final Block MANGROVE_LOG = register("mangrove_log", new Block());
    public static final Block GLASS = register("glass", new Block());
    public static final Block SAND = register("sand", new FallingBlock());
    public static final Block GRAVEL = register("gravel", new FallingBlock());
    public static final Block WATER = register("water", new LiquidBlock(Fluids.WATER));
    public static final Block LAVA = register("lava", new LiquidBlock(Fluids.LAVA));
    public static final Block MAGMA_BLOCK = register("magma_block", new Block());
    /**
     * Cactus is a plain full block here, while Minecraft's cactus has an age, a smaller shape and
     * hurts entities that touch it.
     */
    public static final Block CACTUS = register("cactus", new Block());
    public static final Block NETHERRACK = register("netherrack", new NetherrackBlock());
    public static final Block WARPED_NYLIUM = register("warped_nylium", new Block());
    public static final Block CRIMSON_NYLIUM = register("crimson_nylium", new Block());
    public static final Block FARMLAND = register("farmland", new FarmBlock());
    public static final Block DIRT_PATH = register("dirt_path", new DirtPathBlock());
    public static final Block WHEAT = register("wheat", new CropBlock(), BlockTags.BEE_GROWABLES);
    public static final Block MELON_STEM = register("melon_stem", new StemBlock(), BlockTags.BEE_GROWABLES);
    public static final Block PUMPKIN_STEM = register("pumpkin_stem", new StemBlock(), BlockTags.BEE_GROWABLES);
    public static final Block SWEET_BERRY_BUSH = register("sweet_berry_bush", new SweetBerryBushBlock(), BlockTags.BEE_GROWABLES);
    public static final Block CAVE_VINES = register("cave_vines", new Block().noCollission(), BlockTags.BEE_GROWABLES, BlockTags.CLIMBABLE);
    public static final Block CAVE_VINES_PLANT = register("cave_vines_plant", new Block().noCollission(), BlockTags.BEE_GROWABLES, BlockTags.CLIMBABLE);
    public static final Block POPPY = register("poppy", new BushBlock(), BlockTags.FLOWERS);
    public static final Block WITHER_ROSE = register("wither_rose", new BushBlock(), BlockTags.FLOWERS);
    public static final Block SUNFLOWER = register("sunflower", new DoublePlantBlock(), BlockTags.FLOWERS);
    public static final Block OAK_LEAVES = register("oak_leaves", new LeavesBlock(), BlockTags.LEAVES);
    public static final Block LADDER = register("ladder", new LadderBlock(), BlockTags.CLIMBABLE);
    public static final Block VINE = register("vine", new VineBlock(), BlockTags.CLIMBABLE);
    public static final Block SCAFFOLDING = register("scaffolding", new ScaffoldingBlock(), BlockTags.CLIMBABLE);
    public static final Block COBWEB = register("cobweb", new WebBlock());
    public static final Block RAIL = register("rail", new BaseRailBlock(), BlockTags.RAILS);
    public static final Block POWERED_RAIL = register("powered_rail", new PoweredRailBlock(), BlockTags.RAILS);
    /**
     * Stairs, slabs and logs are plain full blocks here, without the shapes and state properties
     * of Minecraft's StairBlock, SlabBlock and RotatedPillarBlock.
     */
    public static final Block OAK_STAIRS = register("oak_stairs", new Block(), BlockTags.STAIRS);
    public static final Block OAK_SLAB = register("oak_slab", new Block(), BlockTags.SLABS);
    public static final Block OAK_DOOR = register("oak_door", new DoorBlock(BlockSetType.OAK));
    public static final Block IRON_DOOR = register("iron_door", new DoorBlock(BlockSetType.IRON));
    public static final Block OAK_FENCE_GATE = register("oak_fence_gate", new FenceGateBlock());
    public static final Block CAMPFIRE = register("campfire", new CampfireBlock());
    public static final Block FIRE = register("fire", new Block().noCollission(), BlockTags.FIRE);
    public static final Block BEE_NEST = register("bee_nest", new BeehiveBlock(), BlockTags.BEEHIVES);
    public static final Block BEEHIVE = register("beehive", new BeehiveBlock(), BlockTags.BEEHIVES);
    public static final Block FURNACE = register("furnace", new AbstractFurnaceBlock());

    private Blocks() {
    }

    @SafeVarargs
    private static Block register(String id, Block block, TagKey<Block>... tags) {
        for (final TagKey<Block> tag : tags) {
            block.tagged(tag);
        }
        return BuiltInRegistries.BLOCK.register(ResourceLocation.withDefaultNamespace(id), block);
    }

    public static final Block OAK_SAPLING = register("oak_sapling", new SaplingBlock());
    public static final Block WHITE_CONCRETE = register("white_concrete", new Block());
    public static final Block WHITE_CONCRETE_POWDER = register("white_concrete_powder", new ConcretePowderBlock(WHITE_CONCRETE));
}
