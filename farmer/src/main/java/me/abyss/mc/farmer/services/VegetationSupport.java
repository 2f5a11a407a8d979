/*
 * Declares plant handling: updating a plant block for a game time, classifying materials as weeds,
 * leaves, stems, crops or farmland-convertible, planting a seed and detaching a stem.
 */
package me.abyss.mc.farmer.services;

import javax.annotation.Nonnegative;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;

import org.bukkit.Material;
import org.bukkit.block.Block;

@ParametersAreNonnullByDefault
public interface VegetationSupport {

	void updatePlant(Block block, @Nonnegative long gameTime);

	boolean isWeed(Material material);

	boolean isLeaves(Material material);

	boolean isFarmlandConvertible(Material material);

	boolean isStem(Material material);

	boolean isHarvestableStem(Material material);

	/**
	 * A null block is never a crop; otherwise its type decides.
	 */
	default boolean isCrop(@Nullable Block block) {
		return block != null && isCrop(block.getType());
	}
	
	boolean isCrop(Material material);

	boolean plantSeed(Block belowBlock, Material seedMaterial);

	void detachStem(Block stemBlock);

}
