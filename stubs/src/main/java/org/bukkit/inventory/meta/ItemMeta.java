// Stand-in for the Bukkit/Spigot server API.
package org.bukkit.inventory.meta;

public interface ItemMeta extends Cloneable {
    ItemMeta clone();
}
