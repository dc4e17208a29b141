// A plain stand-in of the Bukkit 1.7.2 server API, there so BeastMode can run here.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.LoaderOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.constructor.SafeConstructor;

/** What plugin.yml says: name, version, main class and commands. */
public class PluginDescriptionFile {
    private final String name;
    private final String version;
    private final String main;
    private final Map<String, Map<String, Object>> commands = new LinkedHashMap<String, Map<String, Object>>();

    public PluginDescriptionFile(InputStream in) {
        Object doc = new Yaml(new SafeConstructor(new LoaderOptions())).load(in);
        if (!(doc instanceof Map)) {
            throw new IllegalArgumentException("plugin.yml is not a map");
        }
        Map<?, ?> m = (Map<?, ?>) doc;
        // Takes the name as written and throws IllegalArgumentException, while Bukkit rejects
        // names outside letters, digits, spaces, underscores, dots and dashes, turns spaces into
        // underscores and throws InvalidDescriptionException.
        name = required(m, "name");
        version = required(m, "version");
        main = required(m, "main");
        if (m.get("commands") instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) m.get("commands")).entrySet()) {
                Map<String, Object> props = new LinkedHashMap<String, Object>();
                if (e.getValue() instanceof Map) {
                    for (Map.Entry<?, ?> p : ((Map<?, ?>) e.getValue()).entrySet()) {
                        props.put(String.valueOf(p.getKey()), p.getValue());
                    }
                }
                commands.put(String.valueOf(e.getKey()), props);
            }
        }
    }

    private static String required(Map<?, ?> m, String key) {
        if (m.get(key) == null) {
            throw new IllegalArgumentException("plugin.yml has no " + key);
        }
        return String.valueOf(m.get(key));
    }

    public String getName() { return name; }
    public String getVersion() { return version; }
    public String getMain() { return main; }
    public String getFullName() { return name + " v" + version; }

    /** Each command's name with its properties (aliases, usage, description...). */
    public Map<String, Map<String, Object>> getCommands() { return commands; }
}
