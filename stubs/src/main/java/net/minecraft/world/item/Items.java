// Stand-in for Minecraft's item constants; each registers itself under its id.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public final class Items {
    public static final Item AIR = register("air", new BlockItem(Blocks.AIR, new Item.Properties()));
    public static final Item STONE = block("stone", Blocks.STONE);
    public static final Item COBBLESTONE = block("cobblestone", Blocks.COBBLESTONE);
    public static final Item DIRT = block("dirt", Blocks.DIRT);
    public static final Item OAK_PLANKS = block("oak_planks", Blocks.OAK_PLANKS);
    public static final Item OAK_LOG = block("oak_log", Blocks.OAK_LOG);
    public static final Item SAND = block("sand", Blocks.SAND);
    public static final Item LADDER = block("ladder", Blocks.LADDER);
    public static final Item WHEAT_SEEDS = block("wheat_seeds", Blocks.WHEAT);
    public static final Item MELON_SEEDS = block("melon_seeds", Blocks.MELON_STEM);
    public static final Item PUMPKIN_SEEDS = block("pumpkin_seeds", Blocks.PUMPKIN_STEM);
    /**
     * A plain item here; in Minecraft the propagule places its block.
     */
    public static final Item MANGROVE_PROPAGULE = register("mangrove_propagule", new Item(new Item.Properties()));
    /**
     * Also plain here, where Minecraft's warped fungus places its block.
     */
    public static final Item WARPED_FUNGUS = register("warped_fungus", new Item(new Item.Properties()));
    public static final Item COMPASS = register("compass", new Item(new Item.Properties()));
    public static final Item STICK = register("stick", new Item(new Item.Properties()));
    public static final Item BOWL = register("bowl", new Item(new Item.Properties()));
    /**
     * A plain item, so not enchantable here; Minecraft's book can go into an enchanting table.
     */
    public static final Item BOOK = register("book", new Item(new Item.Properties()));
    public static final Item WHEAT = register("wheat", new Item(new Item.Properties()));
    public static final Item TOTEM_OF_UNDYING = register("totem_of_undying", new Item(new Item.Properties().stacksTo(1)));
    public static final Item IRON_PICKAXE = register("iron_pickaxe", new Item(new Item.Properties().durability(250)));
    public static final Item BREAD = register("bread", new Item(new Item.Properties().food(new FoodProperties(5, 6.0F, false))));
    public static final Item APPLE = register("apple", new Item(new Item.Properties().food(new FoodProperties(4, 2.4F, false))));
    public static final Item ROTTEN_FLESH = register("rotten_flesh", new Item(new Item.Properties().food(new FoodProperties(4, 0.8F, false))));

    private Items() {
    }

    private static Item block(String id, Block block) {
        return register(id, new BlockItem(block, new Item.Properties()));
    }

    private static Item register(String id, Item item) {
        return BuiltInRegistries.ITEM.register(ResourceLocation.withDefaultNamespace(id), item);
    }

    public static final Item BUCKET = register("bucket", new Item(new Item.Properties().stacksTo(16)));
    public static final Item MILK_BUCKET = register("milk_bucket", new Item(new Item.Properties().stacksTo(1)));
    public static final Item MUSHROOM_STEW = register("mushroom_stew", new Item(new Item.Properties().stacksTo(1)));
    public static final Item HONEYCOMB = register("honeycomb", new Item(new Item.Properties()));
    public static final Item GLASS = block("glass", Blocks.GLASS);
    public static final Item OAK_SAPLING = block("oak_sapling", Blocks.OAK_SAPLING);
    /**
     * No food properties here, unlike Minecraft's sweet berries, which can be eaten.
     */
    public static final Item SWEET_BERRIES = block("sweet_berries", Blocks.SWEET_BERRY_BUSH);
    public static final Item WHITE_CONCRETE = block("white_concrete", Blocks.WHITE_CONCRETE);
    public static final Item WHITE_CONCRETE_POWDER = block("white_concrete_powder", Blocks.WHITE_CONCRETE_POWDER);
}
