// A plain stand-in of the Bukkit 1.7.2 server API, there so BeastMode can run here.
package org.bukkit;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.craftbukkit.v1_7_R1.entity.CraftPlayer;
import org.bukkit.entity.Chicken;
import org.bukkit.entity.Player;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scoreboard.ScoreboardManager;

/**
 * The server: worlds ("world" always exists), online players, commands, events, scheduler and
 * scoreboards, all in memory. What it prints goes to the sink given at construction.
 */
public class Server {
    /** Where the server's printed lines go. */
    public interface Sink {
        void print(String line);
    }

    private final Sink out;
    private final Map<String, World> worlds = Collections.synchronizedMap(new TreeMap<String, World>());
    private final Map<String, Player> players = Collections.synchronizedMap(new LinkedHashMap<String, Player>());
    private final Map<String, Chicken> chickens = new ConcurrentHashMap<String, Chicken>();
    private final Map<String, Command> commands = new ConcurrentHashMap<String, Command>();
    private final PluginManager pluginManager = new PluginManager(this);
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final ScoreboardManager scoreboardManager = new ScoreboardManager();
    private final CommandSender console = new CommandSender() {
        public void sendMessage(String message) {
            for (String line : String.valueOf(message).split("\n", -1)) {
                print("[console] " + line);
            }
        }
    };

    public Server(Sink out) {
        this.out = out;
        createWorld("world");
    }

    public Logger getLogger() { return Logger.getLogger("Minecraft"); }
    public PluginManager getPluginManager() { return pluginManager; }
    public BukkitScheduler getScheduler() { return scheduler; }
    public ScoreboardManager getScoreboardManager() { return scoreboardManager; }
    public CommandSender getConsoleSender() { return console; }

    /** The world of that name, or null. */
    public World getWorld(String name) { return name == null ? null : worlds.get(name); }

    public List<World> getWorlds() {
        synchronized (worlds) {
            return new ArrayList<World>(worlds.values());
        }
    }

    /** The online player of that name (any case), or null. */
    public Player getPlayer(String name) { return name == null ? null : players.get(name.toLowerCase(Locale.ROOT)); }

    public Player[] getOnlinePlayers() {
        synchronized (players) {
            return players.values().toArray(new Player[0]);
        }
    }

    /** Printed once as "[broadcast] text"; returns how many players are online. */
    public int broadcastMessage(String message) {
        for (String line : String.valueOf(message).split("\n", -1)) {
            print("[broadcast] " + line);
        }
        return players.size();
    }

    public Inventory createInventory(InventoryHolder owner, int size, String title) {
        if (size % 9 != 0) {
            throw new IllegalArgumentException("Size for custom inventory must be a multiple of 9");
        }
        return new Inventory(size, title);
    }

    /**
     * Runs a command line (without the "/") as that sender: onCommand gets the label as typed;
     * when it returns false the command's usage is sent. An exception is logged with its stack
     * trace and the sender is told.
     */
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] parts = commandLine.split(" ");
        String label = parts[0];
        Command cmd = commands.get(label.toLowerCase(Locale.ROOT));
        if (cmd == null) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
            return false;
        }
        JavaPlugin plugin = cmd.getPlugin();
        boolean done;
        try {
            if (!plugin.isEnabled()) {
                throw new IllegalStateException("plugin " + plugin.getDescription().getFullName() + " is disabled");
            }
            done = plugin.onCommand(sender, cmd, label, Arrays.copyOfRange(parts, 1, parts.length));
        } catch (Throwable t) {
            getLogger().log(Level.SEVERE, "Unhandled exception executing command '" + commandLine + "' in plugin "
                    + plugin.getDescription().getFullName(), t);
            sender.sendMessage(ChatColor.RED + "An internal error occurred while attempting to perform this command");
            return false;
        }
        if (!done && !cmd.getUsage().isEmpty()) {
            sender.sendMessage(cmd.getUsage().replace("<command>", label));
        }
        return true;
    }

    /**
     * What a player types. A line starting with "/" fires PlayerCommandPreprocessEvent and, unless
     * that is cancelled, runs the command. Anything else fires AsyncPlayerChatEvent and, unless
     * that is cancelled, each recipient gets "<NAME> text".
     */
    public void chat(Player player, String message) {
        if (message.startsWith("/")) {
            PlayerCommandPreprocessEvent e = new PlayerCommandPreprocessEvent(player, message);
            pluginManager.callEvent(e);
            if (!e.isCancelled()) {
                dispatchCommand(player, e.getMessage().substring(1));
            }
            return;
        }
        Set<Player> recipients = new LinkedHashSet<Player>(Arrays.asList(getOnlinePlayers()));
        AsyncPlayerChatEvent e = new AsyncPlayerChatEvent(player, message, recipients);
        pluginManager.callEvent(e);
        if (!e.isCancelled()) {
            for (Player p : e.getRecipients()) {
                p.sendMessage("<" + player.getName() + "> " + e.getMessage());
            }
        }
    }

    // Stand-in only.

    /** Prints one line to the sink (the sink strips the colour codes). */
    public void print(String line) { out.print(line); }

    /** The world of that name, made empty if it does not exist yet. */
    public World createWorld(String name) {
        synchronized (worlds) {
            World w = worlds.get(name);
            if (w == null) {
                w = new World(this, name);
                worlds.put(name, w);
            }
            return w;
        }
    }

    /** Takes over the worlds of a stopped server (their blocks and lying items), as on a restart. */
    public void adoptWorlds(List<World> old) {
        synchronized (worlds) {
            for (World w : old) {
                w.setServer(this);
                for (org.bukkit.entity.Entity e : w.getEntities()) {
                    if (!(e instanceof org.bukkit.entity.Item)) {
                        w.removeEntity(e);
                    }
                }
                worlds.put(w.getName(), w);
            }
        }
    }

    /** Registers the commands of the plug-in's plugin.yml (names and aliases, any case). */
    public void registerCommands(JavaPlugin plugin) {
        for (Map.Entry<String, Map<String, Object>> e : plugin.getDescription().getCommands().entrySet()) {
            Map<String, Object> props = e.getValue();
            List<String> aliases = new ArrayList<String>();
            Object a = props.get("aliases");
            if (a instanceof List) {
                for (Object o : (List<?>) a) {
                    aliases.add(String.valueOf(o));
                }
            } else if (a != null) {
                aliases.add(String.valueOf(a));
            }
            Object usage = props.get("usage");
            Command cmd = new Command(usage == null ? null : String.valueOf(usage), plugin);
            commands.put(e.getKey().toLowerCase(Locale.ROOT), cmd);
            for (String alias : aliases) {
                commands.put(alias.toLowerCase(Locale.ROOT), cmd);
            }
        }
    }

    /** A player logs in at 0.5 64 0.5 in "world". */
    public CraftPlayer join(String name) {
        synchronized (players) {
            if (getPlayer(name) != null) {
                throw new IllegalArgumentException(name + " is already online");
            }
            CraftPlayer p = new CraftPlayer(this, name, new Location(getWorld("world"), 0.5, 64, 0.5));
            players.put(name.toLowerCase(Locale.ROOT), p);
            return p;
        }
    }

    /** The player closes what is open (InventoryCloseEvent), PlayerQuitEvent fires, and it leaves. */
    public void quit(Player player) {
        player.closeInventory();
        pluginManager.callEvent(new PlayerQuitEvent(player));
        players.remove(player.getName().toLowerCase(Locale.ROOT));
    }

    /** A chicken appears riding on the player. */
    public Chicken spawnChicken(String id, Player rider) {
        Chicken c = new Chicken(this, rider.getLocation());
        rider.getWorld().addEntity(c);
        rider.setPassenger(c);
        chickens.put(id, c);
        return c;
    }

    /** The living chicken of that id, or null. */
    public Chicken getChicken(String id) {
        Chicken c = chickens.get(id);
        return c == null || c.isDead() ? null : c;
    }
}
