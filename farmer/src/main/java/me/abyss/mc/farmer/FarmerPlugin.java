/*
 * Bootstraps the plugin: it publishes itself through the Bukkit services manager, builds a Guice
 * injector from the base bindings plus the subclass bindings, publishes the injected
 * FarmingSupport, enables the features and wires up the farmer command. The static helpers find
 * the plugin through that same registration, so they work only between the start of onEnable and
 * the unregister in onDisable.
 */
package me.abyss.mc.farmer;

import com.google.inject.Binder;
import com.google.inject.Guice;
import com.google.inject.Injector;

import java.util.Collection;
import java.util.Objects;

import javax.annotation.Nonnegative;
import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;

import me.abyss.mc.farmer.cli.CommandExecutor;
import me.abyss.mc.farmer.db.BYTE64ChunkTimeStorage;
import me.abyss.mc.farmer.db.IChunkTimeStorage;
import me.abyss.mc.farmer.feature.Feature;
import me.abyss.mc.farmer.feature.Features;
import me.abyss.mc.farmer.services.FarmingSupport;

import org.bukkit.Bukkit;
import org.bukkit.command.PluginCommand;
import org.bukkit.event.Listener;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.ServicePriority;
import org.bukkit.plugin.java.JavaPlugin;

@ParametersAreNonnullByDefault
public abstract class FarmerPlugin extends JavaPlugin implements Listener {

    private final Features features = new Features(this);
    public Collection<Feature> getFeatures() {
        // The Features constructor calls this while this class's fields are still being
        // initialized, before the field is assigned, so the null check lets that constructor's
        // guard pass.
        return features != null ? features.getAll() : null;
    }

    @Override
    public void onEnable() {
        // Provide service for external access
        Bukkit.getServicesManager().register(FarmerPlugin.class, this, this, ServicePriority.Normal);
        // The registration above must come first because features look up the plugin through the
        // services manager while they enable. Guice rejects duplicate bindings, so subclasses
        // cannot rebind keys that registerBaseServices already binds.
        final Injector injector = Guice.createInjector(this::registerBaseServices, this::registerServices);
        Bukkit.getServicesManager().register(FarmingSupport.class, injector.getInstance(FarmingSupport.class), this, ServicePriority.Normal);
        features.enable(injector);
        setupCommands(injector);
    }

    @Override
    public void onDisable() {
        Bukkit.getServicesManager().unregister(FarmerPlugin.class, this);
        features.disable();
    }

    private void registerBaseServices(final Binder binder) {
        binder.bind(FarmerPlugin.class).toInstance(this);
        binder.bind(IChunkTimeStorage.class).to(BYTE64ChunkTimeStorage.class);
    }

    protected abstract void registerServices(@Nonnull final Binder binder);

    private void setupCommands(final Injector injector) {
        CommandExecutor executor = injector.getInstance(CommandExecutor.class);
        // getCommand returns null if the command is missing from the plugin description, and
        // enabling then stops here.
        PluginCommand cmd = Objects.requireNonNull(getCommand("farmer"));
        cmd.setExecutor(executor);
        cmd.setTabCompleter(executor);
    }

    @Nullable
    public static FarmerPlugin getPluginIfPresent() {
        final RegisteredServiceProvider<FarmerPlugin> pluginProvider = Bukkit.getServicesManager().getRegistration(FarmerPlugin.class);
        return pluginProvider != null ? pluginProvider.getProvider() : null;
    }

    public static void runSync(final Runnable task) {
        // Throws NullPointerException when no plugin is registered, such as after onDisable.
        Bukkit.getScheduler().runTask(Objects.requireNonNull(getPluginIfPresent()), task);
    }

    public static void runSyncLater(final Runnable task, @Nonnegative final long delayInTicks) {
        // Zero and negative delays both go through runSync instead of runTaskLater.
        if (delayInTicks <= 0) {
            runSync(task);
        }
        else {
            Bukkit.getScheduler().runTaskLater(Objects.requireNonNull(getPluginIfPresent()), task, delayInTicks);
        }
    }

    public String getVersion() {
        return getDescription().getVersion();
    }

}
