// Stand-in for the Bukkit/Spigot server API.
package org.bukkit.block.data.type;

import org.bukkit.block.data.BlockData;

public interface Sapling extends BlockData {
}
