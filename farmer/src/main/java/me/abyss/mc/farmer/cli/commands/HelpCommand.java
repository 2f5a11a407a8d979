/*
 * Claims the help subcommand regardless of case and prints a fixed list of subcommands, built with
 * the label actually typed. It also offers "help" as a completion while the first argument is
 * being typed.
 */
package me.abyss.mc.farmer.cli.commands;

import java.util.stream.Stream;

import javax.annotation.ParametersAreNonnullByDefault;

import me.abyss.mc.farmer.cli.CommandArgs;
import me.abyss.mc.farmer.cli.CommandDefinition;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;

/**
 * Provides <code>/farmer help</code>.
 */
@ParametersAreNonnullByDefault
public class HelpCommand extends CommandDefinition {

    public static final String ROOT = "HELP";

    @Override
    public boolean execute(CommandArgs cmd) {
        // This guard protects getArg(0), which would throw on a bare command with no arguments.
        if(cmd.argCount() < 1){
            return false;
        }
        switch (cmd.getArg(0).toUpperCase()) {
            case ROOT -> {
                showHelp(cmd.getLabel(), cmd.getSender());
                return true;
            }
            default -> {
                return false;
            }
        }
    }

    @Override
    public Stream<String> completeTab(CommandArgs cmd) {
        // The prefix test uses the upper-cased input, so "he" or an empty first argument both
        // suggest HELP. Once a second argument exists, nothing is offered.
        return cmd.argCount() == 1 && ROOT.startsWith(cmd.getArg(0).toUpperCase())
                ? Stream.of(ROOT)
                : Stream.empty();
    }

    private static void showHelp(String label, CommandSender sender) {
        sender.sendMessage(ChatColor.GOLD + "Farmer commands:");
        // The shared prefix uses the invoked label, so the alias the sender typed is the one shown
        // in every listed command.
        var cmdBase = ChatColor.GOLD + "   /" + ChatColor.GRAY + label + " " + ChatColor.WHITE;
        sender.sendMessage(cmdBase + "features " + ChatColor.GRAY + "- lists features");
        sender.sendMessage(cmdBase + "feature " + ChatColor.GRAY + "- feature information");
        sender.sendMessage(cmdBase + "enable " + ChatColor.GRAY + "- enables a features");
        sender.sendMessage(cmdBase + "disable " + ChatColor.GRAY + "- disables a features");
    }
}
