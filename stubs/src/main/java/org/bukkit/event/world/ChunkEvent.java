// Stand-in for the Bukkit/Spigot server API.
package org.bukkit.event.world;

import org.bukkit.Chunk;
import org.bukkit.event.Event;

/**
 * Unlike Bukkit, this extends Event rather than WorldEvent, so it has no getWorld.
 */
public abstract class ChunkEvent extends Event {
    private final Chunk chunk;

    protected ChunkEvent(Chunk chunk) {
        this.chunk = chunk;
    }

    public Chunk getChunk() {
        return chunk;
    }
}
