/*
 * Base for a named, switchable part of the plugin. enable and disable run the subclass hooks under
 * the instance lock and then record the new state. enable only accepts instances found in the
 * running plugin's current feature collection. Feature.of builds a feature from two runnables, and
 * isExperimental reads the Experimental annotation on the runtime class.
 */
package me.abyss.mc.farmer.feature;

import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.ParametersAreNonnullByDefault;

import me.abyss.mc.farmer.FarmerPlugin;

@ParametersAreNonnullByDefault
public abstract class Feature {

    private boolean enabled;
    @Nonnull
    private final String name;
    public Feature(final String name) {
        this.name = Objects.requireNonNull(name);
    }

    @Nonnull
    public String getName() {
        return name;
    }

    public final boolean isEnabled() {
        return enabled;
    }

    public final boolean isDisabled() {
        return !enabled;
    }

    public final synchronized void enable() {
        if (!Objects.requireNonNull(FarmerPlugin.getPluginIfPresent()).getFeatures().contains(this)) {
            throw new UnsupportedOperationException("Feature is not usable. Possibly a remnant of a previous load? (New feature objects are initialized upon reload.)");
        }
        onEnable();
        // Set only after onEnable returns, so a hook that throws leaves the feature disabled.
        enabled = true;
    }

    public final synchronized void disable() {
        onDisable();
        enabled = false;
    }

    protected abstract void onEnable();

    protected abstract void onDisable();

    @Nonnull
    public abstract String getDescription();

    @Nonnull
    public static Feature of(@Nonnull final String name, @Nonnull final Runnable enable, @Nonnull final Runnable disable) {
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

    public final boolean isExperimental() {
        // Anonymous features built by Feature.of carry no annotation, so for them this is always
        // false.
        return getClass().getAnnotation(Experimental.class) != null;
    }

}
