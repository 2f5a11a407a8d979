/*
 * Handles the farmer command: with no arguments it prints the plugin version and a pointer to
 * help, otherwise it dispatches on the first argument to list features, print help, or answer the
 * enable and disable subcommands. Both the feature listing and the main menu fetch the running
 * FarmerPlugin through the Bukkit services manager on every call. They therefore work only once
 * that plugin instance has been registered as a service, and reply with a gray notice when it has
 * not.
 */
package me.abyss.mc.farmer;

import java.util.ArrayList;
import java.util.stream.Collectors;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import me.abyss.mc.farmer.feature.Feature;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.RegisteredServiceProvider;

public class CommandExecutor implements org.bukkit.command.CommandExecutor {

    @Override
    public boolean onCommand(@Nonnull CommandSender sender, @Nonnull Command command, @Nonnull String label, @Nonnull String[] args) {
        if(args.length == 0) {
            showMainMenu(sender);
            return true;
        }
        // The first argument is upper-cased, so "features", "Features" and "FEATURES" all reach
        // the same case.
        switch(args[0].toUpperCase()) {
            case "FEATURES":
                FarmerPlugin plugin = getPlugin();
                if(plugin == null) {
                    sender.sendMessage("§7Plugin is not found.");
                    return true;
                }
                // The features are copied into a list, and both the count and the comma-joined
                // names come from that list; two features named A and B give "Features(2): A, B"
                // with colour codes between the names.
                ArrayList<Feature> featureList = new ArrayList<>(plugin.getFeatures());
                sender.sendMessage("§6Features§8(" + featureList.size() + ")§6: §f" + featureList.stream().map(Feature::getName).collect(Collectors.joining("§6, §f")));
                break;
            case "ENABLE":
                if(args.length == 1) {
                    // With no feature name, the usage line echoes the alias the sender typed and
                    // the subcommand as typed, e.g. "Usage: farmer enable <feature>".
                    sender.sendMessage("§7Usage: " + label + " " + args[0] + " <feature>");
                    return true;
                }
                sender.sendMessage("§7Not yet implemented.");
                // TODO: implementation
                break;
            case "DISABLE":
                if(args.length == 1) {
                    sender.sendMessage("§7Usage: " + label + " " + args[0] + " <feature>");
                    return true;
                }
                sender.sendMessage("§7Not yet implemented.");
                // TODO: implementation
                break;
            case "HELP":
                sender.sendMessage("§6Farmer commands:");
                sender.sendMessage("§6   /§ffeatures §7- lists features");
                sender.sendMessage("§6   /§fenable §7- enables a feature");
                sender.sendMessage("§6   /§fdisable §7- disables a feature");
                break;
            default:
                // Returning false makes Bukkit reply with the command's configured usage text for
                // any unknown subcommand.
                return false;
        }
        return true;
    }

    private static void showMainMenu(@Nonnull CommandSender sender) {
        FarmerPlugin plugin = getPlugin();
        if(plugin == null) {
            sender.sendMessage("§7The plugin is not found.");
            return;
        }
        sender.sendMessage("§6Farmer version: §f" + plugin.getDescription().getVersion());
        sender.sendMessage("§6Commands: §7/farmer help");
    }

    @Nullable
    private static FarmerPlugin getPlugin() {
        // Null when no FarmerPlugin provider is registered, so both callers check for null before
        // use.
        RegisteredServiceProvider<FarmerPlugin> pluginProvider = Bukkit.getServicesManager().getRegistration(FarmerPlugin.class);
        return pluginProvider != null ? pluginProvider.getProvider() : null;
    }
}
