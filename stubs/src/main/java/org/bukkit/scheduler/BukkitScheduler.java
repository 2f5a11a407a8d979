// Stand-in for the Bukkit/Spigot server API: synchronous tasks run on the server's thread when
// their tick comes (the next one at the earliest).
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.plugin.Plugin;

public final class BukkitScheduler {
    private record Task(Plugin plugin, Runnable runnable, long dueTick) implements BukkitTask, Runnable {
        @Override
        public void run() {
            try {
                runnable.run();
            } catch (RuntimeException e) {
                Logger.getLogger("Server").log(Level.WARNING, "A task of " + plugin.getName() + " failed", e);
            }
        }
    }

    private final List<Task> pending = new ArrayList<>();
    private long currentTick;

    public BukkitTask runTask(Plugin plugin, Runnable task) {
        return runTaskLater(plugin, task, 1);
    }

    public synchronized BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) {
        Task scheduled = new Task(plugin, task, currentTick + Math.max(1, delay));
        pending.add(scheduled);
        return scheduled;
    }

    /** Host side: one tick; runs the synchronous tasks due by now, in the order they were given. */
    public void tick() {
        List<Task> due;
        synchronized (this) {
            currentTick++;
            due = pending.stream().filter(task -> task.dueTick <= currentTick).toList();
            pending.removeAll(due);
        }
        due.forEach(Task::run);
    }
}
