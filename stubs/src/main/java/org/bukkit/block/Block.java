// Stand-in for the Bukkit/Spigot server API: one position of a stand-in World.
package org.bukkit.block;

import java.util.Objects;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.data.BlockData;

public final class Block {
    private final World world;
    private final int x;
    private final int y;
    private final int z;

    public Block(World world, int x, int y, int z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public World getWorld() {
        return world;
    }

    public Location getLocation() {
        return new Location(world, x, y, z);
    }

    public Material getType() {
        return world.getType(x, y, z);
    }

    /** Replaces the block with the new type's default data. */
    public void setType(Material type) {
        world.setType(x, y, z, type);
    }

    /** A copy: changes count once given back to setBlockData. */
    public BlockData getBlockData() {
        return world.getBlockData(x, y, z);
    }

    public void setBlockData(BlockData data) {
        world.setBlockData(x, y, z, data);
    }

    public Block getRelative(int modX, int modY, int modZ) {
        return world.getBlockAt(x + modX, y + modY, z + modZ);
    }

    public Block getRelative(BlockFace face) {
        return getRelative(face.getModX(), face.getModY(), face.getModZ());
    }

    public BlockFace getFace(Block block) {
        for (BlockFace face : BlockFace.values()) {
            if (getRelative(face).equals(block)) {
                return face;
            }
        }
        return null;
    }

    public boolean isEmpty() {
        return getType().isAir();
    }

    /** Sky light only: 15 at an air block with nothing but air above it, 0 anywhere else. */
    public byte getLightLevel() {
        for (int above = y; above < world.getMaxHeight(); above++) {
            if (!world.getType(x, above, z).isAir()) {
                return 0;
            }
        }
        return 15;
    }

    /** Leaves air; the stand-in drops no items. */
    public boolean breakNaturally() {
        boolean broken = !isEmpty();
        setType(Material.AIR);
        return broken;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Block block && block.world == world && block.x == x && block.y == y && block.z == z;
    }

    @Override
    public int hashCode() {
        return Objects.hash(world.getName(), x, y, z);
    }
}
