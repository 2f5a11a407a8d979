package me.abyss.mc.farmer.db;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Objects;
import java.util.OptionalLong;

import javax.annotation.Nonnegative;
import javax.annotation.Nonnull;
import javax.annotation.ParametersAreNonnullByDefault;

import me.abyss.mc.farmer.FarmerPlugin;
import me.abyss.mc.farmer.util.LongUtil;
import me.abyss.mc.farmer.util.MathUtil;

import org.bukkit.Chunk;

/**
 * Allocates a file per 8x8 chunks to save slots in. Each file is just 512 bytes, fixed size, and so as editing.
 */
@ParametersAreNonnullByDefault
public final class BYTE64ChunkTimeStorage implements IChunkTimeStorage {
    /**
     * Root for every chunk-time file; each file name carries the world name and the 8x8 region, so
     * worlds never share a file.
     */
    @Nonnull
    final private File DIRECTORY;

    public BYTE64ChunkTimeStorage() {
        var plugin = FarmerPlugin.getPluginIfPresent();
        // Throws NullPointerException if the plugin instance isn't available when this storage is
        // built.
        DIRECTORY = new File(Objects.requireNonNull(plugin).getDataFolder(), ".chunk_times");

        if (!DIRECTORY.exists()) {
            if (!DIRECTORY.mkdirs()) {
                throw new IllegalStateException(new IOException("Could not create directory: " + DIRECTORY.getAbsolutePath()));
            }
        }
    }

    @Override
    public void saveChunkTime(Chunk chunk, @Nonnegative long time) {
        File file = getFile(chunk);
        int index = getIndex(chunk);

        // A missing file means no chunk of this region was saved yet, so the whole 512-byte file
        // is written. Otherwise only one 8-byte slot is overwritten in place.
        if (file.exists()) {
            updateTimeInFile(time, file, index);
        } else
            saveNewFile(time, file, index);
    }

    private void updateTimeInFile(@Nonnegative long time, File file, @Nonnegative int index) {
        try (RandomAccessFile raf = new RandomAccessFile(file, "rw")) {
            // Slot offset is index * 8 bytes. "rw" mode keeps the existing length, so the file
            // stays 512 bytes.
            raf.skipBytes(index * Long.BYTES);
            raf.write(LongUtil.longToBytes(time));
        } catch (IOException exception) {
            // Write errors are only printed; the caller can't tell that the time was not stored.
            exception.printStackTrace();
        }
    }

    private void saveNewFile(@Nonnegative long time, File file, @Nonnegative int index) {

        try (FileOutputStream fos = new FileOutputStream(file)) {

            byte[] zero = LongUtil.longToBytes(0);
            //writing zeroes to the part before the data-to-save
            int chunkIndex;
            // Every slot before the target gets zero. Example index 5: five zero slots, the time
            // in slot 5, then 58 zero slots, 64 slots in all.
            for (chunkIndex = 0; chunkIndex < index; ++chunkIndex)
                fos.write(zero);

            //writing data to save
            fos.write(LongUtil.longToBytes(time));

            //writing zeroes after
            for (chunkIndex += 1; chunkIndex < 8 * 8; ++chunkIndex)
                fos.write(zero);

        } catch (IOException ioe) {
            ioe.printStackTrace();
        }

    }

    /**
     * @param chunk Chunk whose game-time was saved at the time of unloading.
     * @return The stored chunk time or empty if never saved before.
     */
    @Override
    @Nonnull
    public OptionalLong loadChunkTime(Chunk chunk) {
        File file = getFile(chunk);

        int index = getIndex(chunk);

        if (!file.exists())
            return OptionalLong.empty();

        // Slots that saveNewFile filled with zero were never saved, so they read back as empty.
        try (RandomAccessFile raf = new RandomAccessFile(file, "r")) {
            raf.skipBytes(index * Long.BYTES);
            byte[] buffer = new byte[Long.BYTES];
            int readBytes = raf.read(buffer);

            // A short read throws IllegalStateException, which the IOException handler below does
            // not catch.
            if (readBytes != Long.BYTES)
                throw new IllegalStateException(readBytes == -1 ? "Seems that no data present in chunk file or could not read it!" : "Read " + readBytes + " bytes from chunk file instead of expected " + buffer.length + "!");

            long time = LongUtil.bytesToLong(buffer);
            return time == 0 ? OptionalLong.empty() : OptionalLong.of(time);

        } catch (IOException ioe) {
            ioe.printStackTrace();
            return OptionalLong.empty();
        }
    }

    /**
     * A shift by 3 is floor division by 8, also for negative coordinates: chunk -1 lands in region
     * -1, and chunk 10 in region 1.
     */
    @Nonnull
    private File getFile(Chunk chunk) {
        //One file per 8x8 chunks.
        return new File(DIRECTORY, chunk.getWorld().getName() + "_" + (chunk.getX() >> 3) + "_" + (chunk.getZ() >> 3) + ".dat");
    }

    @Nonnegative
    private int getIndex(Chunk chunk) {

        int chunkX = chunk.getX();
        int chunkZ = chunk.getZ();

        int fileX = MathUtil.findCellBinary(chunkX, 3); //floor of chunkX/8
        int fileZ = MathUtil.findCellBinary(chunkZ, 3); //floor of chunkZ/8

        int xWithin = chunkX - (fileX << 3); //chunkX - 8*fileX
        int zWithin = chunkZ - (fileZ << 3); //chunkZ - 8*fileZ

        // Example chunk (-1, 10): region (-1, 1), position within the region (7, 2), index 7*8+2 =
        // 58.
        int index = (xWithin << 3) + zWithin; //(chunkX-8*fileX)*8+(chunkZ-8*fileZ)

        if (index < 0 || index >= 8 * 8)
            throw new IllegalStateException("Invalid calculated index: " + index);

        return index;
    }
}
