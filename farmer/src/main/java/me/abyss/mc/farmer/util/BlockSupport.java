/*
 * Static checks sort block materials into groups used by farming logic: weeds, leaves, tillable
 * soil, crops and stems. Two helpers change blocks in the world: one plants a seed on farmland and
 * one turns a stem back into its unattached, fully grown form. Most checks are plain switch lists,
 * while leaves also match by name suffix. The constructor throws, so the class is used only
 * through its static methods.
 */
package me.abyss.mc.farmer.util;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.naming.OperationNotSupportedException;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.BlockState;
import org.bukkit.block.data.Ageable;
import org.bukkit.material.Crops;

public final class BlockSupport {

    private BlockSupport() {
        throw new IllegalStateException(new OperationNotSupportedException());
    }

    /**
     * True for the listed flowers, grasses, ferns, bushes and saplings; every other material,
     * crops included, is false.
     */
    public static boolean isWeed(@Nonnull Material material) {
        switch(material) {
            case ALLIUM:
            case BAMBOO_SAPLING:
            case DANDELION:
            case DARK_OAK_SAPLING:
            case DEAD_BUSH:
            case FERN:
            case GRASS:
            case LARGE_FERN:
            case ORANGE_TULIP:
            case PINK_TULIP:
            case POPPY:
            case RED_TULIP:
            case ROSE_BUSH:
            case SUNFLOWER:
            case TALL_GRASS:
            case WHITE_TULIP:
            case WITHER_ROSE:
            case CORNFLOWER:
            case OAK_SAPLING:
            case BIRCH_SAPLING:
            case SPRUCE_SAPLING:
            case JUNGLE_SAPLING:
            case ACACIA_SAPLING:
                return true;
            default:
                return false;
        }
    }

    public static boolean isLeaves(@Nonnull Material material) {
        switch(material) {
            case ACACIA_LEAVES:
            case BIRCH_LEAVES:
            case DARK_OAK_LEAVES:
            case JUNGLE_LEAVES:
            case OAK_LEAVES:
            case SPRUCE_LEAVES:
                return true;
            default:
                // Beyond the six listed kinds, any material whose enum name ends in "_LEAVES" also
                // counts, so leaf types not named in the switch still match.
                return material.name().toUpperCase().endsWith("_LEAVES");
        }
    }

    /**
     * Only dirt, grass block and dirt path count; farmland itself returns false here.
     */
    public static boolean isFarmable(@Nonnull Material material) {
        switch(material) {
            case DIRT:
            case GRASS_BLOCK:
            case DIRT_PATH:
                return true;
            default:
                return false;
        }
    }

    public static boolean isStem(@Nonnull Material material) {
        switch(material) {
            case MELON_STEM:
            case PUMPKIN_STEM:
            case ATTACHED_MELON_STEM:
            case ATTACHED_PUMPKIN_STEM:
                return true;
            default:
                return false;
        }
    }

    /**
     * Only attached stems return true; a plain melon or pumpkin stem passes isStem but not this
     * check.
     */
    public static boolean isHarvestableStem(@Nonnull Material material) {
        switch(material) {
            case ATTACHED_MELON_STEM:
            case ATTACHED_PUMPKIN_STEM:
                return true;
            default:
                return false;
        }
    }

    /**
     * Null-tolerant overload: a null block is simply not a crop.
     */
    public static boolean isCrop(@Nullable Block block) {
        return block != null && isCrop(block.getType());
    }

    public static boolean isCrop(@Nonnull Material material) {
        switch(material) {
            case WHEAT:
            case CARROTS:
            case BEETROOTS:
            case POTATOES:
                return true;
            default:
                return false;
        }
    }

    /**
     * Uses the legacy MaterialData API, testing whether the state's data is a Crops instance
     * rather than checking the material list.
     */
    @Deprecated
    public static boolean isCrop(@Nonnull BlockState block) {
        return block.getData() instanceof Crops;
    }

    /**
     * Succeeds only when the block is farmland, the block above is air or cave air, and the seed
     * is one of four known kinds; otherwise nothing changes and false is returned. The block above
     * becomes the planted form, e.g. WHEAT_SEEDS places WHEAT and MELON_SEEDS places MELON_STEM.
     */
    public static boolean plantSeed(@Nonnull Block farmland, @Nonnull Material seed) {
        if(farmland.getType() != Material.FARMLAND)
            return false;
        Block aboveBlock = farmland.getRelative(BlockFace.UP);
        if(aboveBlock.getType() != Material.AIR && aboveBlock.getType() != Material.CAVE_AIR)
            return false;
        switch(seed) {
            case BEETROOT_SEEDS:
                aboveBlock.setType(Material.BEETROOTS);
                break;
            case MELON_SEEDS:
                aboveBlock.setType(Material.MELON_STEM);
                break;
            case PUMPKIN_SEEDS:
                aboveBlock.setType(Material.PUMPKIN_STEM);
                break;
            case WHEAT_SEEDS:
                aboveBlock.setType(Material.WHEAT);
                break;
            default:
                return false;
        }
        return true;
    }

    /**
     * Attached melon and pumpkin stems become their plain stems, and any other type is kept as is.
     * The age is then raised to its maximum so the stem stays fully grown. The cast requires
     * Ageable block data, so a block without it throws ClassCastException.
     */
    public static void detachStem(@Nonnull Block stem) {
        switch(stem.getType()) {
            case ATTACHED_MELON_STEM:
                stem.setType(Material.MELON_STEM);
                break;
            case ATTACHED_PUMPKIN_STEM:
                stem.setType(Material.PUMPKIN_STEM);
                break;
            default:
        }
        // The data is read after setType, so the age is set on the new plain stem rather than on
        // the replaced attached stem.
        Ageable stemData = (Ageable) stem.getBlockData();
        stemData.setAge(stemData.getMaximumAge());
        stem.setBlockData(stemData);
    }
}
