package me.abyss.mc.farmer.feature;

import com.google.inject.Injector;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.logging.Level;

import javax.annotation.Nonnull;

import me.abyss.mc.farmer.FarmerPlugin;
import me.abyss.mc.farmer.util.InkeyHashMap;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.configuration.Configuration;

public final class Features {

    private final FarmerPlugin plugin;
    private final InkeyHashMap<Feature, String> features = new InkeyHashMap<>(Feature::getName);
    private boolean isEnabled = false;

    public Features(final FarmerPlugin plugin) {
        this.plugin = plugin;
        // During FarmerPlugin's field initializer getFeatures still returns null. Any later
        // construction for the same plugin throws.
        if (plugin.getFeatures() != null) {
            throw new IllegalStateException("Plugin already has associated feature set.");
        }
    }

    /**
     * Instantiates all features present in static list but enables only those enabled in the config.
     * @param injector  Guice injector for feature request and injection.
     * @return True if initialized otherwise false.
     */
    public boolean enable(final Injector injector) {
        // Called from onEnable, where isEnabled() already reports true.
        if (!plugin.isEnabled()) {
            throw new IllegalStateException("Plugin must be enabled already to initialize its features!");
        }
        // A second call does nothing and returns false, so features are instantiated once per set.
        if (isEnabled) return false;
        instantiateFeatures(injector);
        syncFeatureStatesWithConfig();
        isEnabled = true;
        return true;
    }

    /**
     * Attempts to disable all features provided, even if not enabled.
     * @return True if disabled otherwise false.
     */
    public boolean disable() {
        if (!isEnabled) return false;
        features.forEach(feature -> {
            // Every feature is disabled, even one never enabled, and one failure does not stop the
            // rest.
            try {
                feature.disable();
            } catch (Exception e) {
                plugin.getLogger().log(Level.SEVERE, "Could not disable feature '" + feature.getName() + "' properly.", e);
            }
        });
        isEnabled = false;
        return true;
    }

    @Nonnull
    public Collection<Feature> getAll() {
        // Read-only view. It still reflects features added to the set later.
        return Collections.unmodifiableCollection(features);
    }

    private void instantiateFeatures(final Injector injector) {
        for (Class<? extends Feature> feature : getDefaultFeatures()) {
            try {
                // A feature whose injection fails is reported and left out, and the others still
                // load.
                features.add(injector.getInstance(feature));
            } catch (Exception e) {
                Bukkit.getConsoleSender().sendMessage(ChatColor.DARK_RED + "[Farmer]" + ChatColor.YELLOW + " Could not load feature: " + feature.getName());
                Bukkit.getConsoleSender().sendMessage(ChatColor.DARK_RED + "[Farmer]    Reason is " + ChatColor.YELLOW + e.getClass().getSimpleName() + ChatColor.RED + ": " + ChatColor.YELLOW + e.getMessage());
            }
        }
    }

    private void syncFeatureStatesWithConfig() {
        final Configuration config = plugin.getConfig();
        boolean configChanged = features.stream()
                .sequential()
                .map(feature -> {
                    // The mirror path is cleared before the lookup, so a feature that changed
                    // sections starts from its new section's default.
                    removeOutdatedStateOfFeature(config, feature);
                    // An exception from a feature's enable propagates out of enable(), leaving
                    // isEnabled false and the config unsaved.
                    return loadOrAddAndApplyStateOfFeature(config, feature);
                })
                // Reduces without short-circuiting so every feature is processed.
                .reduce(false, Boolean::logicalOr);

        // Save or persist configuration only if added a new feature:
        if (configChanged) {
            plugin.saveConfig();
        }
    }

    private static boolean loadOrAddAndApplyStateOfFeature(final Configuration config, final Feature feature) {
        // Load or add feature to config
        final boolean isExperimental = feature.isExperimental();
        // Example: an experimental AwayGrowth maps to "features.experimental.AwayGrowth", a stable
        // HoePlant to "features.HoePlant".
        final String configPath = isExperimental ? ("features.experimental." + feature.getName()) : ("features." + feature.getName());
        final boolean isFeatureEnabled, isNewlyAdded;
        if (!config.contains(configPath)) {
            config.set(configPath, !isExperimental); // Default value whether newly-added config path:
            // Default: experimental: disabled
            // Default: otherwise: enabled
            isFeatureEnabled = !isExperimental;
            isNewlyAdded = true;
        } else {
            // A value that is not a boolean reads as false.
            isFeatureEnabled = config.getBoolean(configPath); // via config
            isNewlyAdded = false;
        }
        // Apply config value
        if (isFeatureEnabled) {
            // A feature set to false in the config never has enable called and stays disabled.
            feature.enable();
        }
        return isNewlyAdded;
    }

    private void removeOutdatedStateOfFeature(final Configuration config, final Feature feature) {
        // Remove the existing feature state of its mirrored counterpart (the one that should NOT exist to match its isExperimental())
        final String mirrorConfigPath = feature.isExperimental() ? ("features." + feature.getName()) : ("features.experimental." + feature.getName());
        config.set(mirrorConfigPath, null);
    }

    public static List<Class<? extends Feature>> getDefaultFeatures() {
        // This order is the order in which features are instantiated.
        return List.of(
                HoePlant.class,
                HoeHarvest.class,
                HoeScythe.class,
                HoeDetach.class,
                CreativeHoe.class,
                AwayGrowth.class
        );
    }
    
}
