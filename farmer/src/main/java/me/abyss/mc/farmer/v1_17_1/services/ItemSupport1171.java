/*
 * Reads and changes tool durability through the item's Damageable meta, and classifies hoes, seeds
 * and tool materials. The damage method is the single write path. damageMainHand and
 * setDamageRatioInMainHand both call it on the main-hand stack. Once the new damage reaches the
 * type's max durability, they play the item break sound at the player and clear that hand. The
 * damage and ratio methods need non-null Damageable meta, while the hoe and seed checks look only
 * at the material.
 */
package me.abyss.mc.farmer.v1_17_1.services;

import java.util.Objects;

import javax.annotation.Nonnegative;
import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import me.abyss.mc.farmer.ToolMaterial;
import me.abyss.mc.farmer.services.ItemSupport;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.Damageable;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemSupport1171 implements ItemSupport {
    @Override @Nonnegative
    public int damage(final @Nonnull ItemStack item, @Nonnegative final int damage) {
        // Negative amounts throw before anything changes. requireNonNull throws
        // NullPointerException for a stack without meta, and the cast throws ClassCastException
        // when the meta is not Damageable.
        if (damage < 0) throw new IllegalArgumentException("Damage made to item cannot be negative!");
        final ItemMeta itemMeta = Objects.requireNonNull(item.getItemMeta());
        final Damageable damageData = (Damageable) itemMeta;
        damageData.setDamage(damageData.getDamage() + damage);
        // The updated meta is stored back onto the stack, and the new total is returned: 10
        // existing plus 5 gives 15.
        item.setItemMeta(itemMeta);
        return damageData.getDamage();
    }

    @Nonnegative
    @Override
    public int getDamage(@Nonnull final ItemStack item) {
        return ((Damageable) Objects.requireNonNull(item.getItemMeta())).getDamage();
    }

    @Nonnegative
    @Override
    public double getDamageRatio(@Nonnull final ItemStack item) {
        final Damageable damageData = (Damageable) Objects.requireNonNull(item.getItemMeta());
        // The ratio is damage over max durability, so 125 of 250 gives 0.5. A type with max
        // durability 0 gives an infinite or NaN ratio, since double division does not throw.
        return  (double) damageData.getDamage() / item.getType().getMaxDurability();
    }

    @Override
    public void damageMainHand(final @Nonnull Player player, @Nonnegative final int damage) {
        final ItemStack item = player.getInventory().getItemInMainHand();
        final int maxDamage = item.getType().getMaxDurability();
        final int newDamage = damage(item, damage);
        // The check uses the total after adding. With max durability 250, an item at 249 that
        // takes 1 more breaks and leaves the hand empty.
        if (newDamage >= maxDamage) {
            playToolBreakSound(player.getLocation());
            player.getInventory().setItemInMainHand(null);
        }
    }

    public void setDamageRatioInMainHand(@Nonnull final Player player, @Nonnegative final double damageRatio) {
        final ItemStack item = player.getInventory().getItemInMainHand();
        final int maxDamage = item.getType().getMaxDurability();
        // The ratio becomes damage rounded up and added to the current damage: 0.1 of 250 adds 25,
        // and 0.001 of 250 adds 1.
        final int newDamage = damage(item, (int) Math.ceil(maxDamage * damageRatio));
        if (newDamage >= maxDamage) {
            playToolBreakSound(player.getLocation());
            player.getInventory().setItemInMainHand(null);
        }
    }

    public double getDamageRatioInMainHand(@Nonnull final Player player) {
        return getDamageRatio(player.getInventory().getItemInMainHand());
    }

    private static void playToolBreakSound(final @Nonnull Location location) {
        final World world = location.getWorld();
        // A location without a world throws instead of playing the sound; volume and pitch are
        // both 1.
        if (world == null) throw new IllegalArgumentException("Cannot play sound in world <null>.");
        world.playSound(location, Sound.ENTITY_ITEM_BREAK, 1, 1);
    }

    @Override
    public boolean isHoe(final @Nullable ItemStack item) {
        // This overload accepts null and hands the actual check to the Material overload.
        return item != null && isHoe(item.getType());
    }

    @Override
    public boolean isHoe(final @Nonnull Material material) {
        // Non-item materials are rejected first, and then only the six hoe types return true.
        if (!material.isItem())
            return false;
        switch (material) {
            case NETHERITE_HOE:
            case DIAMOND_HOE:
            case GOLDEN_HOE:
            case IRON_HOE:
            case STONE_HOE:
            case WOODEN_HOE: return true;
            default:         return false;
        }
    }

    @Nullable
    @Override
    public ToolMaterial getToolMaterial(final @Nullable ItemStack item) {
        return ToolMaterial.of(item);
    }

    @Nullable
    @Override
    public ToolMaterial getToolMaterial(final @Nonnull Material material) {
        return ToolMaterial.of(material);
    }

    @Override
    public boolean  isSeed(final @Nonnull ItemStack item) {
        switch (item.getType()) {
            case BEETROOT_SEEDS:
            case MELON_SEEDS:
            case PUMPKIN_SEEDS:
            case WHEAT_SEEDS: return true;
            // Any other material counts as a seed when its enum name ends in _SEEDS, a rule the
            // four listed cases also meet.
            default:          return item.getType().name().endsWith("_SEEDS");
        }
    }
}
