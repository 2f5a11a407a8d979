// Stand-in for the Bukkit/Spigot server API: name, version, main class and commands, read from
// plugin.yml.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public final class PluginDescriptionFile {
    private final Map<String, Object> values;

    public PluginDescriptionFile(InputStream stream) {
        values = new Yaml().load(stream);
    }

    public String getName() {
        return (String) values.get("name");
    }

    public String getVersion() {
        // A missing version reads as the text "null", while Bukkit rejects a plugin.yml without
        // one.
        return String.valueOf(values.get("version"));
    }

    public String getMain() {
        return (String) values.get("main");
    }

    @SuppressWarnings("unchecked")
    public Map<String, Map<String, Object>> getCommands() {
        return (Map<String, Map<String, Object>>) values.getOrDefault("commands", Map.of());
    }
}
