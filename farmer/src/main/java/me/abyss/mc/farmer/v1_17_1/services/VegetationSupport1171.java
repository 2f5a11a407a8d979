/*
 * Implements VegetationSupport for the Bukkit 1.17.1 material set. It classifies materials, plants
 * seeds on farmland, and catches plants up on growth over an elapsed game time. updatePlant
 * dispatches on block type: saplings in low light wither, crops, stems and cocoa pass through
 * grow, mature and attemptOvergrow, and sugar cane goes through growSugarCane. Elapsed time is
 * turned into days by TimeUtil, scaled by AgricultureSupport rates and modifiers, and rounded to
 * whole stages by toStage. Growth changes are handed to FarmerPlugin.runSync or runSyncLater, and
 * the injected Random drives both the rounding and the overgrowth rolls.
 */
package me.abyss.mc.farmer.v1_17_1.services;

import com.google.inject.Inject;

import java.util.Objects;
import java.util.Optional;
import java.util.Random;
import java.util.stream.Stream;

import javax.annotation.Nonnegative;
import javax.annotation.Nonnull;

import me.abyss.mc.farmer.FarmerPlugin;
import me.abyss.mc.farmer.services.AgricultureSupport;
import me.abyss.mc.farmer.services.BlockSupport;
import me.abyss.mc.farmer.services.VegetationSupport;
import me.abyss.mc.farmer.util.TimeUtil;

import org.bukkit.Material;
import org.bukkit.TreeType;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.data.Ageable;
import org.bukkit.block.data.Directional;
import org.bukkit.block.data.type.Sapling;

public class VegetationSupport1171 implements VegetationSupport {

    private final AgricultureSupport agriculture;
    private final BlockSupport blocks;

    /**
     * Source for the random rounding in toStage and the failure roll in attemptOvergrow.
     */
    private final Random random;

    /**
     * Days of elapsed time within which a withering plant breaks with drops; both the sapling path
     * in updatePlant and mature compare against it.
     */
    @Nonnegative
    private static final float WITHERED_DROP_DESPAWN_DAYS = 0.5f;

    @Inject
    public VegetationSupport1171(AgricultureSupport agriculture, BlockSupport blocks, Random random) {
        this.agriculture = agriculture;
        this.blocks = blocks;
        this.random = random;
    }

    /**
     * Only the listed grasses, flowers, ferns and saplings count as weeds; every other material is
     * false.
     */
    @Override
    public boolean isWeed(@Nonnull Material material) {
        return switch (material) {
            case GRASS, TALL_GRASS, CORNFLOWER, SUNFLOWER, DEAD_BUSH, ROSE_BUSH,
                    OAK_SAPLING, ACACIA_SAPLING, BAMBOO_SAPLING, BIRCH_SAPLING, DARK_OAK_SAPLING, JUNGLE_SAPLING, SPRUCE_SAPLING,
                    WITHER_ROSE, ALLIUM, ORANGE_TULIP, PINK_TULIP, RED_TULIP, WHITE_TULIP, POPPY, DANDELION, FERN, LARGE_FERN -> true;
            default -> false;
        };
    }

    @Override
    public boolean isLeaves(@Nonnull Material material) {
        return switch (material) {
            case OAK_LEAVES, ACACIA_LEAVES, BIRCH_LEAVES, DARK_OAK_LEAVES, JUNGLE_LEAVES, SPRUCE_LEAVES -> true;
            // Any other material whose enum name ends in _LEAVES also counts, so leaf types beyond
            // the listed six still match.
            default -> material.name().toUpperCase().endsWith("_LEAVES");
        };
    }

    @Override
    public boolean isFarmlandConvertible(@Nonnull Material material) {
        return switch (material) {
            case DIRT, GRASS_BLOCK, DIRT_PATH -> true;
            default -> false;
        };
    }

    @Override
    public boolean isStem(@Nonnull Material material) {
        return switch (material) {
            case MELON_STEM, PUMPKIN_STEM, ATTACHED_MELON_STEM, ATTACHED_PUMPKIN_STEM  -> true;
            default -> false;
        };
    }

    /**
     * Only the attached forms qualify, which attemptOvergrow sets once it has placed a melon or
     * pumpkin.
     */
    @Override
    public boolean isHarvestableStem(@Nonnull Material material) {
        return switch (material) {
            case ATTACHED_MELON_STEM, ATTACHED_PUMPKIN_STEM -> true;
            default -> false;
        };
    }

    @Override
    public boolean isCrop(@Nonnull Material material) {
        return switch (material) {
            case WHEAT, CARROTS, BEETROOTS, POTATOES -> true;
            default -> false;
        };
    }

    /**
     * Turns an attached stem back into its plain form at full age, so the next mature call treats
     * it as mature and can fruit it again without regrowing. Other types keep their type but still
     * have their age set, so their block data must be Ageable or the cast fails.
     */
    @Override
    public void detachStem(@Nonnull Block stem) {
        switch (stem.getType()) {
            case ATTACHED_MELON_STEM -> stem.setType(Material.MELON_STEM);
            case ATTACHED_PUMPKIN_STEM -> stem.setType(Material.PUMPKIN_STEM);
            default -> {}
        }
        Ageable stemData = (Ageable) stem.getBlockData();
        stemData.setAge(stemData.getMaximumAge());
        stem.setBlockData(stemData);
    }

    @Override
    public void updatePlant(@Nonnull Block block, @Nonnegative long gameTime) {
        switch (block.getType()) {
            case OAK_SAPLING, ACACIA_SAPLING, BIRCH_SAPLING, DARK_OAK_SAPLING, JUNGLE_SAPLING, SPRUCE_SAPLING -> {
                Sapling sapling = (Sapling) block.getBlockData();
                Block blockAbove = block.getRelative(BlockFace.UP);
                // Light is read from the block above the sapling. At 9 or more nothing happens,
                // because arrow cases never fall through into the crop case below.
                if (blockAbove.getLightLevel() < 9) {
                    // Within the despawn window, the withered sapling drops its items. After it,
                    // the sapling is cleared without drops.
                    if (TimeUtil.toDays(gameTime) < WITHERED_DROP_DESPAWN_DAYS) {
                        FarmerPlugin.runSync(block::breakNaturally);
                    }
                    else {
                        FarmerPlugin.runSync(() -> block.setType(Material.AIR));
                    }
                    break;
                }
            }

            // Cocoa shares the crop path, but since it is not a stem, attemptOvergrow ignores any
            // surplus stages it produces.
            case MELON_STEM, PUMPKIN_STEM, WHEAT, CARROTS, BEETROOTS, POTATOES, COCOA -> grow(block, gameTime);
            case SUGAR_CANE -> growSugarCane(block, gameTime);
        }
    }

    @Override
    public boolean plantSeed(@Nonnull Block farmland, @Nonnull Material seed) {
        // Planting needs farmland with plain or cave air directly above it.
        if (farmland.getType() != Material.FARMLAND) {
            return false;
        }
        Block aboveBlock = farmland.getRelative(BlockFace.UP);
        if (aboveBlock.getType() != Material.AIR && aboveBlock.getType() != Material.CAVE_AIR) {
            return false;
        }
        switch (seed) {
            case BEETROOT_SEEDS -> aboveBlock.setType(Material.BEETROOTS);
            case MELON_SEEDS -> aboveBlock.setType(Material.MELON_STEM);
            case PUMPKIN_SEEDS -> aboveBlock.setType(Material.PUMPKIN_STEM);
            case WHEAT_SEEDS -> aboveBlock.setType(Material.WHEAT);
            // Any other seed returns false and leaves the world unchanged.
            default -> {return false;}
        }
        return true;
    }

    private void growSugarCane(@Nonnull Block block, @Nonnegative long gameTime) {
        double days = TimeUtil.toDays(gameTime);
        // Only the top block of a column grows, so an update on a lower cane does nothing.
        if (block.getRelative(BlockFace.UP).getType() == Material.SUGAR_CANE) {
            return;
        }
        Block lowerBlock = block;
        // The count includes this block: a cane standing on two more canes gives a height of 3.
        int canesBelow = 1;
        do {
            lowerBlock = lowerBlock.getRelative(BlockFace.DOWN);
            if (lowerBlock.getType() != Material.SUGAR_CANE) {
                break;
            }
            canesBelow++;
        }
        while (true);

        final int initialCaneHeight = canesBelow;
        // Grow current block
        int stagesLeft = toStage(days * agriculture.getGrowthPerDay(Material.SUGAR_CANE));
        Ageable sugarCaneData = (Ageable) block.getBlockData();
        // Fills the current block up to its maximum age first. With age 13 of 15 and 20 stages, it
        // grows by 2 and leaves 18.
        int blockToGrow = Math.min(sugarCaneData.getMaximumAge() - sugarCaneData.getAge(), stagesLeft);
        sugarCaneData.setAge(sugarCaneData.getAge() + blockToGrow);
        stagesLeft -= blockToGrow;

        FarmerPlugin.runSync(() -> block.setBlockData(sugarCaneData));
        // Grow up to 3 sugar cane blocks
        int caneHeight = initialCaneHeight;
        // New blocks are stacked only while stages remain and the column is below the natural
        // height cap.
        if (stagesLeft != 0 && caneHeight < AgricultureSupport.MAX_NATURAL_SUGARCANE_HEIGHT) {
            int maxSugarCaneStage = agriculture.getMaxStage(Material.SUGAR_CANE);
            Block addedBlock = null;
            do {
                addedBlock = (addedBlock != null ? addedBlock : block).getRelative(BlockFace.UP);

                if (!blocks.isEmpty(addedBlock)) {
                    break;
                }

                caneHeight++;
                // Creating a block costs one stage, and its age then takes up to getMaxStage more.
                // With a max stage of 15 and 18 stages left, the first block takes 1 + 15 and the
                // second takes 1 + 1.
                stagesLeft--;

                final int stagesToAgeBlock = Math.min(maxSugarCaneStage, stagesLeft);
                Block caneBlock = addedBlock;
                FarmerPlugin.runSyncLater(() -> {
                    caneBlock.setType(Material.SUGAR_CANE);
                    if (stagesToAgeBlock == 0) {
                        return;
                    }
                    Ageable caneData = (Ageable) caneBlock.getBlockData();
                    caneData.setAge(stagesToAgeBlock);
                    caneBlock.setBlockData(caneData);
                }, (caneHeight - initialCaneHeight) * 2L);
                stagesLeft -= stagesToAgeBlock;
            }
            while (stagesLeft != 0 && caneHeight < AgricultureSupport.MAX_NATURAL_SUGARCANE_HEIGHT);
        }
    }

    /**
     * A negative result from mature (withered or stalled) and zero both skip overgrowth.
     */
    private void grow(@Nonnull Block block, @Nonnegative long gameTime) {
        int overflowStages = mature(block, gameTime);
        if (overflowStages > 0) {
            FarmerPlugin.runSyncLater(() -> attemptOvergrow(block, overflowStages), 1L);
        }
    }

    /**
     * Returns the stages left over once the plant reaches maximum age, or -1 when the growth
     * modifier is zero or negative.
     */
    private int mature(@Nonnull Block plant, @Nonnegative long gameTime) {
        double days = TimeUtil.toDays(gameTime);
        Ageable ageable = (Ageable) plant.getBlockData();
        int maxAge = ageable.getMaximumAge();
        Material plantType = plant.getType();
        if (ageable.getAge() == maxAge) {
            // Mature stems return every computed stage as surplus so that they can fruit, while
            // other mature plants return 0.
            switch (plantType) {
                case MELON_STEM, PUMPKIN_STEM -> {
                    return toStage(days * agriculture.getGrowthPerDay(plantType) * agriculture.calcGrowthModifier(plant, plantType));
                }
                default -> {return 0;}
            }
        }
        double condition = agriculture.calcGrowthModifier(plant, plantType);
        if (condition <= 0.0) {
            // A negative modifier withers the plant. A zero modifier only stalls it, leaving the
            // block as it is.
            if (condition < 0.0) {
                if (days <= WITHERED_DROP_DESPAWN_DAYS) {
                    FarmerPlugin.runSync(plant::breakNaturally);
                }
                else {
                    FarmerPlugin.runSync(() -> plant.setType(Material.AIR));
                }
            }
            return -1;
        }
        int availableStages = toStage(days * agriculture.getGrowthPerDay(plantType) * condition);
        if (availableStages > 0) {
            int stagesToGrow = Math.min(availableStages, maxAge - ageable.getAge());
            ageable.setAge(ageable.getAge() + stagesToGrow);
            FarmerPlugin.runSync(() -> plant.setBlockData(ageable));
            // At age 5 of 7 with 4 available stages, the plant grows by 2 and returns 2.
            return availableStages - stagesToGrow;
        }
        return 0;
    }

    /**
     * Runs inside the runSyncLater task from grow, so it sets blocks directly. It returns true
     * only when a fruit was placed.
     */
    private boolean attemptOvergrow(@Nonnull Block plant, @Nonnegative int stages) {
        switch (plant.getType()) {
            case MELON_STEM, PUMPKIN_STEM -> {
                // Below 5 surplus stages it fails with probability 1/(stages+1): 1 stage fails
                // half the time, 4 fail 20% of the time, and 5 or more always proceed to the
                // placement check.
                if ((stages < 5) && random.nextInt(stages + 1) == 0) {
                    return false;
                }
                // Takes whichever empty horizontal neighbour findAny yields; no preference among
                // the four sides is promised.
                Optional<Block> potentialProductBlock = Stream.of(BlockFace.NORTH, BlockFace.WEST, BlockFace.SOUTH, BlockFace.EAST)
                        .map(plant::getRelative)
                        .filter(blocks::isEmpty)
                        .unordered()
                        .findAny();
                if (potentialProductBlock.isPresent()) {
                    Block productBlock = potentialProductBlock.get();
                    boolean melon = plant.getType() == Material.MELON_STEM;
                    productBlock.setType(melon ? Material.MELON : Material.PUMPKIN);
                    plant.setType(melon ? Material.ATTACHED_MELON_STEM : Material.ATTACHED_PUMPKIN_STEM);
                    Directional stemData = (Directional) plant.getBlockData();
                    // The product block is adjacent to the stem, so getFace returns a face here,
                    // and the stem is turned toward the fruit.
                    stemData.setFacing(Objects.requireNonNull(plant.getFace(productBlock)));
                    plant.setBlockData(stemData);
                    return true;
                }
                return false;
            }
            default -> {return false;}
        }
    }

    @Deprecated
    private boolean uproot(@Nonnull Block saplingBlock) {
        switch (saplingBlock.getType()) {
            case OAK_SAPLING, ACACIA_SAPLING, BIRCH_SAPLING, DARK_OAK_SAPLING, JUNGLE_SAPLING, SPRUCE_SAPLING -> {
                TreeType type = agriculture.getTreeType(saplingBlock.getType());
                if (type != null) {
                    saplingBlock.setType(Material.AIR);
                    return saplingBlock.getWorld().generateTree(saplingBlock.getLocation(), type);
                }
            }
            default -> {}
        }
        return false;
    }

    /**
     * Rounds randomly: the result is the integer part plus one with probability equal to the
     * fraction, so 2.3 gives 3 about 30% of the time and 2 otherwise, and the average matches the
     * input.
     */
    @Nonnegative
    private int toStage(@Nonnegative double analogStage) {
        int lastDigitalStage = (int) analogStage;
        return random.nextFloat() < (analogStage - lastDigitalStage) ? lastDigitalStage + 1 : lastDigitalStage;
    }
}
