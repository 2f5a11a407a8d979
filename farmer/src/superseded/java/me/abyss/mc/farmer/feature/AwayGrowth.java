/*
 * Lets crops catch up on growth missed while their chunk was unloaded. On unload the world's full
 * time is stored for the chunk through IChunkTimeStorage; on a later load the elapsed ticks since
 * then are passed to VegetationSupport.updatePlant for every block in the chunk. The listener is
 * registered once under a lock, and disabling only makes both handlers return early. A chunk gets
 * no catch-up until it has been unloaded at least once, because until then getElapsedTime is
 * empty.
 */
package me.abyss.mc.farmer.feature;

import com.google.inject.Inject;

import java.util.Objects;
import java.util.OptionalLong;

import javax.annotation.Nonnegative;
import javax.annotation.Nonnull;
import javax.annotation.ParametersAreNonnullByDefault;

import me.abyss.mc.farmer.FarmerPlugin;
import me.abyss.mc.farmer.db.IChunkTimeStorage;
import me.abyss.mc.farmer.services.VegetationSupport;

import org.bukkit.Bukkit;
import org.bukkit.Chunk;
import org.bukkit.block.Block;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.world.ChunkLoadEvent;
import org.bukkit.event.world.ChunkUnloadEvent;

/**
 * Catch up growth when re-visiting chunks.
 */
@ParametersAreNonnullByDefault
public class AwayGrowth extends Feature {

    private final IChunkTimeStorage chunkTimes;
    private final VegetationSupport vegetation;

    @Inject
    public AwayGrowth(IChunkTimeStorage chunkTimes, VegetationSupport vegetation) {
        super("AwayGrowth");
        this.chunkTimes = chunkTimes;
        this.vegetation = vegetation;
    }

    private boolean isRegistered = false;

    @Override
    protected void onEnable() {
        synchronized (this) {
            if (!isRegistered) {
                Bukkit.getPluginManager().registerEvents(new Listener(), Objects.requireNonNull(FarmerPlugin.getPluginIfPresent()));
                isRegistered = true;
            }
        }
    }

    @Override
    protected void onDisable() {
    }

    /**
     * Visits every x and z from 0 to 15 at every y from 0 to maxHeight-1, so a world 256 high
     * gives 65,536 updatePlant calls per chunk load, all on the thread that fires the event.
     */
    private void updatePlantsSync(Chunk chunk, @Nonnegative long gameTime) {
        int maxHeight = chunk.getWorld().getMaxHeight();

        for (int y = 0; y < maxHeight; ++y)
            for (int x = 0; x < 16; ++x)
                for (int z = 0; z < 16; ++z) {
                    Block block = chunk.getBlock(x, y, z);
                    vegetation.updatePlant(block, gameTime);
                }
    }

    @ParametersAreNonnullByDefault
    public final class Listener implements org.bukkit.event.Listener {

        /**
         * MONITOR priority runs this after handlers of every other priority.
         */
        @EventHandler(ignoreCancelled = true, priority = EventPriority.MONITOR)
        public void onChunkLoad(ChunkLoadEvent event) {
            if (!isEnabled()) return;

            Chunk chunk = event.getChunk();
            OptionalLong elapsedTime = chunkTimes.getElapsedTime(chunk);

            // A negative value means the stored time is later than the current full time, for
            // example stored 10000 with the world now at 8000 gives -2000, so no growth is
            // applied.
            if (elapsedTime.isEmpty() || elapsedTime.getAsLong() < 0) return;

            updatePlantsSync(chunk, elapsedTime.getAsLong());
        }

        @EventHandler(ignoreCancelled = true, priority = EventPriority.MONITOR)
        public void onChunkUnload(ChunkUnloadEvent event) {
            if (!isEnabled()) return;

            // The single-argument save stores the world's current full time as the chunk's unload
            // time.
            chunkTimes.saveChunkTime(event.getChunk());
        }
    }

    @Nonnull
    @Override
    public String getDescription() {
        return "Crops catch up with game-time upon visit.";
    }
}
