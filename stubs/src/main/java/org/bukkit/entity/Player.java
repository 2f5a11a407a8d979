// Stand-in for the Bukkit/Spigot server API: a player with an inventory, a game mode, operator
// status (which grants the plugin's permissions, all "default: op") and the messages received.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;

public class Player implements CommandSender {
    private final Location location;
    private final PlayerInventory inventory = new PlayerInventory();
    private final List<String> receivedMessages = new ArrayList<>();
    private GameMode gameMode = GameMode.SURVIVAL;
    private boolean op;

    public Player(Location location) {
        this.location = location;
    }

    public Location getLocation() {
        return location;
    }

    public World getWorld() {
        return location.getWorld();
    }

    public PlayerInventory getInventory() {
        return inventory;
    }

    public GameMode getGameMode() {
        return gameMode;
    }

    public void setGameMode(GameMode gameMode) {
        this.gameMode = gameMode;
    }

    public void setOp(boolean op) {
        this.op = op;
    }

    @Override
    public boolean hasPermission(String name) {
        return op;
    }

    @Override
    public void sendMessage(String message) {
        receivedMessages.add(message);
    }

    /** Host side: what the player was sent, oldest first. */
    public List<String> getReceivedMessages() {
        return receivedMessages;
    }
}
