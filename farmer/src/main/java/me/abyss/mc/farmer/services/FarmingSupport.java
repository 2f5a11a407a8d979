/*
 * Finds the farming service registered with the server's services manager and asks whether a block
 * or material can be harvested with a scythe.
 */
package me.abyss.mc.farmer.services;

import java.util.Objects;
import java.util.Optional;

import javax.annotation.Nonnull;
import javax.annotation.ParametersAreNonnullByDefault;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.plugin.RegisteredServiceProvider;

@ParametersAreNonnullByDefault
public interface FarmingSupport {

	/**
	 * A block delegates to the material overload, so only its current type matters.
	 */
	default boolean isScytheHarvestable(Block block) {
		return isScytheHarvestable(block.getType());
	}
	
	boolean isScytheHarvestable(Material material);
	
	static @Nonnull Optional<FarmingSupport> optService() {
		RegisteredServiceProvider<FarmingSupport> provider = Bukkit.getServicesManager().getRegistration(FarmingSupport.class);
		// With no registered provider this yields an empty Optional instead of throwing.
		return provider != null ? Optional.of(provider.getProvider()) : Optional.empty();
	}
	
	static @Nonnull FarmingSupport getFarmerUtils() {
		// Throws NullPointerException when no provider is registered or the provider is null.
		@SuppressWarnings("null") RegisteredServiceProvider<FarmingSupport> provider = Objects.requireNonNull(Bukkit.getServicesManager().getRegistration(FarmingSupport.class));
		return Objects.requireNonNull(provider.getProvider());
	}
}
