// Stand-in for the Bukkit/Spigot server API (1.17 names): the materials the plugin names, with
// their item flag, tool durability and the block data the stand-in World stores for them.
package org.bukkit;

import org.bukkit.block.data.BlockData;
import org.bukkit.block.data.StandInBlockData;

/**
 * Holds only a few of Bukkit's materials; constants Bukkit has beyond these do not exist here.
 */
public enum Material {
    AIR, CAVE_AIR(false), STRUCTURE_VOID, STONE, SAND, DIRT, GRASS_BLOCK, DIRT_PATH, FARMLAND,
    GRASS, TALL_GRASS, FERN, LARGE_FERN, DEAD_BUSH, DANDELION, POPPY, ALLIUM, RED_TULIP, ORANGE_TULIP,
    WHITE_TULIP, PINK_TULIP, CORNFLOWER, WITHER_ROSE, SUNFLOWER, ROSE_BUSH,
    WHEAT, WHEAT_SEEDS, CARROT, CARROTS(false), POTATO, POTATOES(false), BEETROOT, BEETROOTS(false),
    BEETROOT_SEEDS, MELON, MELON_SEEDS, MELON_STEM(false), ATTACHED_MELON_STEM(false), PUMPKIN,
    PUMPKIN_SEEDS, PUMPKIN_STEM(false), ATTACHED_PUMPKIN_STEM(false), SUGAR_CANE, BAMBOO,
    BAMBOO_SAPLING(false), COCOA(false), JUNGLE_LOG, STRIPPED_JUNGLE_LOG,
    OAK_SAPLING, OAK_BOAT, OAK_DOOR, OAK_BUTTON, OAK_FENCE, OAK_FENCE_GATE, OAK_LOG, OAK_PLANKS,
    OAK_PRESSURE_PLATE, OAK_SIGN, OAK_SLAB, OAK_STAIRS, OAK_TRAPDOOR, OAK_WALL_SIGN(false), OAK_WOOD, OAK_LEAVES,
    ACACIA_SAPLING, ACACIA_BOAT, ACACIA_DOOR, ACACIA_BUTTON, ACACIA_FENCE, ACACIA_FENCE_GATE, ACACIA_LOG,
    ACACIA_PLANKS, ACACIA_PRESSURE_PLATE, ACACIA_SIGN, ACACIA_SLAB, ACACIA_STAIRS, ACACIA_TRAPDOOR,
    ACACIA_WALL_SIGN(false), ACACIA_WOOD, ACACIA_LEAVES,
    BIRCH_SAPLING, BIRCH_BOAT, BIRCH_DOOR, BIRCH_BUTTON, BIRCH_FENCE, BIRCH_FENCE_GATE, BIRCH_LOG,
    BIRCH_PLANKS, BIRCH_PRESSURE_PLATE, BIRCH_SIGN, BIRCH_SLAB, BIRCH_STAIRS, BIRCH_TRAPDOOR,
    BIRCH_WALL_SIGN(false), BIRCH_WOOD, BIRCH_LEAVES,
    SPRUCE_SAPLING, SPRUCE_BOAT, SPRUCE_DOOR, SPRUCE_BUTTON, SPRUCE_FENCE, SPRUCE_FENCE_GATE, SPRUCE_LOG,
    SPRUCE_PLANKS, SPRUCE_PRESSURE_PLATE, SPRUCE_SIGN, SPRUCE_SLAB, SPRUCE_STAIRS, SPRUCE_TRAPDOOR,
    SPRUCE_WALL_SIGN(false), SPRUCE_WOOD, SPRUCE_LEAVES,
    DARK_OAK_SAPLING, DARK_OAK_BOAT, DARK_OAK_DOOR, DARK_OAK_BUTTON, DARK_OAK_FENCE, DARK_OAK_FENCE_GATE,
    DARK_OAK_LOG, DARK_OAK_PLANKS, DARK_OAK_PRESSURE_PLATE, DARK_OAK_SIGN, DARK_OAK_SLAB, DARK_OAK_STAIRS,
    DARK_OAK_TRAPDOOR, DARK_OAK_WALL_SIGN(false), DARK_OAK_WOOD, DARK_OAK_LEAVES,
    JUNGLE_SAPLING, JUNGLE_BOAT, JUNGLE_DOOR, JUNGLE_BUTTON, JUNGLE_FENCE, JUNGLE_FENCE_GATE, JUNGLE_PLANKS,
    JUNGLE_PRESSURE_PLATE, JUNGLE_SIGN, JUNGLE_SLAB, JUNGLE_STAIRS, JUNGLE_TRAPDOOR, JUNGLE_WALL_SIGN(false),
    JUNGLE_WOOD, JUNGLE_LEAVES,
    WOODEN_HOE, WOODEN_AXE, WOODEN_PICKAXE, WOODEN_SHOVEL, WOODEN_SWORD,
    STONE_HOE, STONE_AXE, STONE_PICKAXE, STONE_SHOVEL, STONE_SWORD,
    IRON_HOE, IRON_AXE, IRON_PICKAXE, IRON_SHOVEL, IRON_SWORD,
    GOLDEN_HOE, GOLDEN_AXE, GOLDEN_PICKAXE, GOLDEN_SHOVEL, GOLDEN_SWORD,
    DIAMOND_HOE, DIAMOND_AXE, DIAMOND_PICKAXE, DIAMOND_SHOVEL, DIAMOND_SWORD,
    NETHERITE_HOE, NETHERITE_AXE, NETHERITE_PICKAXE, NETHERITE_SHOVEL, NETHERITE_SWORD;

    private final boolean item;

    Material() {
        this(true);
    }

    Material(boolean item) {
        this.item = item;
    }

    public boolean isItem() {
        return item;
    }

    public boolean isAir() {
        return this == AIR || this == CAVE_AIR;
    }

    /** Tools wear by their tier; every other material has no durability. */
    public short getMaxDurability() {
        if (!name().matches(".*_(HOE|AXE|PICKAXE|SHOVEL|SWORD)")) {
            return 0;
        }
        return switch (name().substring(0, name().indexOf('_'))) {
            case "WOODEN" -> 59;
            case "STONE" -> 131;
            case "IRON" -> 250;
            case "GOLDEN" -> 32;
            case "DIAMOND" -> 1561;
            default -> 2031;
        };
    }

    /**
     * Materials not listed get plain data with no extra state, whereas Bukkit gives many of them
     * their own data types, such as Door for doors, Stairs for stairs, Leaves for leaves and
     * Bamboo, an Ageable, for bamboo.
     */
    public BlockData createBlockData() {
        return switch (this) {
            case WHEAT, CARROTS, POTATOES, MELON_STEM, PUMPKIN_STEM -> new StandInBlockData.Aged(this, 7);
            case BEETROOTS -> new StandInBlockData.Aged(this, 3);
            case SUGAR_CANE -> new StandInBlockData.Aged(this, 15);
            case COCOA -> new StandInBlockData.Cocoa(this);
            case ATTACHED_MELON_STEM, ATTACHED_PUMPKIN_STEM -> new StandInBlockData.Facing(this);
            case FARMLAND -> new StandInBlockData.Moisture(this);
            case OAK_SAPLING, ACACIA_SAPLING, BIRCH_SAPLING, SPRUCE_SAPLING, DARK_OAK_SAPLING, JUNGLE_SAPLING ->
                    new StandInBlockData.Stage(this);
            default -> new StandInBlockData(this);
        };
    }
}
