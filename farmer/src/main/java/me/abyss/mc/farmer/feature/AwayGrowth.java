/*
 * Lets crops catch up on time that passed while their chunk was unloaded. Unloading records a time
 * for the chunk in IChunkTimeStorage. Loading asks that storage for the elapsed time and, when the
 * value is usable, passes every block of the chunk with that value to
 * VegetationSupport.updatePlant. The listener is registered once and never removed, so both
 * handlers check isDisabled and do nothing while the feature is off.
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
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.world.ChunkLoadEvent;
import org.bukkit.event.world.ChunkUnloadEvent;

/**
 * Crops catch up with game-time upon visit.
 */
@Experimental
@ParametersAreNonnullByDefault
public class AwayGrowth extends Feature {

    private final IChunkTimeStorage chunkTimes;
    private final VegetationSupport vegetation;

    @Inject
    public AwayGrowth(final IChunkTimeStorage chunkTimes, final VegetationSupport vegetation) {
        super("AwayGrowth");
        this.chunkTimes = chunkTimes;
        this.vegetation = vegetation;
    }

    /**
     * Keeps a later enable from registering a second listener after a disable; it is read and set
     * only under the instance lock in onEnable.
     */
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
        // nop
    }

    /**
     * Visits 16 by 16 columns for each y from 0 up to the world's maximum height, so a world 256
     * blocks high makes 65,536 updatePlant calls per loaded chunk.
     */
    private void updatePlantsSync(final Chunk chunk, @Nonnegative final long gameTime) {
        final int maxHeight = chunk.getWorld().getMaxHeight();
        for (int y = 0; y < maxHeight; ++y) {
            for (int x = 0; x < 16; ++x) {
                for (int z = 0; z < 16; ++z) {
                    vegetation.updatePlant(chunk.getBlock(x, y, z), gameTime);
                }
            }
        }
    }

    @ParametersAreNonnullByDefault
    public final class Listener implements org.bukkit.event.Listener {

        @EventHandler(ignoreCancelled = true, priority = EventPriority.MONITOR)
        public void onChunkLoad(ChunkLoadEvent event) {
            if (isDisabled()) return;
            final Chunk chunk = event.getChunk();
            final OptionalLong elapsedTime = chunkTimes.getElapsedTime(chunk);
            // An empty result or a negative elapsed time ends the handler without touching any
            // block.
            if (elapsedTime.isEmpty() || elapsedTime.getAsLong() < 0) return;
            // The elapsed time is passed on as gameTime. The scan runs here on the server thread,
            // while the chunk is loaded; the changes it finds are queued for the next ticks.
            updatePlantsSync(chunk, elapsedTime.getAsLong());
        }

        @EventHandler(ignoreCancelled = true, priority = EventPriority.MONITOR)
        public void onChunkUnload(ChunkUnloadEvent event) {
            if (isDisabled()) return;
            chunkTimes.saveChunkTime(event.getChunk());
        }

    }

    @Override
    @Nonnull
    public String getDescription() {
        return "Crops catch up with game-time upon visit.";
    }

}
