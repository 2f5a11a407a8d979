/*
 * Represents a named unit of plugin behaviour whose enable and disable actions come from a
 * subclass or from the of factory wrapping two Runnables. enable and disable run the action first
 * and then record the new state.
 */
package me.abyss.mc.farmer.util;

import javax.annotation.Nonnull;

public abstract class Feature {

    private boolean enabled;
    @Nonnull private final String name;

    public Feature(@Nonnull String name) {
        this.name = name;
    }

    @Nonnull
    public String getName() {
        return name;
    }

    public final boolean isEnabled() {
        return enabled;
    }

    /**
     * The flag changes only after onEnable returns, so if it throws, the feature keeps its
     * previous state; package-private, so only code in this package can switch it.
     */
    final synchronized void enable() {
        onEnable();
        enabled = true;
    }

    final synchronized void disable() {
        onDisable();
        enabled = false;
    }

    protected abstract void onEnable();
    protected abstract void onDisable();

    @Nonnull
    public static Feature of(@Nonnull String name, @Nonnull Runnable enable, @Nonnull Runnable disable) {
        return new Feature(name) {
            @Override protected void onEnable() { enable.run(); }
            @Override protected void onDisable() { disable.run(); }
        };
    }
}
