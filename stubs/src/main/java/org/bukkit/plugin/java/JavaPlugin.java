// Stand-in for the Bukkit/Spigot server API: the base of a plugin's main class. The loader
// (JavaPluginLoader) gives it its plugin.yml and data folder, plugins/<name>/.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin implements Plugin {
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private PluginDescriptionFile description;
    private File dataFolder;
    private Logger logger;
    private FileConfiguration config;
    private boolean enabled;

    final void init(PluginDescriptionFile description, File dataFolder) {
        this.description = description;
        this.dataFolder = dataFolder;
        this.logger = Logger.getLogger(description.getName());
        description.getCommands().keySet().forEach(name -> commands.put(name, new PluginCommand(name, this)));
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    @Override
    public final boolean isEnabled() {
        return enabled;
    }

    /** Reports the new state before onEnable or onDisable runs. */
    protected final void setEnabled(boolean enabled) {
        if (this.enabled != enabled) {
            this.enabled = enabled;
            if (enabled) {
                onEnable();
            } else {
                onDisable();
            }
        }
    }

    @Override
    public final String getName() {
        return description.getName();
    }

    public final PluginDescriptionFile getDescription() {
        return description;
    }

    public final File getDataFolder() {
        return dataFolder;
    }

    public Logger getLogger() {
        return logger;
    }

    /** Null when plugin.yml does not declare the command. */
    public PluginCommand getCommand(String name) {
        return commands.get(name.toLowerCase());
    }

    /** config.yml in the data folder, read once; empty while there is no such file. */
    public FileConfiguration getConfig() {
        if (config == null) {
            config = new FileConfiguration();
            File file = new File(dataFolder, "config.yml");
            if (file.exists()) {
                try {
                    config.load(file);
                } catch (IOException e) {
                    logger.log(Level.SEVERE, "Cannot load " + file, e);
                }
            }
        }
        return config;
    }

    public void saveConfig() {
        try {
            getConfig().save(new File(dataFolder, "config.yml"));
        } catch (IOException e) {
            logger.log(Level.SEVERE, "Could not save config to " + dataFolder, e);
        }
    }
}
