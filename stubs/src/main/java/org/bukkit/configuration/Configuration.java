// Stand-in for the Bukkit/Spigot server API: values under dotted paths.
package org.bukkit.configuration;

public interface Configuration {
    boolean contains(String path);

    void set(String path, Object value);

    boolean getBoolean(String path);
}
