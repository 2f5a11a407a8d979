// Stand-in for the Bukkit/Spigot server API: finds a listener's @EventHandler methods by
// reflection and calls them by priority, LOWEST to MONITOR.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;

public final class PluginManager {
    private record Handler(Listener listener, Method method, EventHandler info, Plugin plugin) {
    }

    private final List<Handler> handlers = new CopyOnWriteArrayList<>();

    /**
     * The plugin's enabled state is not checked, unlike Bukkit, which throws for a plugin that is
     * not enabled.
     */
    public void registerEvents(Listener listener, Plugin plugin) {
        Set<Method> methods = new LinkedHashSet<>(List.of(listener.getClass().getMethods()));
        methods.addAll(List.of(listener.getClass().getDeclaredMethods()));
        for (Method method : methods) {
            EventHandler info = method.getAnnotation(EventHandler.class);
            if (info != null && method.getParameterCount() == 1 && Event.class.isAssignableFrom(method.getParameterTypes()[0])) {
                // Listener classes may be private or anonymous.
                method.setAccessible(true);
                handlers.add(new Handler(listener, method, info, plugin));
            }
        }
    }

    /** A handler with ignoreCancelled is skipped once the event is cancelled. */
    public void callEvent(Event event) {
        for (EventPriority priority : EventPriority.values()) {
            for (Handler handler : handlers) {
                // Handlers match by isInstance, so a handler for a superclass such as ChunkEvent
                // runs for each subclass; Bukkit runs only handlers on the event's own handler
                // list and rejects event classes without one.
                if (handler.info.priority() != priority || !handler.method.getParameterTypes()[0].isInstance(event)
                        || handler.info.ignoreCancelled() && event instanceof Cancellable cancellable && cancellable.isCancelled()) {
                    continue;
                }
                try {
                    handler.method.invoke(handler.listener, event);
                } catch (IllegalAccessException | InvocationTargetException e) {
                    Logger.getLogger("Server").log(Level.SEVERE, "Could not pass event " + event.getClass().getSimpleName()
                            + " to " + handler.plugin.getName(), e.getCause() != null ? e.getCause() : e);
                }
            }
        }
    }
}
