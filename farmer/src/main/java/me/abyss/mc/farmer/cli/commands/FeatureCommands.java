/*
 * Handles the features, feature, enable and disable subcommands, matched on the first argument
 * regardless of case. Each handler checks its permission, then its argument count, then looks up a
 * feature among the plugin's features by name, ignoring case, before reporting or changing its
 * state. Tab completion suggests subcommand names while the first argument is typed. After that it
 * suggests feature names, filtered by the chosen subcommand and by each feature's current enabled
 * state.
 */
package me.abyss.mc.farmer.cli.commands;

import java.util.ArrayList;
import java.util.Optional;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.annotation.ParametersAreNonnullByDefault;

import me.abyss.mc.farmer.cli.CommandArgs;
import me.abyss.mc.farmer.cli.CommandDefinition;
import me.abyss.mc.farmer.feature.Feature;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;

@ParametersAreNonnullByDefault
public class FeatureCommands extends CommandDefinition {

    /**
     * The constants are upper case because both execute and completeTab upper-case the typed
     * subcommand before comparing.
     */
    public static final String ROOT_LIST = "FEATURES";
    public static final String ROOT_INFO = "FEATURE";
    public static final String ROOT_ENABLE = "ENABLE";
    public static final String ROOT_DISABLE = "DISABLE";

    @Override
    public boolean execute(CommandArgs cmd) {
        // Upper-casing makes "Enable", "enable" and "ENABLE" equal. No argCount guard is needed
        // for execution, since the main menu definition ahead of this one in dispatch already
        // claims the zero-argument case.
        switch (cmd.getArg(0).toUpperCase()) {
            case ROOT_LIST -> {
                listFeatures(cmd);
                // Each handler reports its own errors and execute still returns true, so the
                // dispatcher's "No such Farmer command" message appears only for unknown
                // subcommands.
                return true;
            }
            case ROOT_INFO -> {
                featureInfo(cmd);
                return true;
            }
            case ROOT_ENABLE -> {
                enableFeature(cmd);
                return true;
            }
            case ROOT_DISABLE -> {
                disableFeature(cmd);
                return true;
            }
            default -> {
                // Returning false lets the dispatcher try the next definition, such as help.
                return false;
            }
        }
    }

    @Override
    public Stream<String> completeTab(CommandArgs cmd) {
        // The input is upper-cased once so prefix tests against the constants ignore case. For
        // example, "en" becomes "EN" and matches ENABLE.
        var rootUpper = cmd.getArg(0).toUpperCase();
        // While the first argument is still being typed, subcommands are suggested, offered in
        // lower case to match the help listing.
        if (cmd.argCount() == 1) {
            return Stream.of(
                            ROOT_INFO,
                            ROOT_LIST,
                            ROOT_ENABLE,
                            ROOT_DISABLE
                    )
                    .filter(it -> it.startsWith(rootUpper))
                    .map(String::toLowerCase);
        }
        // Once a subcommand is chosen, the second argument is completed with feature names. Both
        // sides are compared in lower case, so a typed prefix in any case matches.
        return switch (rootUpper) {
            case ROOT_INFO -> cmd.getPlugin().getFeatures()
                    .stream()
                    .map(Feature::getName)
                    .filter(it -> it.toLowerCase().startsWith(cmd.getArg(1).toLowerCase()));
            // Only features that are currently disabled are offered for enable, so the suggestions
            // never lead to the "already enabled" refusal.
            case ROOT_ENABLE -> cmd.getPlugin().getFeatures()
                    .stream()
                    .filter(Feature::isDisabled)
                    .map(Feature::getName)
                    .filter(it -> it.toLowerCase().startsWith(cmd.getArg(1).toLowerCase()));
            // This mirrors the enable case: only enabled features are offered as candidates.
            case ROOT_DISABLE -> cmd.getPlugin().getFeatures()
                    .stream()
                    .filter(Feature::isEnabled)
                    .map(Feature::getName)
                    .filter(it -> it.toLowerCase().startsWith(cmd.getArg(1).toLowerCase()));
            // The list subcommand and unknown subcommands have no further arguments to complete.
            default -> Stream.empty();
        };
    }

    private static void featureInfo(CommandArgs cmd) {
        CommandSender sender = cmd.getSender();
        // Permission is checked before the arguments, so a sender without it never sees the usage
        // text.
        if (!sender.hasPermission("farmer.feature.info")) {
            sender.sendMessage(ChatColor.GRAY + "You have no permission.");
            return;
        }
        // Only the subcommand was given, so show usage that echoes the label and the subcommand as
        // typed.
        if (cmd.argCount() == 1) {
            sender.sendMessage(
                    ChatColor.GRAY + "Usage: /" + cmd.getLabel() + " " + cmd.getArg(0) + " <feature>");
            return;
        }
        // Takes the first feature whose name equals the argument, ignoring case; any further
        // arguments are ignored.
        Optional<Feature> feature = cmd.getPlugin().getFeatures().stream().filter(it -> it.getName().equalsIgnoreCase(cmd.getArg(1))).findFirst();
        if (feature.isPresent()) {
            // The name is white when the feature is enabled and grey when disabled, matching the
            // list output.
            sender.sendMessage(ChatColor.GOLD + "Feature: " + (feature.get().isEnabled() ? ChatColor.WHITE : ChatColor.GRAY) + feature.get().getName());
            sender.sendMessage(ChatColor.GOLD + "   Description: " + ChatColor.WHITE + feature.get().getDescription());
            sender.sendMessage(ChatColor.GOLD + "   Status: " + ChatColor.WHITE + (feature.get().isEnabled() ? "enabled" : "disabled"));

        } else {
            sender.sendMessage(ChatColor.GRAY + "No feature \"" + ChatColor.WHITE + cmd.getArg(1) + ChatColor.GRAY + "\" found.");
        }
    }

    private static void listFeatures(CommandArgs cmd) {
        CommandSender sender = cmd.getSender();
        if (!sender.hasPermission("farmer.feature.list")) {
            sender.sendMessage(ChatColor.GRAY + "You have no permission.");
            return;
        }
        // This snapshot of the plugin's features supplies both the count in the header and the
        // names that follow.
        ArrayList<Feature> featureList = new ArrayList<>(cmd.getPlugin().getFeatures());
        // For example, with feature A enabled and B disabled the line reads "Features(2): A, [B]",
        // with B grey and in brackets.
        sender.sendMessage(ChatColor.GOLD + "Features" + ChatColor.DARK_GRAY + "(" + featureList.size() + ")" + ChatColor.GOLD + ": " + ChatColor.WHITE +
                featureList.stream().map(it -> it.isEnabled() ? ChatColor.WHITE + it.getName() : ChatColor.GRAY + "[" + it.getName() + ChatColor.GRAY + "]").collect(Collectors.joining(ChatColor.GOLD + ", " + ChatColor.WHITE)));
    }

    private static boolean disableFeature(CommandArgs cmd) {
        CommandSender sender = cmd.getSender();
        // Enabling and disabling share the farmer.feature.turn permission.
        if (!sender.hasPermission("farmer.feature.turn")) {
            sender.sendMessage(ChatColor.GRAY + "You have no permission.");
            return false;
        }
        if (cmd.argCount() == 1) {
            sender.sendMessage(
                    ChatColor.GRAY + "Usage: /" + cmd.getLabel() + " " + cmd.getArg(0) + " <" + ChatColor.WHITE + "feature" + ChatColor.GRAY + ">");
            return true;
        }
        Optional<Feature> feature = cmd.getPlugin().getFeatures().stream().filter(f -> f.getName().equalsIgnoreCase(cmd.getArg(1))).findAny();
        // An unknown name is echoed back exactly as typed.
        if (feature.isEmpty()) {
            sender.sendMessage(
                    ChatColor.GRAY + "Feature not found: " + ChatColor.WHITE + cmd.getArg(1));
            return true;
        }
        // A feature that is already disabled is refused with a message instead of having disable
        // called again.
        if (!feature.get().isEnabled()) {
            sender.sendMessage(
                    ChatColor.GRAY + "Feature " + ChatColor.WHITE + feature.get().getName() + ChatColor.GRAY + " is already disabled.");
            return true;
        }
        // Any Throwable from the feature is caught. The sender sees the exception's simple class
        // name, and the stack trace goes to standard error.
        try {
            feature.get().disable();
        } catch (Throwable t) {
            t.printStackTrace();
            sender.sendMessage(
                    ChatColor.DARK_RED + "Failed to disable features " + ChatColor.YELLOW + feature.get().getName() +
                            ChatColor.DARK_RED + " because of " + ChatColor.YELLOW + t.getClass().getSimpleName() +
                            ChatColor.DARK_RED + "!");
            return true;
        }
        // The success message uses the feature's own name, not the typed spelling.
        sender.sendMessage(
                ChatColor.DARK_GREEN + "Feature " + ChatColor.WHITE + feature.get().getName() + ChatColor.DARK_GREEN + " successfully disabled!");
        return false;
    }

    private static boolean enableFeature(CommandArgs cmd) {
        CommandSender sender = cmd.getSender();
        if (!sender.hasPermission("farmer.feature.turn")) {
            sender.sendMessage(ChatColor.GRAY + "You have no permission.");
            return false;
        }
        if (cmd.argCount() == 1) {
            sender.sendMessage(
                    ChatColor.GRAY + "Usage: /" + cmd.getLabel() + " " + cmd.getArg(0) + " <" + ChatColor.WHITE + "feature" + ChatColor.GRAY + ">");
            return true;
        }
        Optional<Feature> feature = cmd.getPlugin().getFeatures().stream().filter(f -> f.getName().equalsIgnoreCase(cmd.getArg(1))).findAny();
        if (feature.isEmpty()) {
            sender.sendMessage(
                    ChatColor.GRAY + "Feature not found: " + ChatColor.WHITE + cmd.getArg(1));
            return true;
        }
        // A feature that is already enabled is refused with a message instead of having enable
        // called twice.
        if (feature.get().isEnabled()) {
            sender.sendMessage(
                    ChatColor.GRAY + "Feature " + ChatColor.WHITE + feature.get().getName() + ChatColor.GRAY + " is already enabled.");
            return true;
        }
        try {
            // Failures are caught as in disableFeature, and the sender sees the exception's simple
            // class name.
            feature.get().enable();
        } catch (Throwable t) {
            t.printStackTrace();
            sender.sendMessage(
                    ChatColor.DARK_RED + "Failed to enable features " + ChatColor.YELLOW + feature.get().getName() +
                            ChatColor.DARK_RED + " because of " + ChatColor.YELLOW + t.getClass().getSimpleName() +
                            ChatColor.DARK_RED + "!");
            return true;
        }
        sender.sendMessage(
                ChatColor.DARK_GREEN + "Feature " + ChatColor.WHITE + feature.get().getName() + ChatColor.DARK_GREEN + " successfully enabled!");
        return false;
    }
}
