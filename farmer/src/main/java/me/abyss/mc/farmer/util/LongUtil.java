/*
 * Converts a long to an eight-byte big-endian array and back through ByteBuffer; the enum has no
 * constants, so it only holds static helpers.
 */
package me.abyss.mc.farmer.util;

import java.nio.ByteBuffer;

import javax.annotation.Nonnull;
import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public enum LongUtil {
	;
	
	public static @Nonnull byte[] longToBytes(long value) {
		// Big-endian, Long.BYTES bytes: one slot of a chunk-time file.
		return ByteBuffer.allocate(Long.BYTES).putLong(value).array();
	}
	
	/**
	 * Reads only the first eight bytes; a shorter array throws BufferUnderflowException.
	 */
	public static long bytesToLong(byte[] bytes) {
		return ByteBuffer.wrap(bytes).getLong();
	}
	
}
