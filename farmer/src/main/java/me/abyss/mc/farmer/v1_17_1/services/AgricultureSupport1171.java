/*
 * Supplies plant growth data to the agriculture service: each plant material's highest growth
 * stage and daily grow ratio, a growth modifier, and a mapping from wood materials to tree types.
 * The modifier checks light, farmland and cocoa support. For wheat, potatoes, carrots and
 * beetroots it goes through calcCropGrowthModifier, which combines getReceivedLight,
 * getFarmlandQualityUnder and isFarmlandExhaustedUnderCrop into one score. The stage and ratio
 * lookups accept both block and item materials, but the modifier's crop branch matches only block
 * materials. The class holds no state, and every result is read from the world at call time.
 */
package me.abyss.mc.farmer.v1_17_1.services;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;

import me.abyss.mc.farmer.services.AgricultureSupport;

import org.bukkit.Material;
import org.bukkit.TreeType;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.data.Directional;
import org.bukkit.block.data.type.Farmland;

@ParametersAreNonnullByDefault
public final class AgricultureSupport1171 implements AgricultureSupport {
    @Override
    public int getMaxStage(final Material plantType) {
        // Returns the highest stage index, so the stage count is one more: 7 means stages 0 to 7.
        // Item and block forms of the same plant share a value, and unlisted materials return -1.
        switch (plantType) {
            case WHEAT: case WHEAT_SEEDS:   // 0-7
            case POTATOES: case POTATO:     // 0-7
            case CARROT: case CARROTS:      // 0-7
            case PUMPKIN_STEM:              // 0-7
            case MELON_STEM:    return 7;   // 0-7

            case SUGAR_CANE:    return 15;  // 0-15

            case BEETROOT: case BEETROOTS:  return 3;   // 0-3

            case COCOA:         return 2;   // 0-2

            default:            return -1;
        }
    }

    @Override
    public float getGrowRatioPerDay(final Material plantType) {
        // Item and block forms of a plant share a ratio, as in getMaxStage. Stems get 0.5f, the
        // lowest listed ratio, and unlisted materials get 0f.
        switch (plantType) {
            case WHEAT: case WHEAT_SEEDS:   // 8 stages
            case POTATOES: case POTATO:     // 8 stages
            case CARROT: case CARROTS:      // 8 stages
                return 1.25f;

            case SUGAR_CANE:                // 16 stages
                return 1.7f;

            case BEETROOT: case BEETROOTS:
                return 1.375f;

            case PUMPKIN_STEM:              // 8 stages
            case MELON_STEM:    return 0.5f;

            case COCOA:         return 1.5f;// 3 stages

            default:            return 0f;
        }
    }

    /***
     * Positive: growth modifier of the plant
     * Negative: a growth condition is not met
     *
     * returns <br>
     *  0.0: plant without growth conditions <br>
     * -1.0: insufficient light, missing farmland or wrong cocoa support <br>
     */
    @Override
    public double calcGrowthModifier(final Block plant, @Nullable Material plantType) {
        // A null plantType falls back to the block's own type. A non-null type is used as given,
        // even when the block holds something else.
        if (plantType == null) plantType = plant.getType();
        switch (plantType) {
            case WHEAT:
            case POTATOES:
            case CARROTS:
            // Only block materials match here, so item forms such as WHEAT_SEEDS or POTATO fall to
            // the default and return 0.0.
            case BEETROOTS: {
                return calcCropGrowthModifier(plant);
            }

            case PUMPKIN_STEM:
            case MELON_STEM: {
                // Stems only need light. Level 9 or more in the block above gives a fixed modifier
                // of 1, with no farmland scoring.
                final Block blockAbove = plant.getRelative(BlockFace.UP);
                return (blockAbove.getLightLevel() >= 9) ? 1d : -1d;
            }

            case COCOA: {
                // The cast needs Directional block data, so passing COCOA for a block whose data
                // is not Directional throws ClassCastException. The block in the facing direction
                // is checked as the support and must be a jungle log or a stripped jungle log.
                final BlockFace facing = ((Directional) plant.getBlockData()).getFacing();
                final Material attachedType = plant.getRelative(facing).getType();
                return (attachedType == Material.JUNGLE_LOG || attachedType == Material.STRIPPED_JUNGLE_LOG) ? 1.0 : -1.0;
            }

            default:
                return 0.0; // No growth conditions for other plants.
        }
    }

    /***
     * Calculate quality points of the farmland under a crop
     *
     * @param cropBlock Block of crop to check
     * @return quality points, or -1 if the crop is not on farmland
     */
    @Override
    public float getFarmlandQualityUnder(final Block cropBlock) {
        // Scores the block under the crop and its eight horizontal neighbours on that layer. The
        // centre gives 4 if moist and 2 if dry, and each neighbouring farmland gives 0.75 if moist
        // and 0.25 if dry. The maximum is 4 + 8 × 0.75 = 10; a dry centre with three dry
        // neighbours scores 2 + 3 × 0.25 = 2.75.
        final Block farmland = cropBlock.getRelative(BlockFace.DOWN);
        if (farmland.getType() != Material.FARMLAND)
            return -1.0f;

        final Farmland farmData = (Farmland) farmland.getBlockData();

        float points = 0;
        points += (farmData.getMoisture() > 0) ? 4f : 2f;

        for (int dx = -1; dx <= 1; ++dx) {
            for (int dz = -1; dz <= 1; ++dz) {
                if (dx == 0 && dz == 0)
                    continue;
                // Offsets are taken from the crop, so y = -1 stays on the farmland layer while dx
                // and dz walk the ring around the centre.
                final Block around = cropBlock.getRelative(dx, -1, dz);
                if (around.getType() == Material.FARMLAND) {
                    points += ((Farmland) around.getBlockData()).getMoisture() > 0 ? 0.75f : 0.25f;
                }
            }
        }
        return points;
    }

    /***
     * Check if this crop is drying out farmland under itself
     *
     * @param cropBlock Block of crop to check
     * @return true if the crop is crowded by crops of the same type
     */
    private static boolean isFarmlandExhaustedUnderCrop(final Block cropBlock) {
        // Counts crops of the same type around the block at its own height. Diagonals are checked
        // first, and two or more diagonal matches return true at once.
        final Material cropType = cropBlock.getType();
        boolean inDiagonal = false;
        int foundTotal = 0;
        if (cropBlock.getRelative(-1, 0, -1).getType() == cropType) { ++foundTotal; inDiagonal = true; }
        if (cropBlock.getRelative(-1, 0, +1).getType() == cropType) { ++foundTotal; inDiagonal = true; }
        if (cropBlock.getRelative(+1, 0, -1).getType() == cropType) { ++foundTotal; inDiagonal = true; }
        if (cropBlock.getRelative(+1, 0, +1).getType() == cropType) { ++foundTotal; inDiagonal = true; }
        if (inDiagonal && foundTotal >= 2)                          return true;

        boolean inRowX = false;
        boolean inRowZ = false;
        // Side matches add to the same count, so one diagonal plus one side neighbour also returns
        // true. With no diagonal, the crop needs neighbours on both the x and z axes. Example:
        // crops only at x-1 and x+1 give foundTotal 2 with no diagonal and no z neighbour, so the
        // result is false.
        if (cropBlock.getRelative(-1,0, 0).getType() == cropType)   { ++foundTotal; inRowX = true; }
        if (cropBlock.getRelative(+1,0, 0).getType() == cropType)   { ++foundTotal; inRowX = true; }
        if (cropBlock.getRelative(0,0, -1).getType() == cropType)   { ++foundTotal; inRowZ = true; }
        if (cropBlock.getRelative(0,0, +1).getType() == cropType)   { ++foundTotal; inRowZ = true; }
        if ((foundTotal >= 2 && inDiagonal) || (inRowX && inRowZ))  return true;

        return false;
    }

    /***
     * Calculates planed crop growth modifer
     *
     * @param cropBlock Block of crop to check
     * @return positive value for the growth modifier, negative value for the growth condition error
     */
    private double calcCropGrowthModifier(final Block cropBlock) {
        // Light is checked before farmland, and both failures return -1.0, so the caller cannot
        // tell them apart. Example: moist farmland with eight moist neighbours scores 10, which is
        // halved to 5 when crowded, giving 0.5.
        if (getReceivedLight(cropBlock) < 9)
            return -1.0; // insufficient light
        float points = getFarmlandQualityUnder(cropBlock);
        if (points < 0)
            return -1.0; // not planted on farmland

        if (isFarmlandExhaustedUnderCrop(cropBlock))
            points /= 2;

        // Dividing by 10, the highest farmland score, keeps valid results between 0.1 (dry centre
        // alone, halved: 2 / 2 / 10) and 1.0.
        return points / 10.0;
    }

    /***
     * Light level of the block above the crop
     *
     * @param cropBlock Block of crop to check
     * @return light level received by the crop
     */
    private static byte getReceivedLight(final Block cropBlock) {
        // The light level is read from the block above the crop, not from the crop block itself.
        final Block above = cropBlock.getRelative(BlockFace.UP);
        return above.getLightLevel();
    }

    @Override
    @Nullable
    public TreeType getTreeType(final Material material) {
        // Puts the listed wood products of each species under one TreeType; spruce maps to
        // REDWOOD. Species not listed here, and any other material, return null.
        switch (material) {
            case OAK_SAPLING: case OAK_BOAT: case OAK_DOOR: case OAK_BUTTON: case OAK_FENCE: case OAK_FENCE_GATE:
            case OAK_LOG: case OAK_PLANKS: case OAK_PRESSURE_PLATE: case OAK_SIGN: case OAK_SLAB: case OAK_STAIRS:
            case OAK_TRAPDOOR: case OAK_WALL_SIGN: case OAK_WOOD: case OAK_LEAVES:
                return TreeType.TREE;

            case ACACIA_SAPLING: case ACACIA_BOAT: case ACACIA_DOOR: case ACACIA_BUTTON: case ACACIA_FENCE:
            case ACACIA_FENCE_GATE: case ACACIA_LOG: case ACACIA_PLANKS: case ACACIA_PRESSURE_PLATE: case ACACIA_SIGN:
            case ACACIA_SLAB: case ACACIA_STAIRS: case ACACIA_TRAPDOOR: case ACACIA_WALL_SIGN: case ACACIA_WOOD: case ACACIA_LEAVES:
                return TreeType.ACACIA;

            case BIRCH_SAPLING: case BIRCH_BOAT: case BIRCH_DOOR: case BIRCH_BUTTON: case BIRCH_FENCE:
            case BIRCH_FENCE_GATE: case BIRCH_LOG: case BIRCH_PLANKS: case BIRCH_PRESSURE_PLATE: case BIRCH_SIGN:
            case BIRCH_SLAB: case BIRCH_STAIRS: case BIRCH_TRAPDOOR: case BIRCH_WALL_SIGN: case BIRCH_WOOD: case BIRCH_LEAVES:
                return TreeType.BIRCH;

            case SPRUCE_SAPLING: case SPRUCE_BOAT: case SPRUCE_DOOR: case SPRUCE_BUTTON: case SPRUCE_FENCE:
            case SPRUCE_FENCE_GATE: case SPRUCE_LOG: case SPRUCE_PLANKS: case SPRUCE_PRESSURE_PLATE: case SPRUCE_SIGN:
            case SPRUCE_SLAB: case SPRUCE_STAIRS: case SPRUCE_TRAPDOOR: case SPRUCE_WALL_SIGN: case SPRUCE_WOOD: case SPRUCE_LEAVES:
                return TreeType.REDWOOD;

            case DARK_OAK_SAPLING: case DARK_OAK_BOAT: case DARK_OAK_DOOR: case DARK_OAK_BUTTON: case DARK_OAK_FENCE:
            case DARK_OAK_FENCE_GATE: case DARK_OAK_LOG: case DARK_OAK_PLANKS: case DARK_OAK_PRESSURE_PLATE:
            case DARK_OAK_SIGN: case DARK_OAK_SLAB: case DARK_OAK_STAIRS: case DARK_OAK_TRAPDOOR: case DARK_OAK_WALL_SIGN:
            case DARK_OAK_WOOD: case DARK_OAK_LEAVES:
                return TreeType.DARK_OAK;

            case JUNGLE_SAPLING: case JUNGLE_BOAT: case JUNGLE_DOOR: case JUNGLE_BUTTON: case JUNGLE_FENCE:
            case JUNGLE_FENCE_GATE: case JUNGLE_LOG: case JUNGLE_PLANKS: case JUNGLE_PRESSURE_PLATE:
            case JUNGLE_SIGN: case JUNGLE_SLAB: case JUNGLE_STAIRS: case JUNGLE_TRAPDOOR: case JUNGLE_WALL_SIGN:
            case JUNGLE_WOOD: case JUNGLE_LEAVES:
                return TreeType.JUNGLE;

            default:
                return null;
        }
    }
}
