/*
 * Gives block-type checks and static walkers that visit a flat layer of blocks around a center
 * block, always on the center's own Y level. The walkers cover a full square, a diamond bounded by
 * taxicab distance, or a circle bounded by squared Euclidean distance. Each walker calls the
 * predicate on every visited block and counts the true results. The variants that take a condition
 * stop after any visit once that condition turns false. Visits go row by row from the lowest Z
 * offset, with the lowest X offset first in each row.
 */
package me.abyss.mc.farmer.services;

import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import javax.annotation.Nonnegative;
import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;

import org.bukkit.Material;
import org.bukkit.block.Block;

@ParametersAreNonnullByDefault
public interface BlockSupport {

	/**
	 * A null block is never empty; otherwise the material overload decides.
	 */
	default boolean isEmpty(@Nullable Block block) {
		return block != null && isEmpty(block.getType());
	}
	
	boolean isEmpty(Material material);
	
	boolean isAir(Material material);
	
	/**
	 * Visits all (2*range+1)^2 offsets: 9 for range 1, or 8 when the center is skipped. A negative
	 * range visits nothing and returns 0.
	 */
	@Nonnegative
	static int onSquareArea(Block center, int range, boolean applyCenter, Predicate<Block> consumer) {		
		int applied = 0;
		for (int dZ = -range; dZ <= range; ++dZ) {
			for (int dX = -range; dX <= range; ++dX) {
				if (applyCenter || dX != 0 || dZ != 0) {
					Block blockInRange = center.getRelative(dX, 0, dZ);
					if (consumer.test(blockInRange))
						++applied;
				}
			}
		}
		return applied;
	}
	
	@Nonnegative
	static int onSquareArea(Block center, int range, boolean applyCenter, Predicate<Block> consumer, @Nonnull BooleanSupplier whileCondition) {		
		int applied = 0;
		for (int dZ = -range; dZ <= range; ++dZ) {
			for (int dX = -range; dX <= range; ++dX) {
				if (applyCenter || dX != 0 || dZ != 0) {
					Block blockInRange = center.getRelative(dX, 0, dZ);
					if (consumer.test(blockInRange))
						++applied;
					// The condition is checked after each visit, so the block that makes it false
					// has already been tested and counted. The skipped center is never followed by
					// a check.
					if (!whileCondition.getAsBoolean())
						return applied;
				}
			}
		}
		return applied;
	}
	
	@Nonnegative
	static int onTaxicabArea(Block center, int range, boolean applyCenter, Predicate<Block> consumer) {
		return onTaxicabArea(center, range, applyCenter, consumer, () -> true);
	}
	
	@Nonnegative
	static int onTaxicabArea(Block center, int range, boolean applyCenter, Predicate<Block> consumer, BooleanSupplier whileCondition) {		
		int applied = 0;
		for (int dZ = -range; dZ <= range; ++dZ) {
			for (int dX = -range; dX <= range; ++dX) {
				int distance = Math.abs(dX) + Math.abs(dZ); 
				// Offsets outside the diamond are skipped without touching the condition; range 1
				// visits the center and its 4 side neighbours.
				if ((applyCenter || dX != 0 || dZ != 0) && distance <= range) {
					Block blockInRange = center.getRelative(dX, 0, dZ);
					if (consumer.test(blockInRange))
						++applied;
					if (!whileCondition.getAsBoolean())
						return applied;
				}
			}
		}
		return applied;
	}
	
	@Nonnegative
	static int onCircleArea(Block center, int range, boolean applyCenter, Predicate<Block> consumer) {
		return onCircleArea(center, range, applyCenter, consumer, () -> true);
	}
	
	@SuppressWarnings("null")
	@Nonnegative
	static int onCircleArea(Block center, int range, boolean applyCenter, Predicate<Block> consumer, BooleanSupplier whileCondition) {	
		int range2 = range * range;
		int side = 1 + range * 2;
		int applied = 0;
		for (int dZ = -range; dZ <= range; ++dZ) {
			// Each row scans only the X offsets inside the circle's chord. For range 2 and dZ = 1,
			// rowWidth is floor(sqrt(3))*2+1 = 3 and xFrom is (5-3)/2-2 = -1, so dX runs from -1
			// to 1.
			int rowWidth = (int) Math.floor(Math.sqrt(range2 - (dZ * dZ))) * 2 + 1;
			int xFrom = (side - rowWidth) / 2 - range;
			int xTo = xFrom + rowWidth - 1;
			for (int dX = xFrom; dX <= xTo; ++dX) {
				int distance = dX * dX + dZ * dZ; 
				if ((applyCenter || dX != 0 || dZ != 0) && distance <= range2) {
					Block blockInRange = center.getRelative(dX, 0, dZ);
					if (consumer.test(blockInRange))
						++applied;
					if (!whileCondition.getAsBoolean())
						return applied;
				}
			}
		}
		return applied;
	}
	
}
