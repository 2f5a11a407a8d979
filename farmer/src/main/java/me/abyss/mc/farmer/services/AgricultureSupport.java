/*
 * Declares the crop-growth queries an implementation must answer: stage counts, daily growth
 * ratios, a growth modifier, farmland quality under a block and tree types. It also has a static
 * light check on the block above a crop.
 */
package me.abyss.mc.farmer.services;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;

import org.bukkit.Material;
import org.bukkit.TreeType;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;

@ParametersAreNonnullByDefault
public interface AgricultureSupport {

	int MAX_NATURAL_SUGARCANE_HEIGHT = 3;
	
	int getMaxStage(Material material);
	
	float getGrowRatioPerDay(Material material);
	
	/**
	 * Stages gained per day is the per-day ratio times the stage count; for example, a ratio of
	 * 1.25 on a 7-stage crop gives 8.75.
	 */
	default float getGrowthPerDay(Material plantType) {
		return getGrowRatioPerDay(plantType) * getMaxStage(plantType);
	}
	
	double calcGrowthModifier(Block cropBlock, @Nullable Material plantType);
	
	float getFarmlandQualityUnder(Block block);
	
	/**
	 * @return light level of the block above the crop
	 */
	static byte getReceivedLight(Block cropBlock) {
		Block above = cropBlock.getRelative(BlockFace.UP);
		return above.getLightLevel();
	}
	
	@Nullable TreeType getTreeType(Material material);
	
}
