// Stand-in for the Bukkit/Spigot server API (legacy block data).
package org.bukkit.material;

public class MaterialData {
}
