/*
 * Base for the plugin tests: before each test it builds a Server in a fresh temporary folder,
 * creates the world "world", loads FarmerPlugin through the test class loader and places an op
 * player at (0, 65, 0); after each test it stops the server. The helpers send commands as that
 * player, fire clicks with the main-hand item, read hoe damage and set or count blocks in squares
 * centred on x = 0, z = 0.
 */
package me.abyss.mc.farmer;

import java.io.File;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.data.Ageable;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.Damageable;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/** Runs the plugin, loaded from its plugin.yml, in the stand-in server, with a world and an op player. */
abstract class HostTest {
    /**
     * JUnit gives each test its own empty folder, which holds the plugin's data under
     * plugins/Farmer.
     */
    @TempDir
    File folder;
    Server server;
    FarmerPlugin plugin;
    World world;
    Player player;

    @BeforeEach
    void start() throws Exception {
        server = new Server(folder);
        world = server.createWorld("world");
        plugin = (FarmerPlugin) server.loadPlugin(getClass().getClassLoader());
        player = new Player(new Location(world, 0, 65, 0));
        player.setOp(true);
    }

    @AfterEach
    void stop() {
        server.stop();
    }

    /**
     * Stops and starts again on the same folder, so files saved before, such as config.yml, are
     * read by the new plugin; the world, plugin and player fields are replaced.
     */
    void restart() throws Exception {
        server.stop();
        start();
    }

    /** The lines the player is sent for the command, colours stripped. */
    List<String> run(String commandLine) {
        // Clearing first leaves only this command's replies in the result.
        player.getReceivedMessages().clear();
        server.dispatchCommand(player, commandLine);
        return player.getReceivedMessages().stream().map(ChatColor::stripColor).toList();
    }

    PlayerInteractEvent click(Action action, Block block) {
        // The clicked face is always UP and the hand the main hand; the event is returned so a
        // test can check isCancelled.
        PlayerInteractEvent event = new PlayerInteractEvent(player, action, player.getInventory().getItemInMainHand(), block, BlockFace.UP, EquipmentSlot.HAND);
        server.getPluginManager().callEvent(event);
        return event;
    }

    ItemStack hold(Material hoe) {
        player.getInventory().setItemInMainHand(new ItemStack(hoe));
        return player.getInventory().getItemInMainHand();
    }

    int wear() {
        // Reads the damage of whatever is in the main hand at the time of the call.
        return ((Damageable) player.getInventory().getItemInMainHand().getItemMeta()).getDamage();
    }

    Block block(int x, int y, int z, Material type) {
        Block block = world.getBlockAt(x, y, z);
        block.setType(type);
        return block;
    }

    Block aged(Block block, int age) {
        // The block must already hold Ageable data, as crops and stems do.
        Ageable data = (Ageable) block.getBlockData();
        data.setAge(age);
        block.setBlockData(data);
        return block;
    }

    /** A square of the type around (0, y, 0). */
    void square(int radius, int y, Material type) {
        for (int x = -radius; x <= radius; x++) {
            for (int z = -radius; z <= radius; z++) {
                block(x, y, z, type);
            }
        }
    }

    /**
     * Counts over a (2 * radius + 1) square, so radius 1 checks 9 blocks and radius 2 checks 25.
     */
    long count(int radius, int y, Material type) {
        long found = 0;
        for (int x = -radius; x <= radius; x++) {
            for (int z = -radius; z <= radius; z++) {
                found += world.getBlockAt(x, y, z).getType() == type ? 1 : 0;
            }
        }
        return found;
    }
}
