// Stand-in for the Bukkit/Spigot server API: chat colour codes.
package org.bukkit;

public enum ChatColor {
    DARK_GREEN('2'), DARK_RED('4'), GOLD('6'), GRAY('7'), DARK_GRAY('8'), RED('c'), YELLOW('e'), WHITE('f');

    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    public static String stripColor(String input) {
        return input.replaceAll("§.", "");
    }

    @Override
    public String toString() {
        return "§" + code;
    }
}
