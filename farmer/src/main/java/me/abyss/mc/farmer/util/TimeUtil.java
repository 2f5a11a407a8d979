/*
 * Converts game ticks to in-game days and to real seconds and back, using 24000 ticks per day and
 * 20 per second. It also gives per-day growth ratios for a few crops.
 */
package me.abyss.mc.farmer.util;

import javax.annotation.Nonnegative;
import javax.annotation.ParametersAreNonnullByDefault;

import org.bukkit.Material;

@ParametersAreNonnullByDefault
public enum TimeUtil {
	;
	
	public static final int TICKS_IN_DAY = 24000;
	public static final int TICKS_IN_REAL_SECOND = 20;
	
	public static double toDays(@Nonnegative long gameTime) {
		return (double) gameTime / TICKS_IN_DAY;
	}
	
	public static float getGrowRatioPerDay(Material material) {
		switch (material) {
		case WHEAT:
		case WHEAT_SEEDS:
		case POTATOES:
		case POTATO:
		case CARROT:
		case CARROTS:
			return 1.25F;
		case BEETROOT:
		case BEETROOTS:
			return 1.375F;
		case SUGAR_CANE:
			return 1.70F;
		default:
			// Any material not listed returns -1 rather than a ratio.
			return -1.0F;
		}
	}
	
	public static @Nonnegative double gameTimeToSeconds(@Nonnegative long gameTime) {
		return (double) gameTime / TICKS_IN_REAL_SECOND;
	}
	
	public static @Nonnegative long secondsToGameTime(@Nonnegative double seconds) {
		// Rounds down to whole ticks: 1.26 seconds gives floor(25.2) = 25.
		return (long) Math.floor(seconds * TICKS_IN_REAL_SECOND);
	}
	
}
