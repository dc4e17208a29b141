// A plain stand-in of the Bukkit 1.7.2 server API, there so BeastMode can run here.
package org.bukkit.command;

import org.bukkit.plugin.java.JavaPlugin;

/** A command from plugin.yml: its usage and the plug-in that runs it. */
public class Command {
    private final String usage;
    private final JavaPlugin plugin;

    public Command(String usage, JavaPlugin plugin) {
        this.usage = usage == null ? "" : usage;
        this.plugin = plugin;
    }

    public String getUsage() { return usage; }
    public JavaPlugin getPlugin() { return plugin; }
}
