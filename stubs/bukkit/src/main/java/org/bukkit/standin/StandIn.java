// A plain stand-in of the Bukkit 1.7.2 server API, there so BeastMode can run here.
package org.bukkit.standin;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.UncheckedIOException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * A server with one plug-in, for tests and for the console. Actions are the console's lines
 * (see Actions); what the console would print is collected here: "[NAME] text" for what a
 * player receives, "[broadcast] text", "[console] text", "[log] text" for log lines (level
 * names before WARNING and SEVERE messages, then the stack trace line by line), "[show] ..."
 * and "[error] ...". Colour codes are stripped.
 */
public final class StandIn {
    private static volatile StandIn current;
    private static boolean loggingInstalled;

    private final File dir;
    private final ClassLoader loader;
    private final ClassLoader resources;
    private final Class<?> mainClass;
    private final PrintStream echo;
    private final List<String> lines = new ArrayList<String>();
    private final Actions actions = new Actions(this);
    private volatile Server server;
    private volatile JavaPlugin plugin;
    private volatile boolean running;

    private StandIn(File dir, ClassLoader loader, ClassLoader resources, Class<?> mainClass, PrintStream echo) {
        this.dir = dir;
        this.loader = loader;
        this.resources = resources;
        this.mainClass = mainClass;
        this.echo = echo;
    }

    /**
     * A new server in a fresh temporary folder, with plugin.yml and config.yml read as resources
     * of main's class loader; main is built and enabled.
     */
    public static StandIn start(Class<? extends JavaPlugin> main) {
        File dir;
        try {
            dir = Files.createTempDirectory("standin").toFile();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        StandIn s = new StandIn(dir, main.getClassLoader(), main.getClassLoader(), main, null);
        s.boot(null);
        return s;
    }

    /** The console's server: the plug-in jar is loaded in folder dir; lines are printed to out at once. */
    static StandIn console(File dir, File jar, PrintStream out) throws IOException {
        URL[] url = {jar.toURI().toURL()};
        StandIn s = new StandIn(dir, new URLClassLoader(url, StandIn.class.getClassLoader()), new URLClassLoader(url, null),
                null, out);
        s.boot(null);
        return s;
    }

    private void boot(List<World> worlds) {
        current = this;
        installLogging();
        Server s = new Server(new Server.Sink() {
            public void print(String line) { emit(Arrays.asList(line)); }
        });
        if (worlds != null) {
            s.adoptWorlds(worlds);
        }
        Bukkit.setServer(s);
        server = s;
        try {
            InputStream in = resources.getResourceAsStream("plugin.yml");
            if (in == null) {
                throw new IllegalStateException("no plugin.yml found");
            }
            PluginDescriptionFile d;
            try {
                d = new PluginDescriptionFile(in);
            } finally {
                in.close();
            }
            Class<?> c = mainClass != null ? mainClass : Class.forName(d.getMain(), true, loader);
            JavaPlugin p = (JavaPlugin) c.getDeclaredConstructor().newInstance();
            p.init(s, d, new File(new File(dir, "plugins"), d.getName()), resources);
            plugin = p;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot build the plug-in's main class", e);
        }
        s.registerCommands(plugin);
        running = true;
        s.getPluginManager().enablePlugin(plugin);
    }

    /** Disables the plug-in and starts a new server and plug-in instance on the same folder and worlds. */
    public StandIn restart() {
        stop();
        boot(server.getWorlds());
        return this;
    }

    /** Runs the action lines as the console would and returns the lines it would have printed. */
    public List<String> run(String... actionLines) {
        int mark;
        synchronized (lines) {
            mark = lines.size();
        }
        for (String a : actionLines) {
            actions.run(a);
        }
        synchronized (lines) {
            List<String> tail = lines.subList(Math.min(mark, lines.size()), lines.size());
            List<String> result = new ArrayList<String>(tail);
            tail.clear();
            return result;
        }
    }

    /** run(), joined by newlines. */
    public String out(String... actionLines) {
        StringBuilder sb = new StringBuilder();
        for (String line : run(actionLines)) {
            sb.append(sb.length() == 0 ? "" : "\n").append(line);
        }
        return sb.toString();
    }

    /** The lines printed since the last call (or start) that no run() returned, clearing them. */
    public List<String> output() {
        synchronized (lines) {
            List<String> result = new ArrayList<String>(lines);
            lines.clear();
            return result;
        }
    }

    public JavaPlugin plugin() { return plugin; }

    /** The online player of that name, or null. */
    public Player player(String name) { return server.getPlayer(name); }
    public Server server() { return server; }

    /** The folder the server runs in; the plug-in's data folder is plugins/NAME in it. */
    public File folder() { return dir; }

    /** Disables the plug-in (onDisable); later actions print an error. */
    public synchronized void stop() {
        if (running) {
            running = false;
            server.getPluginManager().disablePlugin(plugin);
        }
    }

    boolean isRunning() { return running; }

    /** One console line; false after "stop". */
    boolean action(String line) { return actions.run(line); }
    void emit(String line) { emit(Arrays.asList(line)); }

    private void emit(List<String> group) {
        synchronized (lines) {
            for (String line : group) {
                String plain = ChatColor.stripColor(line);
                if (echo != null) {
                    echo.println(plain);
                } else {
                    lines.add(plain);
                }
            }
            if (echo != null) {
                echo.flush();
            }
        }
    }

    private void log(LogRecord r) {
        List<String> group = new ArrayList<String>();
        String level = r.getLevel().intValue() > Level.INFO.intValue() ? r.getLevel().getName() + ": " : "";
        String message = new SimpleFormatter().formatMessage(r);
        for (String line : String.valueOf(message).split("\r?\n")) {
            group.add("[log] " + level + line);
            level = "";
        }
        if (r.getThrown() != null) {
            StringWriter trace = new StringWriter();
            r.getThrown().printStackTrace(new PrintWriter(trace));
            for (String line : trace.toString().split("\r?\n")) {
                group.add("[log] " + line.replace("\t", "    "));
            }
        }
        emit(group);
    }

    /** Routes java.util.logging (the "Minecraft" logger included) and uncaught exceptions to the current server. */
    private static synchronized void installLogging() {
        if (loggingInstalled) {
            return;
        }
        loggingInstalled = true;
        Logger root = Logger.getLogger("");
        for (Handler h : root.getHandlers()) {
            root.removeHandler(h);
        }
        root.setLevel(Level.INFO);
        root.addHandler(new Handler() {
            public void publish(LogRecord r) {
                StandIn s = current;
                if (s != null && isLoggable(r)) {
                    s.log(r);
                }
            }

            public void flush() { }
            public void close() { }
        });
        if (Thread.getDefaultUncaughtExceptionHandler() == null) {
            Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
                public void uncaughtException(Thread t, Throwable e) {
                    Logger.getLogger("Minecraft").log(Level.SEVERE, "Exception in thread \"" + t.getName() + "\"", e);
                }
            });
        }
    }
}
