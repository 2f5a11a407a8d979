// Stand-in for the Bukkit/Spigot server API: a 16x16 column of a stand-in World.
package org.bukkit;

import org.bukkit.block.Block;

public final class Chunk {
    private final World world;
    private final int x;
    private final int z;

    Chunk(World world, int x, int z) {
        this.world = world;
        this.x = x;
        this.z = z;
    }

    public World getWorld() {
        return world;
    }

    public int getX() {
        return x;
    }

    public int getZ() {
        return z;
    }

    /** Coordinates within the chunk: x and z 0 to 15. */
    public Block getBlock(int x, int y, int z) {
        return world.getBlockAt((this.x << 4) + x, y, (this.z << 4) + z);
    }
}
