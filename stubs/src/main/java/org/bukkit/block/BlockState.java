// Stand-in for the Bukkit/Spigot server API.
package org.bukkit.block;

import org.bukkit.material.MaterialData;

public interface BlockState {
    MaterialData getData();
}
