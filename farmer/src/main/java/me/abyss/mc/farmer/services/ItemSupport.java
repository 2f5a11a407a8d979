/*
 * Declares item operations: adding damage to a stack, reading its damage and damage ratio, and
 * wearing down a player's main-hand item. It also classifies hoes, tool materials and seeds.
 */
package me.abyss.mc.farmer.services;

import javax.annotation.Nonnegative;
import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import me.abyss.mc.farmer.ToolMaterial;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public interface ItemSupport {

	@Nonnegative
	int damage(@Nonnull ItemStack item, @Nonnegative int applied);

	@Nonnegative
	int getDamage(@Nonnull ItemStack item);
	
	@Nonnegative
	double getDamageRatio(@Nonnull ItemStack item);
	
	void damageMainHand(@Nonnull Player player, @Nonnegative int times);
	
	/**
	 * The ItemStack overloads of isHoe and getToolMaterial accept null, but the Material overloads
	 * do not.
	 */
	boolean isHoe(@Nullable ItemStack item);
	
	boolean isHoe(@Nonnull Material material);
	
	@Nullable ToolMaterial getToolMaterial(@Nullable ItemStack item);
	
	@Nullable ToolMaterial getToolMaterial(@Nonnull Material material);
	
	boolean isSeed(@Nonnull ItemStack item);

}
