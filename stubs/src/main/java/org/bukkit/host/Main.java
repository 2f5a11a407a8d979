// Stand-in for the Bukkit/Spigot server's start: loads the plugin jar named on the command line
// from the current folder's server, runs each console line as a command, and stops on "stop" or
// at the end of the input.
package org.bukkit.host;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;

import org.bukkit.Server;

public final class Main {
    public static void main(String[] args) throws Exception {
        if (args.length != 1) {
            System.err.println("Usage: java -jar stubs-server.jar <plugin jar>");
            System.exit(2);
        }
        System.setProperty("java.util.logging.SimpleFormatter.format", "[%3$s] %5$s%6$s%n");
        Server server = new Server(new File("."));
        server.loadPlugin(new URLClassLoader(new URL[] {new File(args[0]).toURI().toURL()}, Main.class.getClassLoader()));
        BufferedReader console = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while ((line = console.readLine()) != null && !line.trim().equals("stop")) {
            if (!line.isBlank() && !server.dispatchCommand(server.getConsoleSender(), line)) {
                server.getConsoleSender().sendMessage("Unknown command: " + line.trim());
            }
        }
        server.stop();
    }
}
