// A plain stand-in of the Bukkit 1.7.2 server API, there so BeastMode can run here.
package org.bukkit.command;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.java.JavaPlugin;

/** A command from plugin.yml: name, aliases, usage, description and the plug-in that runs it. */
public class Command {
    private final String name;
    private final String description;
    private final String usage;
    private final List<String> aliases;
    private final JavaPlugin plugin;

    public Command(String name, String description, String usage, List<String> aliases, JavaPlugin plugin) {
        this.name = name;
        this.description = description == null ? "" : description;
        this.usage = usage == null ? "" : usage;
        this.aliases = new ArrayList<String>(aliases);
        this.plugin = plugin;
    }

    public String getUsage() { return usage; }
    public JavaPlugin getPlugin() { return plugin; }
}
