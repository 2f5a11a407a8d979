// Stand-in for the Bukkit/Spigot server API: the block data a stand-in World stores, a class for
// each kind of data, so that a cast to the wrong kind fails as it does on a server.
package org.bukkit.block.data;

import org.bukkit.Material;
import org.bukkit.block.BlockFace;
import org.bukkit.block.data.type.Farmland;
import org.bukkit.block.data.type.Sapling;

public class StandInBlockData implements BlockData {
    private final Material material;
    private BlockFace facing = BlockFace.NORTH;

    public StandInBlockData(Material material) {
        this.material = material;
    }

    @Override
    public Material getMaterial() {
        return material;
    }

    @Override
    public StandInBlockData clone() {
        try {
            return (StandInBlockData) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Serves the kinds that implement Directional. */
    public BlockFace getFacing() {
        return facing;
    }

    /**
     * Any face is accepted here; on a server a face the block cannot take, such as UP for cocoa,
     * throws IllegalArgumentException.
     */
    public void setFacing(BlockFace facing) {
        this.facing = facing;
    }

    static int checkRange(int value, int maximum) {
        if (value < 0 || value > maximum) {
            throw new IllegalArgumentException("Value " + value + " is not in range 0.." + maximum);
        }
        return value;
    }

    public static class Aged extends StandInBlockData implements Ageable {
        private final int maximumAge;
        private int age;

        public Aged(Material material, int maximumAge) {
            super(material);
            this.maximumAge = maximumAge;
        }

        @Override
        public int getAge() {
            return age;
        }

        @Override
        public void setAge(int age) {
            this.age = checkRange(age, maximumAge);
        }

        @Override
        public int getMaximumAge() {
            return maximumAge;
        }
    }

    public static final class Cocoa extends Aged implements Directional {
        public Cocoa(Material material) {
            super(material, 2);
        }
    }

    public static final class Facing extends StandInBlockData implements Directional {
        public Facing(Material material) {
            super(material);
        }
    }

    public static final class Moisture extends StandInBlockData implements Farmland {
        private int moisture;

        public Moisture(Material material) {
            super(material);
        }

        @Override
        public int getMoisture() {
            return moisture;
        }

        @Override
        public void setMoisture(int moisture) {
            this.moisture = checkRange(moisture, 7);
        }
    }

    public static final class Stage extends StandInBlockData implements Sapling {
        public Stage(Material material) {
            super(material);
        }
    }
}
