/*
 * Carries one command invocation: the sender, the plugin, and a parts array whose slot 0 is the
 * label and whose later slots are the arguments, so getArg(i) reads parts[i + 1]. For "/farmer
 * enable X" the parts are farmer, enable and X, so partCount is 3, argCount is 2 and getArg(1) is
 * X.
 */
package me.abyss.mc.farmer.cli;

import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.ParametersAreNonnullByDefault;

import me.abyss.mc.farmer.FarmerPlugin;

import org.bukkit.command.CommandSender;

/**
 * Parameter object for various {@code /farmer} command callbacks.
 */
@ParametersAreNonnullByDefault
public record CommandArgs(CommandSender sender, FarmerPlugin plugin, String[] parts) {

    public CommandArgs(CommandSender sender, FarmerPlugin plugin, String[] parts) {
        this.sender = Objects.requireNonNull(sender);
        this.plugin = Objects.requireNonNull(plugin);
        this.parts = Objects.requireNonNull(parts);
        // Each element is checked as well, so getPart can promise non-null strings; a null element
        // fails construction with NullPointerException.
        for(String part : this.parts){
            Objects.requireNonNull(part);
        }
    }

    public static CommandArgs of(CommandSender sender, FarmerPlugin plugin, String[] parts) {
        return new CommandArgs(sender, plugin, parts);
    }

    public static CommandArgs of(CommandSender sender, FarmerPlugin plugin, String label, String[] args) {
        return new CommandArgs(sender, plugin, constructPartsArray(label, args));
    }

    @Nonnull
    public String getPart(int index) {
        // There is no bounds check here, so an index past the end throws
        // ArrayIndexOutOfBoundsException.
        return parts[index];
    }

    @Nonnull
    public String getLabel() {
        return getPart(0);
    }

    @Nonnull
    public String getArg(int index) {
        return getPart(1 + index);
    }

    public int partCount() {
        return parts.length;
    }

    public int argCount() {
        // When built through the label overload this is never negative, because the label always
        // fills slot 0; an empty parts array from the other factory would give -1.
        return parts.length - 1;
    }

    public CommandSender getSender() {
        return sender;
    }

    public FarmerPlugin getPlugin() {
        return plugin;
    }

    @Nonnull
    private static String[] constructPartsArray(String label, String[] args) {
        // The array has one extra slot for the label. For example, two args give length 3, with
        // the args copied into slots 1 and 2.
        String[] parts = new String[args.length + 1];
        parts[0] = label;
        System.arraycopy(args, 0, parts, 1, args.length);
        return parts;
    }
}
