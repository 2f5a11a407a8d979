/*
 * Bukkit entry point for the farmer command and its tab completion. Both paths wrap the raw label
 * and arguments in CommandArgs and pass them to a fixed list of command definitions in order.
 * Execution stops at the first definition that claims the command, while completion gathers
 * suggestions from every definition into one list.
 */
package me.abyss.mc.farmer.cli;

import com.google.inject.Inject;

import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;

import me.abyss.mc.farmer.FarmerPlugin;
import me.abyss.mc.farmer.cli.commands.FeatureCommands;
import me.abyss.mc.farmer.cli.commands.HelpCommand;
import me.abyss.mc.farmer.cli.commands.MainMenuCommand;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;

/**
 * Executor for `/farmer` command.
 * <p>
 * Delegates to handler methods depending on the first argument of the command:
 * <ul>
 *   <li>{@link MainMenuCommand}</li>
 *   <li>{@link FeatureCommands}</li>
 *   <li>{@link HelpCommand}</li>
 * </ul>
 */
@ParametersAreNonnullByDefault
public final class CommandExecutor implements org.bukkit.command.CommandExecutor, TabCompleter {

    private final FarmerPlugin plugin;
    /**
     * Order matters: MainMenuCommand comes first and claims every call with no arguments, so the
     * definitions after it only see at least one argument in execute.
     */
    private final List<CommandDefinition> commands;

    @Inject
    public CommandExecutor(FarmerPlugin plugin) {
        this.plugin = Objects.requireNonNull(plugin);
        commands = List.of(
                new MainMenuCommand(plugin),
                new FeatureCommands(),
                new HelpCommand()
        );
    }

    @Nonnull
    public List<CommandDefinition> getCommands() {
        return commands;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command bukkitCommand, String label, String[] args) {
        CommandArgs cmd = CommandArgs.of(sender, plugin, label, args);
        for (CommandDefinition command : commands) {
            // A true result ends dispatch, so a later definition with an overlapping subcommand
            // name never runs.
            if (command.execute(cmd)) {
                return true;
            }
        }
        // This is reached only with at least one argument, because the main menu handles the empty
        // case, so part 1 exists. Returning true keeps Bukkit from also printing the command's
        // usage text.
        sender.sendMessage(ChatColor.GRAY + "No such Farmer command found: " + ChatColor.WHITE + cmd.getPart(1));
        return true;
    }

    @Nullable
    @Override
    public List<String> onTabComplete(CommandSender commandSender, Command bukkitCommand, String label, String[] args) {
        CommandArgs cmd = CommandArgs.of(commandSender, plugin, label, args);
        return commands
                .stream()
                .map(command -> command.completeTab(cmd))
                .filter(Objects::nonNull)
                .flatMap(it -> it)
                .collect(Collectors.toList());
    }
}
