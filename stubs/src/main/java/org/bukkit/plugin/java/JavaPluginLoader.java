// Stand-in for the Bukkit/Spigot server API: makes a plugin's main class from the plugin.yml its
// class loader holds, and enables and disables it.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.bukkit.plugin.PluginDescriptionFile;

public final class JavaPluginLoader {
    public JavaPlugin loadPlugin(ClassLoader classLoader, File pluginsFolder) throws IOException, ReflectiveOperationException {
        PluginDescriptionFile description;
        try (InputStream stream = classLoader.getResourceAsStream("plugin.yml")) {
            if (stream == null) {
                throw new IOException("No plugin.yml found");
            }
            description = new PluginDescriptionFile(stream);
        }
        JavaPlugin plugin = Class.forName(description.getMain(), true, classLoader)
                .asSubclass(JavaPlugin.class).getConstructor().newInstance();
        plugin.init(description, new File(pluginsFolder, description.getName()));
        return plugin;
    }

    /**
     * Unlike Bukkit's loader, enabling and disabling here fire no plugin event and do not catch
     * exceptions thrown by onEnable or onDisable.
     */
    public void enablePlugin(JavaPlugin plugin) {
        plugin.getLogger().info("Enabling " + plugin.getName() + " v" + plugin.getDescription().getVersion());
        plugin.setEnabled(true);
    }

    public void disablePlugin(JavaPlugin plugin) {
        plugin.getLogger().info("Disabling " + plugin.getName() + " v" + plugin.getDescription().getVersion());
        plugin.setEnabled(false);
    }
}
