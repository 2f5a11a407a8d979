// Stand-in for the Bukkit/Spigot server API: services by class; the highest priority, then the
// earliest registration, is the one given out.
package org.bukkit.plugin;

import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ServicesManager {
    private final List<RegisteredServiceProvider<?>> providers = new CopyOnWriteArrayList<>();

    public <T> void register(Class<T> service, T provider, Plugin plugin, ServicePriority priority) {
        // Unlike Bukkit, registering and unregistering here fire no ServiceRegisterEvent or
        // ServiceUnregisterEvent.
        providers.add(new RegisteredServiceProvider<>(service, provider, priority, plugin));
    }

    @SuppressWarnings("unchecked")
    public <T> RegisteredServiceProvider<T> getRegistration(Class<T> service) {
        return (RegisteredServiceProvider<T>) providers.stream()
                .filter(registration -> registration.getService() == service)
                .max(Comparator.comparing(RegisteredServiceProvider::getPriority))
                .orElse(null);
    }

    public void unregister(Class<?> service, Object provider) {
        providers.removeIf(registration -> registration.getService() == service && registration.getProvider() == provider);
    }

    public void unregisterAll(Plugin plugin) {
        providers.removeIf(registration -> registration.getPlugin() == plugin);
    }
}
