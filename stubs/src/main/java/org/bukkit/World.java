// Stand-in for the Bukkit/Spigot server API: a world of stored blocks, 256 high, with a full time
// that the stand-in Server advances. Only blocks other than air are stored.
package org.bukkit;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.block.Block;
import org.bukkit.block.data.BlockData;

public final class World {
    private record Position(int x, int y, int z) {
    }

    private static final BlockData AIR = Material.AIR.createBlockData();

    private final String name;
    private final Map<Position, BlockData> blocks = new ConcurrentHashMap<>();
    private final Map<Long, Chunk> chunks = new ConcurrentHashMap<>();
    private volatile long fullTime;

    public World(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public int getMaxHeight() {
        return 256;
    }

    public long getFullTime() {
        return fullTime;
    }

    public void setFullTime(long time) {
        fullTime = time;
    }

    public Block getBlockAt(int x, int y, int z) {
        return new Block(this, x, y, z);
    }

    public Chunk getChunkAt(int x, int z) {
        return chunks.computeIfAbsent(((long) x << 32) | (z & 0xFFFFFFFFL), key -> new Chunk(this, x, z));
    }

    public Material getType(int x, int y, int z) {
        return blocks.getOrDefault(new Position(x, y, z), AIR).getMaterial();
    }

    public void setType(int x, int y, int z, Material type) {
        setBlockData(x, y, z, type.createBlockData());
    }

    public BlockData getBlockData(int x, int y, int z) {
        return blocks.getOrDefault(new Position(x, y, z), AIR).clone();
    }

    public void setBlockData(int x, int y, int z, BlockData data) {
        if (data.getMaterial() == Material.AIR) {
            blocks.remove(new Position(x, y, z));
        } else {
            blocks.put(new Position(x, y, z), data.clone());
        }
    }

    /** The stand-in has no players to hear sounds. */
    public void playSound(Location location, Sound sound, float volume, float pitch) {
    }

    /** The stand-in does not generate terrain, so no tree can be placed. */
    public boolean generateTree(Location location, TreeType type) {
        return false;
    }
}
