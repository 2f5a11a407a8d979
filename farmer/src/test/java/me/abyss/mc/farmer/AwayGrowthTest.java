/*
 * Tests AwayGrowth by firing a chunk unload event, moving the world's full time forward and firing
 * a load event, then checking which blocks changed. Before each test the feature is switched on,
 * since it starts disabled, and the clock is set to 5000. awayAndBack chains the three steps, and
 * load ticks the server so the changes queued by the chunk scan are applied before any assertion.
 * The tests cover the time files written per region, crops, stems, sugar cane and saplings
 * catching up, and the cases where nothing may grow.
 */
package me.abyss.mc.farmer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.OptionalLong;

import me.abyss.mc.farmer.db.BYTE64ChunkTimeStorage;

import org.bukkit.Chunk;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.data.Ageable;
import org.bukkit.block.data.Directional;
import org.bukkit.block.data.type.Farmland;
import org.bukkit.event.world.ChunkLoadEvent;
import org.bukkit.event.world.ChunkUnloadEvent;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class AwayGrowthTest extends HostTest {
    /**
     * One Minecraft day in ticks, the unit of full time.
     */
    private static final long DAY = 24000;

    /**
     * Folder under the plugin's data folder where unloads write their per-region time files; tests
     * read its file list and file lengths.
     */
    private File chunkTimes() {
        return new File(folder, "plugins/Farmer/.chunk_times");
    }

    @BeforeEach
    void enable() {
        run("farmer enable AwayGrowth");
        world.setFullTime(5000);
    }

    private void unload(Chunk chunk) {
        server.getPluginManager().callEvent(new ChunkUnloadEvent(chunk));
    }

    /** The chunk loads; the changes its scan queues run on the server's next ticks. */
    private void load(Chunk chunk) throws Exception {
        server.getPluginManager().callEvent(new ChunkLoadEvent(chunk, false));
        server.tick(10);
    }

    private void awayAndBack(Chunk chunk, long ticks) throws Exception {
        unload(chunk);
        // The time added while the chunk is unloaded is what the plugin sees as time away.
        world.setFullTime(world.getFullTime() + ticks);
        load(chunk);
    }

    private Block wheatOnMoistFarmland(int x, int z) {
        Block farmland = block(x, 63, z, Material.FARMLAND);
        Farmland moist = (Farmland) farmland.getBlockData();
        // Seven is farmland's wettest level, so growth is not slowed by dry soil.
        moist.setMoisture(7);
        farmland.setBlockData(moist);
        return block(x, 64, z, Material.WHEAT);
    }

    private int age(Block block) {
        return ((Ageable) block.getBlockData()).getAge();
    }

    @Test
    void unloadingStoresTheFullTimeInTheChunksSlot() {
        BYTE64ChunkTimeStorage storage = new BYTE64ChunkTimeStorage();
        int[][] chunks = {{0, 0}, {7, 7}, {-1, -1}, {-9, 3}};
        for (int[] at : chunks) {
            // Each chunk gets its own time, built from its coordinates; for example (7, 7) stores
            // 27 * 1000 + 7 = 27007 and (-9, 3) stores 11003.
            world.setFullTime(1000L * (at[0] + 20) + at[1]);
            unload(world.getChunkAt(at[0], at[1]));
        }
        for (int[] at : chunks) {
            assertEquals(OptionalLong.of(1000L * (at[0] + 20) + at[1]), storage.loadChunkTime(world.getChunkAt(at[0], at[1])));
        }
        // Regions are 8 chunks wide: (-9, 3) falls in region (-2, 0) because floor(-9 / 8) = -2,
        // and (7, 7) shares region (0, 0) with (0, 0). Each file's 512 bytes hold 64 slots of 8
        // bytes, one long per chunk of the region.
        for (String name : new String[] {"world_0_0.dat", "world_-1_-1.dat", "world_-2_0.dat"}) {
            assertEquals(512, new File(chunkTimes(), name).length(), name);
        }
        // Four chunks give three files because two of them share a region.
        assertEquals(3, chunkTimes().list().length);
    }

    @Test
    void cropsCatchUpWithTheTimeAway() throws Exception {
        Block wheat = wheatOnMoistFarmland(1, 1);
        // The stone two blocks above this wheat keeps it in the dark, so it is expected to wither
        // rather than grow.
        Block dark = wheatOnMoistFarmland(4, 4);
        block(4, 66, 4, Material.STONE);
        block(7, 63, 7, Material.DIRT);
        // Wheat standing on dirt instead of farmland is expected to be removed.
        Block onDirt = block(7, 64, 7, Material.WHEAT);
        awayAndBack(world.getChunkAt(0, 0), 2 * DAY);
        assertEquals(7, age(wheat));
        assertEquals(Material.AIR, dark.getType());
        assertEquals(Material.STONE, world.getBlockAt(4, 66, 4).getType());
        assertEquals(Material.AIR, onDirt.getType());
    }

    @Test
    void aChunkNeverUnloadedDoesNotGrow() throws Exception {
        Block wheat = wheatOnMoistFarmland(33, 33);
        world.setFullTime(10 * DAY);
        // Block (33, 33) lies in chunk (2, 2), which has no stored time, so ten days pass without
        // any growth.
        load(world.getChunkAt(2, 2));
        assertEquals(0, age(wheat));
    }

    @Test
    void aNeverUnloadedChunkInARegionWithAFileDoesNotGrow() throws Exception {
        Block wheat = wheatOnMoistFarmland(17, 1);
        // Unloading (0, 0) creates region (0, 0)'s file, which also holds a slot for chunk (1, 0);
        // that unused slot must still count as never unloaded.
        unload(world.getChunkAt(0, 0));
        world.setFullTime(10 * DAY);
        load(world.getChunkAt(1, 0));
        assertEquals(0, age(wheat));
    }

    @Test
    void aGrownStemSetsItsFruitBesideItAndAttaches() throws Exception {
        square(2, 63, Material.DIRT);
        Block stem = aged(block(0, 64, 0, Material.MELON_STEM), 7);
        awayAndBack(world.getChunkAt(0, 0), 10 * DAY);
        assertEquals(Material.ATTACHED_MELON_STEM, stem.getType());
        BlockFace facing = ((Directional) stem.getBlockData()).getFacing();
        assertEquals(Material.MELON, stem.getRelative(facing).getType());
        // Exactly one melon appears in the 5 by 5 square, and it is the block the attached stem
        // faces.
        assertEquals(1, count(2, 64, Material.MELON));
    }

    @Test
    void aPartlyGrownStemFruitsWithTheStagesLeftOverFromGrowing() throws Exception {
        Block stem = aged(block(0, 64, 0, Material.PUMPKIN_STEM), 5);
        // Two days give a stem 7 stages: 2 to grow up, and the 5 left over always set a fruit.
        awayAndBack(world.getChunkAt(0, 0), 2 * DAY);
        assertEquals(Material.ATTACHED_PUMPKIN_STEM, stem.getType());
    }

    @Test
    void beetrootsGrowThroughTheirOwnThreeStages() throws Exception {
        Block beetroot = wheatOnMoistFarmland(1, 1);
        beetroot.setType(Material.BEETROOTS);
        // On lone moist farmland 1.15 days give 1.9 of a beetroot's 3 stages, not all of them.
        awayAndBack(world.getChunkAt(0, 0), 27600);
        assertTrue(age(beetroot) < 3, "age " + age(beetroot));
    }

    @Test
    void sugarCaneGrowsToThreeBlocksAtMost() throws Exception {
        block(5, 63, 5, Material.SAND);
        // Sand beneath keeps the cane placeable; after ten days it must stop at three blocks tall,
        // y 64 to 66.
        block(5, 64, 5, Material.SUGAR_CANE);
        awayAndBack(world.getChunkAt(0, 0), 10 * DAY);
        for (int y = 64; y <= 66; y++) {
            assertEquals(Material.SUGAR_CANE, world.getBlockAt(5, y, 5).getType());
        }
        assertEquals(Material.AIR, world.getBlockAt(5, 67, 5).getType());
    }

    @Test
    void aSaplingInTheDarkWithersAndTheBlockAboveStays() throws Exception {
        block(2, 63, 2, Material.DIRT);
        Block sapling = block(2, 64, 2, Material.OAK_SAPLING);
        // Stone two above blocks light from this sapling; the lit one at (9, 9) must survive.
        block(2, 66, 2, Material.STONE);
        block(9, 63, 9, Material.DIRT);
        Block lit = block(9, 64, 9, Material.OAK_SAPLING);
        awayAndBack(world.getChunkAt(0, 0), 2 * DAY);
        assertEquals(Material.AIR, sapling.getType());
        assertEquals(Material.STONE, world.getBlockAt(2, 66, 2).getType());
        assertEquals(Material.OAK_SAPLING, lit.getType());
    }

    @Test
    void whenDisabledNothingIsStoredOrGrown() throws Exception {
        run("farmer disable AwayGrowth");
        Block wheat = wheatOnMoistFarmland(1, 1);
        awayAndBack(world.getChunkAt(0, 0), 2 * DAY);
        assertEquals(0, age(wheat));
        // No time file is written while the feature is off.
        assertEquals(0, chunkTimes().list().length);
    }
}
