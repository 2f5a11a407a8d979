package me.abyss.mc.farmer.cli;

import java.util.stream.Stream;

import javax.annotation.ParametersAreNonnullByDefault;

/**
 * Callback for a single invocation of a `/farmer` command.
 */
@ParametersAreNonnullByDefault
public abstract class CommandDefinition {

    /**
     * @return true if the command was processed;
     *         false if the command wasn't recognized
     */
    public abstract boolean execute(CommandArgs cmd);

    /**
     * By default, adds no suggestions. The executor drops null results, but an empty stream is
     * expected.
     */
    public Stream<String> completeTab(CommandArgs cmd) {
        return Stream.empty();
    }
}
