/*
 * Maps a Bukkit item or material to the tier of the tool it is, covering hoes, axes, pickaxes,
 * shovels and swords. The item overload unwraps to the material overload, and any other input
 * yields null.
 */
package me.abyss.mc.farmer;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

@ParametersAreNonnullByDefault
public enum ToolMaterial {
    WOODEN,
    STONE,
    IRON,
    GOLDEN,
    DIAMOND,
    NETHERITE,
    ;

    @Nullable
    public static ToolMaterial of(@Nullable ItemStack item) {
        // A null stack gives null instead of an exception, so callers can pass a possibly empty
        // stack straight through.
        return item != null
                ? of(item.getType())
                : null;
    }

    @Nullable
    public static ToolMaterial of(Material material) {
        // Materials that are not items return null before the switch, and every material outside
        // the listed tools falls to the null default.
        if (!material.isItem()) return null;
        return switch (material) {
            case NETHERITE_HOE, NETHERITE_AXE, NETHERITE_PICKAXE, NETHERITE_SHOVEL, NETHERITE_SWORD -> NETHERITE;
            case DIAMOND_HOE, DIAMOND_AXE, DIAMOND_SHOVEL, DIAMOND_PICKAXE, DIAMOND_SWORD -> DIAMOND;
            case GOLDEN_AXE, GOLDEN_HOE, GOLDEN_PICKAXE, GOLDEN_SHOVEL, GOLDEN_SWORD -> GOLDEN;
            case IRON_HOE, IRON_AXE, IRON_PICKAXE, IRON_SHOVEL, IRON_SWORD -> IRON;
            case STONE_HOE, STONE_AXE, STONE_PICKAXE, STONE_SHOVEL, STONE_SWORD -> STONE;
            case WOODEN_HOE, WOODEN_AXE, WOODEN_PICKAXE, WOODEN_SHOVEL, WOODEN_SWORD -> WOODEN;
            default -> null;
        };
    }
}
