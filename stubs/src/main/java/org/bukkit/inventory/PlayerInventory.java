// Stand-in for the Bukkit/Spigot server API: the hands hold the stacks themselves, so a change to
// a held stack shows in the inventory; an empty hand holds air.
package org.bukkit.inventory;

import org.bukkit.Material;

public class PlayerInventory {
    private ItemStack mainHand = new ItemStack(Material.AIR);
    private ItemStack offHand = new ItemStack(Material.AIR);

    public ItemStack getItemInMainHand() {
        return mainHand;
    }

    public void setItemInMainHand(ItemStack item) {
        mainHand = item != null ? item : new ItemStack(Material.AIR);
    }

    public ItemStack getItemInOffHand() {
        return offHand;
    }

    public void setItemInOffHand(ItemStack item) {
        offHand = item != null ? item : new ItemStack(Material.AIR);
    }
}
