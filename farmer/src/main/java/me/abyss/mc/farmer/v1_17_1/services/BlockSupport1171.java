/*
 * Classifies materials for block checks: isEmpty accepts air, cave air and structure void, while
 * isAir accepts only the two air types.
 */
package me.abyss.mc.farmer.v1_17_1.services;

import javax.annotation.Nonnull;

import me.abyss.mc.farmer.services.BlockSupport;

import org.bukkit.Material;

public final class BlockSupport1171 implements BlockSupport {
    @Override
    public boolean isEmpty(final @Nonnull Material material) {
        // Any material not listed here, VOID_AIR included, counts as not empty.
        switch (material) {
            case AIR:
            case CAVE_AIR:
            case STRUCTURE_VOID: return true;
            default:             return false;
        }
    }

    @Override
    public boolean isAir(final @Nonnull Material material) {
        switch (material) {
            case AIR:
            case CAVE_AIR: return true;
            default:       return false;
        }
    }
}
