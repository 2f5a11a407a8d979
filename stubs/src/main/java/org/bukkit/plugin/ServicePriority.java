// Stand-in for the Bukkit/Spigot server API.
package org.bukkit.plugin;

public enum ServicePriority {
    Lowest, Low, Normal, High, Highest
}
