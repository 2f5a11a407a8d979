/*
 * Static helpers for held items: wearing down a tool and breaking it once its damage passes the
 * material's limit, recognising hoes and seeds, and mapping a tool to its ToolMaterial tier.
 * damageMainHand builds on damage, and each material-based check has an ItemStack overload that
 * treats null as no match. The constructor throws, so the class is used only through its static
 * methods.
 */
package me.abyss.mc.farmer.util;

import javax.annotation.Nonnegative;
import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.naming.OperationNotSupportedException;

import me.abyss.mc.farmer.ToolMaterial;

import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class ItemSupport {

    private ItemSupport() {
        throw new IllegalStateException(new OperationNotSupportedException());
    }

    /**
     * Durability here counts damage taken, so the amount is added to it, and the new stored value
     * is returned.
     */
    public static short damage(@Nonnull ItemStack item, @Nonnegative short damage) {
        item.setDurability((short) (item.getDurability() + damage));
        return item.getDurability();
    }

    public static void damageMainHand(@Nonnull Player player, @Nonnegative short damage) {
        ItemStack item = player.getInventory().getItemInMainHand();
        short maxDamage = item.getType().getMaxDurability();
        short newDamage = damage(item, damage);
        // Breaks only when damage strictly exceeds the maximum: with a maximum of 59, reaching 59
        // keeps the item, and the next point, 60, removes it with the item break sound.
        if(newDamage > maxDamage) {
            player.getWorld().playSound(player.getLocation(), Sound.ENTITY_ITEM_BREAK, 1, 1);
            player.getInventory().setItemInMainHand(null);
        }
    }

    public static boolean isHoe(@Nullable ItemStack item) {
        return item != null && isHoe(item.getType());
    }

    public static boolean isHoe(@Nonnull Material material) {
        // Non-item materials are rejected before the switch.
        if(!material.isItem()) return false;
        switch(material) {
            case WOODEN_HOE:
            case STONE_HOE:
            case DIAMOND_HOE:
            case GOLDEN_HOE:
            case IRON_HOE:
                return true;
            default:
                return false;
        }
    }

    @Nullable
    public static ToolMaterial getToolMaterial(@Nullable ItemStack item) {
        return item != null ? getToolMaterial(item.getType()) : null;
    }

    /**
     * The tier follows the material's prefix across hoe, axe, shovel, pickaxe and sword, so
     * IRON_SHOVEL gives IRON; other materials, and every non-item material, yield null.
     */
    @Nullable
    public static ToolMaterial getToolMaterial(@Nonnull Material material) {
        if(!material.isItem()) return null;
        switch(material) {
            case DIAMOND_HOE:
            case DIAMOND_AXE:
            case DIAMOND_SHOVEL:
            case DIAMOND_PICKAXE:
            case DIAMOND_SWORD:
                return ToolMaterial.DIAMOND;
            case GOLDEN_HOE:
            case GOLDEN_AXE:
            case GOLDEN_PICKAXE:
            case GOLDEN_SHOVEL:
            case GOLDEN_SWORD:
                return ToolMaterial.GOLDEN;
            case IRON_HOE:
            case IRON_AXE:
            case IRON_PICKAXE:
            case IRON_SHOVEL:
            case IRON_SWORD:
                return ToolMaterial.IRON;
            case STONE_HOE:
            case STONE_AXE:
            case STONE_PICKAXE:
            case STONE_SHOVEL:
            case STONE_SWORD:
                return ToolMaterial.STONE;
            case WOODEN_HOE:
            case WOODEN_AXE:
            case WOODEN_PICKAXE:
            case WOODEN_SHOVEL:
            case WOODEN_SWORD:
                return ToolMaterial.WOODEN;
            default:
                return null;
        }
    }

    /**
     * Four common seeds are listed, and any other material whose name ends in "_SEEDS" also
     * counts.
     */
    public static boolean isSeed(@Nonnull ItemStack item) {
        switch(item.getType()) {
            case WHEAT_SEEDS:
            case PUMPKIN_SEEDS:
            case MELON_SEEDS:
            case BEETROOT_SEEDS:
                return true;
            default:
                return item.getType().name().endsWith("_SEEDS");
        }
    }
}
