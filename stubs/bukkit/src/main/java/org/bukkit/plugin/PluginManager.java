// A plain stand-in of the Bukkit 1.7.2 server API, there so BeastMode can run here.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Calls each @EventHandler method for events of its parameter type or a subclass, in the order
 * the listeners were registered and, within one listener, by method name. An exception from a
 * handler is logged with its stack trace and the other handlers still run.
 */
public class PluginManager {
    private static final class Handler {
        final Listener listener;
        final Method method;
        final Class<?> type;
        final JavaPlugin plugin;

        Handler(Listener listener, Method method, JavaPlugin plugin) {
            this.listener = listener;
            this.method = method;
            this.type = method.getParameterTypes()[0];
            this.plugin = plugin;
        }
    }

    private final Server server;
    private final List<Handler> handlers = new CopyOnWriteArrayList<Handler>();

    public PluginManager(Server server) { this.server = server; }

    public void registerEvents(Listener listener, JavaPlugin plugin) {
        Set<Method> methods = new LinkedHashSet<Method>(Arrays.asList(listener.getClass().getMethods()));
        methods.addAll(Arrays.asList(listener.getClass().getDeclaredMethods()));
        List<Method> sorted = new ArrayList<Method>(methods);
        Collections.sort(sorted, new Comparator<Method>() {
            public int compare(Method a, Method b) { return a.getName().compareTo(b.getName()); }
        });
        for (Method m : sorted) {
            Class<?>[] params = m.getParameterTypes();
            if (m.getAnnotation(EventHandler.class) != null && params.length == 1 && Event.class.isAssignableFrom(params[0])) {
                m.setAccessible(true);
                handlers.add(new Handler(listener, m, plugin));
            }
        }
    }

    public void callEvent(Event event) {
        for (Handler h : handlers) {
            if (!h.type.isInstance(event)) {
                continue;
            }
            try {
                h.method.invoke(h.listener, event);
            } catch (InvocationTargetException e) {
                fail(event, h, e.getCause());
            } catch (IllegalAccessException e) {
                fail(event, h, e);
            }
        }
    }

    private static void fail(Event event, Handler h, Throwable t) {
        Logger.getLogger("Minecraft").log(Level.SEVERE, "Could not pass event " + event.getEventName() + " to "
                + h.plugin.getDescription().getFullName(), t);
    }

    /** Calls onEnable; an exception from it is logged. */
    public void enablePlugin(JavaPlugin plugin) {
        if (plugin.isEnabled()) {
            return;
        }
        plugin.setEnabled(true);
        try {
            plugin.onEnable();
        } catch (Throwable t) {
            Logger.getLogger("Minecraft").log(Level.SEVERE, "Error occurred while enabling "
                    + plugin.getDescription().getFullName(), t);
        }
    }

    /** Calls onDisable (an exception from it is logged), then drops its listeners and tasks. */
    public void disablePlugin(JavaPlugin plugin) {
        if (!plugin.isEnabled()) {
            return;
        }
        try {
            plugin.onDisable();
        } catch (Throwable t) {
            Logger.getLogger("Minecraft").log(Level.SEVERE, "Error occurred while disabling "
                    + plugin.getDescription().getFullName(), t);
        }
        plugin.setEnabled(false);
        for (Handler h : handlers) {
            if (h.plugin == plugin) {
                handlers.remove(h);
            }
        }
        server.getScheduler().cancelTasks(plugin);
    }
}
