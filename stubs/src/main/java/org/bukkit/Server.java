// Stand-in for the Bukkit/Spigot server: holds the managers, scheduler and console, loads a plugin
// from its plugin.yml, dispatches commands, advances ticks and stops. Tests and the start (Main)
// drive it from code.
package org.bukkit;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.plugin.java.JavaPluginLoader;
import org.bukkit.scheduler.BukkitScheduler;

public final class Server {
    private final Thread primaryThread = Thread.currentThread();
    private final File pluginsFolder;
    private final PluginManager pluginManager = new PluginManager();
    private final ServicesManager servicesManager = new ServicesManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final ConsoleCommandSender consoleSender = new ConsoleCommandSender();
    private final JavaPluginLoader loader = new JavaPluginLoader();
    private final List<JavaPlugin> plugins = new ArrayList<>();
    private final List<World> worlds = new ArrayList<>();

    /** Starts a server in the given folder; plugins keep their data in its plugins/ folder. */
    public Server(File folder) {
        pluginsFolder = new File(folder, "plugins");
        Bukkit.setServer(this);
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public ServicesManager getServicesManager() {
        return servicesManager;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    public ConsoleCommandSender getConsoleSender() {
        return consoleSender;
    }

    public boolean isPrimaryThread() {
        return Thread.currentThread() == primaryThread;
    }

    public World createWorld(String name) {
        World world = new World(name);
        worlds.add(world);
        return world;
    }

    /** Loads the plugin whose plugin.yml the class loader holds, and enables it. */
    public JavaPlugin loadPlugin(ClassLoader classLoader) throws Exception {
        JavaPlugin plugin = loader.loadPlugin(classLoader, pluginsFolder);
        plugins.add(plugin);
        loader.enablePlugin(plugin);
        return plugin;
    }

    /** Runs a command line such as "farmer features"; false when no plugin declares the command. */
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] parts = commandLine.trim().split(" +");
        for (JavaPlugin plugin : plugins) {
            PluginCommand command = plugin.getCommand(parts[0]);
            if (command != null) {
                command.execute(sender, parts[0], Arrays.copyOfRange(parts, 1, parts.length));
                return true;
            }
        }
        return false;
    }

    /** Advances every world's full time and runs the tasks that come due, one tick at a time. */
    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            worlds.forEach(world -> world.setFullTime(world.getFullTime() + 1));
            scheduler.tick();
        }
    }

    public void stop() {
        for (JavaPlugin plugin : plugins) {
            loader.disablePlugin(plugin);
            servicesManager.unregisterAll(plugin);
        }
        plugins.clear();
    }
}
