/*
 * Abstract plugin base that wires everything when the plugin is enabled. It registers itself as a
 * Bukkit service, builds a Guice injector from its own bindings plus a subclass's, creates each
 * default feature through the injector, enables features according to the config, and attaches the
 * command executor. The features live in a collection keyed by name and exposed read-only to the
 * commands. Static helpers find the plugin through the services manager to schedule tasks on the
 * main thread.
 */
package me.abyss.mc.farmer;

import com.google.inject.Binder;
import com.google.inject.Guice;
import com.google.inject.Injector;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import javax.annotation.Nonnegative;
import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;

import me.abyss.mc.farmer.cli.CommandExecutor;
import me.abyss.mc.farmer.db.BYTE64ChunkTimeStorage;
import me.abyss.mc.farmer.db.IChunkTimeStorage;
import me.abyss.mc.farmer.feature.AwayGrowth;
import me.abyss.mc.farmer.feature.CreativeHoe;
import me.abyss.mc.farmer.feature.Feature;
import me.abyss.mc.farmer.feature.HoeDetach;
import me.abyss.mc.farmer.feature.HoeHarvest;
import me.abyss.mc.farmer.feature.HoePlant;
import me.abyss.mc.farmer.feature.HoeScythe;
import me.abyss.mc.farmer.util.InkeyHashMap;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.Configuration;
import org.bukkit.event.Listener;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.ServicePriority;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Base class for the plugin.
 */
@ParametersAreNonnullByDefault
public abstract class FarmerPlugin extends JavaPlugin implements Listener {

    /**
     * Keyed by each feature's name, the same name the commands match against, ignoring case.
     */
    @Nonnull
    private final InkeyHashMap<Feature, String> features = new InkeyHashMap<>(Feature::getName);

    @Nonnull
    public Collection<Feature> getFeatures() {
        // Read-only view: callers can iterate the features but cannot add or remove any.
        return Collections.unmodifiableCollection(features);
    }

    @Override
    public void onEnable() {
        // Registration comes first so that getPluginIfPresent, and with it runSync, already finds
        // this instance while features are being created.
        registerSelf();
        Injector injector = Guice.createInjector(
                this::registerBaseServices,
                this::registerServices);
        // Features are built and enabled before the command is wired, so the command never runs
        // against a partly filled feature set.
        initializeFeatures(injector);
        setupCommands(injector);
    }

    private void registerBaseServices(Binder binder) {
        // Injected classes that ask for FarmerPlugin receive this running instance rather than a
        // new one.
        binder.bind(FarmerPlugin.class).toInstance(this);
        binder.bind(IChunkTimeStorage.class).to(BYTE64ChunkTimeStorage.class);
    }

    /**
     * Subclass bindings share one injector with the base bindings, so binding a type already bound
     * above makes injector creation fail.
     */
    protected abstract void registerServices(@Nonnull Binder binder);

    private void registerSelf() {
        Bukkit.getServicesManager().register(FarmerPlugin.class, this, this, ServicePriority.Normal);
    }

    private void setupCommands(Injector injector) {
        CommandExecutor executor = injector.getInstance(CommandExecutor.class);
        // getCommand returns null when the command is not declared in the plugin descriptor, and
        // requireNonNull turns that into an immediate failure during enable.
        PluginCommand cmd = Objects.requireNonNull(getCommand("farmer"));
        cmd.setExecutor(executor);
        cmd.setTabCompleter(executor);
    }

    private void initializeFeatures(Injector injector) {
        instantiateFeatures(injector);
        syncFeatureStatesWithConfig();
    }

    private void instantiateFeatures(Injector injector) {
        for (Class<? extends Feature> feature : getDefaultFeatures()) {
            try {
                // A feature that fails to construct is reported to the console and skipped, so the
                // others still load and only the ones that loaded are synced with the config.
                features.add(injector.getInstance(feature));
            } catch (Exception e) {
                Bukkit.getConsoleSender().sendMessage(
                        ChatColor.DARK_RED + "[Farmer]" + ChatColor.YELLOW + " Could not load feature: " + feature.getName());
                Bukkit.getConsoleSender().sendMessage(
                        ChatColor.DARK_RED + "[Farmer]    Reason is " + ChatColor.YELLOW + e.getClass().getSimpleName() +
                                ChatColor.RED + ": " + ChatColor.YELLOW + e.getMessage());
            }
        }
    }

    private void syncFeatureStatesWithConfig() {
        Configuration config = getConfig();
        // reduce consumes every element, and Boolean::logicalOr evaluates both operands, so every
        // feature is visited even after one default has been written.
        boolean configChanged = features.stream().sequential().map(feature -> {
            // config entry of form
            // features:
            //   Name: true/false
            var configPath = "features." + feature.getName();
            boolean enable;
            boolean written;
            // A feature missing from the config is written as true and enabled. For example, with
            // no entry the config gains features.<name>: true and is saved, while an entry set to
            // false writes nothing and skips enable.
            if (!config.contains(configPath)) {
                config.set(configPath, true);
                enable = true;
                written = true;
            } else {
                enable = config.getBoolean(configPath);
                written = false;
            }
            // Features are only enabled here; a false entry just skips the enable call.
            if (enable) {
                feature.enable();
            }
            return written;
        }).reduce(false, Boolean::logicalOr);

        if (configChanged) {
            saveConfig(); //only save when defaults were added
        }
    }

    public static List<Class<? extends Feature>> getDefaultFeatures() {
        return List.of(
                HoePlant.class,
                HoeHarvest.class,
                HoeScythe.class,
                HoeDetach.class,
                CreativeHoe.class,
                AwayGrowth.class
        );
    }

    @Nullable
    public static FarmerPlugin getPluginIfPresent() {
        RegisteredServiceProvider<FarmerPlugin> pluginProvider = Bukkit.getServicesManager().getRegistration(FarmerPlugin.class);
        return pluginProvider != null ? pluginProvider.getProvider() : null;
    }

    public static void runSync(Runnable task) {
        // Throws NullPointerException if the plugin is not registered as a service. Otherwise the
        // task runs on the server's main thread on the next tick.
        Bukkit.getScheduler().runTask(Objects.requireNonNull(getPluginIfPresent()), task);
    }

    public static void runSyncLater(Runnable task, @Nonnegative long delayInTicks) {
        // A zero or negative delay falls back to the next-tick task, so a delay of 0 behaves
        // exactly like runSync.
        if(delayInTicks <= 0){
            runSync(task);
            return;
        }
        Bukkit.getScheduler().runTaskLater(Objects.requireNonNull(getPluginIfPresent()), task, delayInTicks);
    }

    public String getVersion() {
        return getDescription().getVersion();
    }
}
