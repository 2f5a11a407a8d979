// Stand-in for the Bukkit/Spigot server API.
package org.bukkit;

public enum TreeType {
    TREE, REDWOOD, BIRCH, JUNGLE, ACACIA, DARK_OAK
}
