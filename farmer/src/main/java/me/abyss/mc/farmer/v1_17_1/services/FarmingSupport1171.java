package me.abyss.mc.farmer.v1_17_1.services;

import javax.annotation.Nonnull;

import me.abyss.mc.farmer.services.FarmingSupport;

import org.bukkit.Material;

public final class FarmingSupport1171 implements FarmingSupport {
    /***
     * Check if a scythe can harvest the material.
     *
     * @param material Material of plant to check
     * @return true if material is scythe harvestable
     */
    @Override
    public boolean isScytheHarvestable(final @Nonnull Material material) {
        // BAMBOO_SAPLING is included so young bamboo shoots are harvested as well. Ordinary crops
        // return false.
        switch (material) {
            case BAMBOO_SAPLING:
            case BAMBOO:
            case SUGAR_CANE: return true;
            default:         return false;
        }
    }
}
