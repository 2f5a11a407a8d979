// Stand-in for the Bukkit/Spigot server API (legacy crop data).
package org.bukkit.material;

public class Crops extends MaterialData {
}
