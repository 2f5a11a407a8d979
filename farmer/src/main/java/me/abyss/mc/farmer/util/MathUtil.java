/*
 * Maps a coordinate to the index of the cell that holds it, rounding down for negative coordinates
 * as well.
 */
package me.abyss.mc.farmer.util;

import javax.annotation.Nonnegative;

public enum MathUtil {
	;
	
	public static int findCell(int coordinate, @Nonnegative int cell) {
		// With cell 16: -1 gives 0/16-1 = -1, -16 gives -15/16-1 = -1, and -17 gives -2.
		return coordinate >= 0 ? coordinate / cell : (coordinate + 1) / cell - 1;
	}
	
	public static int findCellBinary(int coordinate, @Nonnegative int bits) {
		return coordinate >= 0 ? coordinate >> bits : (coordinate + 1) / (1 << bits) - 1;
	}
	
}
