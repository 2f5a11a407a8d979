/*
 * Claims only the bare command with no arguments and answers with the plugin version and a pointer
 * to the help subcommand. Any call with arguments is left for the next definition.
 */
package me.abyss.mc.farmer.cli.commands;

import javax.annotation.ParametersAreNonnullByDefault;

import me.abyss.mc.farmer.FarmerPlugin;
import me.abyss.mc.farmer.cli.CommandArgs;
import me.abyss.mc.farmer.cli.CommandDefinition;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;

/**
 * Responsible for rendering <code>/farmer</code>, main menu.
 */
@ParametersAreNonnullByDefault
public class MainMenuCommand extends CommandDefinition {

    private final FarmerPlugin plugin;

    public MainMenuCommand(FarmerPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean execute(CommandArgs cmd) {
        // Zero arguments means the parts hold only the label.
        if(cmd.argCount() == 0){
            showMainMenu(cmd.getSender());
            return true;
        }
        return false;
    }

    private void showMainMenu(CommandSender sender) {
        // The version is read from the plugin's descriptor through getVersion.
        sender.sendMessage(ChatColor.GOLD + "Farmer version: " + ChatColor.WHITE + plugin.getVersion());
        sender.sendMessage(ChatColor.GOLD + "Commands: " + ChatColor.GRAY + "/farmer help");
    }
}
