// A plain stand-in of the Bukkit 1.7.2 server API, there so BeastMode can run here.
package org.bukkit.scheduler;

import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * Runs tasks on server ticks, 20 to a second, which only tick() advances. A task scheduled with
 * delay d runs first on the max(d, 1)-th tick after, then every period ticks (at least 1). An
 * exception from a task is logged and the task keeps its schedule.
 */
public class BukkitScheduler {
    private static final class Task {
        final int id;
        final JavaPlugin plugin;
        final Runnable run;
        final long period;
        long next;

        Task(int id, JavaPlugin plugin, Runnable run, long next, long period) {
            this.id = id;
            this.plugin = plugin;
            this.run = run;
            this.next = next;
            this.period = period;
        }
    }

    private final Map<Integer, Task> tasks = new ConcurrentSkipListMap<Integer, Task>();
    private final AtomicInteger ids = new AtomicInteger();
    private volatile long currentTick;

    public int scheduleSyncRepeatingTask(JavaPlugin plugin, Runnable task, long delay, long period) {
        int id = ids.incrementAndGet();
        tasks.put(id, new Task(id, plugin, task, currentTick + Math.max(1, delay), Math.max(1, period)));
        return id;
    }

    public void cancelTask(int taskId) { tasks.remove(taskId); }

    public void cancelTasks(JavaPlugin plugin) {
        for (Task t : tasks.values()) {
            if (t.plugin == plugin) {
                tasks.remove(t.id);
            }
        }
    }

    // Stand-in only.

    /** Runs one server tick: every task that is due. */
    public synchronized void tick() {
        currentTick++;
        for (Task t : tasks.values()) {
            if (t.next > currentTick || !tasks.containsKey(t.id)) {
                continue;
            }
            t.next += t.period;
            try {
                t.run.run();
            } catch (Throwable e) {
                Logger.getLogger("Minecraft").log(Level.WARNING, "Task #" + t.id + " for "
                        + t.plugin.getDescription().getFullName() + " generated an exception", e);
            }
        }
    }
}
