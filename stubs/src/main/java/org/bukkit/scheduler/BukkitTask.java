// Stand-in for the Bukkit/Spigot server API: a scheduled task.
package org.bukkit.scheduler;

public interface BukkitTask {
}
