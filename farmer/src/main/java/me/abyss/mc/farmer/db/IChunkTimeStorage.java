package me.abyss.mc.farmer.db;

import java.util.HashMap;
import java.util.OptionalLong;

import javax.annotation.Nonnegative;
import javax.annotation.Nonnull;
import javax.annotation.ParametersAreNonnullByDefault;

import org.bukkit.Chunk;

@ParametersAreNonnullByDefault
public interface IChunkTimeStorage {

    /**
     * Stores the world's full time, so saved values and getElapsedTime work on the same tick
     * scale.
     */
    default void saveChunkTime(Chunk chunk) {
        saveChunkTime(chunk, chunk.getWorld().getFullTime());
    }

    /**
     * Save the chunk time to some form of storage.
     * Usually with {@link #saveChunkTime(Chunk)}.
     *
     * @param chunk to retrieve time from.
     * @param time  to override the time from the chunk.
     */
    void saveChunkTime(Chunk chunk, @Nonnegative long time);

    /**
     * @param chunk whose game-time was saved at the time of unloading.
     * @return The stored chunk time or empty.
     */
    @Nonnull
    OptionalLong loadChunkTime(@Nonnull Chunk chunk);

    /**
     * @param chunk to get elapsed time of.
     * @return Time in mc-ticks that has elapsed since the chunk unloaded otherwise empty.
     */
    @Nonnull
    default OptionalLong getElapsedTime(Chunk chunk) {
        OptionalLong storedTime = loadChunkTime(chunk);
        // The result is negative when the stored time is later than the world's current full time;
        // callers have to handle that case.
        return storedTime.isPresent() ? OptionalLong.of(chunk.getWorld().getFullTime() - storedTime.getAsLong()) : OptionalLong.empty();
    }

    /**
     * Simple memory-based storage.
     *
     * This is not very memory friendly in exchange for performance and simplicity.
     */
    @ParametersAreNonnullByDefault
    final class Memory implements IChunkTimeStorage {
        /**
         * Keyed by Chunk object and held only in memory, so entries are lost when the plugin
         * stops.
         */
        @Nonnull
        private final HashMap<Chunk, Long> times = new HashMap<>();

        @Override
        public void saveChunkTime(Chunk chunk, long time) {
            times.put(chunk, time);
        }

        @Nonnull
        @Override
        public OptionalLong loadChunkTime(Chunk chunk) {
            Long time = times.get(chunk);
            return time != null ? OptionalLong.of(time) : OptionalLong.empty();
        }
    }

}
