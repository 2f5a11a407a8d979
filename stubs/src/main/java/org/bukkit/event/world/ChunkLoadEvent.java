// Stand-in for the Bukkit/Spigot server API.
package org.bukkit.event.world;

import org.bukkit.Chunk;

public class ChunkLoadEvent extends ChunkEvent {
    public ChunkLoadEvent(Chunk chunk, boolean newChunk) {
        super(chunk);
    }
}
