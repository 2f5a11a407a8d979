// Stand-in for the Bukkit/Spigot server API.
package org.bukkit;

public enum Sound {
    BLOCK_PUMPKIN_CARVE, ENTITY_ITEM_BREAK
}
