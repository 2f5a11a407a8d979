package me.abyss.mc.farmer.feature;

import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.ParametersAreNonnullByDefault;

import me.abyss.mc.farmer.FarmerPlugin;

/**
 * Base for switchable features. The name is the config key. enable and disable are synchronized so
 * that the hook and the flag change together.
 */
@ParametersAreNonnullByDefault
public abstract class Feature {
    private boolean enabled;
    @Nonnull
    private final String name;

    /**
     * @param name The name of the feature to use in the config file.
     */
    public Feature(String name) {
        this.name = Objects.requireNonNull(name);
    }

    @Nonnull
    public String getName() {
        return name;
    }

    /**
     * @return Whether this feature is enabled.
     */
    public final boolean isEnabled() {
        return enabled;
    }

    /**
     * @return Whether this feature is disabled.
     */
    public final boolean isDisabled() {
        return !enabled;
    }

    /**
     * Enables this feature.
     *
     * @see #onEnable()
     */
    public final synchronized void enable() {
        if (!Objects.requireNonNull(FarmerPlugin.getPluginIfPresent()).getFeatures().contains(this)) //features from a previous load are no longer listed, so detect them.
            throw new UnsupportedOperationException("Feature is not usable. Possibly a remnant of a previous load? (New feature objects are initialized upon reload.)");

        // onEnable runs before the flag is set; if it throws, the feature stays disabled.
        onEnable();
        enabled = true;
    }

    /**
     * Disables this feature.
     *
     * @see #onDisable()
     */
    public final synchronized void disable() {
        // The flag clears only after onDisable returns; if it throws, the feature stays enabled.
        onDisable();
        enabled = false;
    }

    /**
     * Sets up listeners and other bindings for the server.
     * <p>
     * {@link #onDisable()} should undo these goings-on.
     */
    protected abstract void onEnable();

    /**
     * Disables the feature for the server.
     */
    protected abstract void onDisable();

    @Nonnull
    public abstract String getDescription();

    /**
     * Wraps two runnables as a feature with an empty description.
     */
    @Nonnull
    public static Feature of(@Nonnull String name, @Nonnull Runnable enable, @Nonnull Runnable disable) {
        return new Feature(name) {
            @Override
            protected void onEnable() {
                enable.run();
            }

            @Override
            protected void onDisable() {
                disable.run();
            }

            @Nonnull
            @Override
            public String getDescription() {
                return "";
            }
        };
    }
}
