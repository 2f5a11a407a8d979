// Stand-in for the Bukkit/Spigot server API.
package org.bukkit.inventory;

public enum EquipmentSlot {
    HAND, OFF_HAND
}
