// A plain stand-in of the Bukkit 1.7.2 server API, there so BeastMode can run here.
package org.bukkit.scheduler;

import org.bukkit.plugin.java.JavaPlugin;

/** A task that can take itself off the server's scheduler. */
public abstract class BukkitRunnable implements Runnable {
    private volatile BukkitScheduler scheduler;
    private volatile int taskId;

    public synchronized void runTaskTimer(JavaPlugin plugin, long delay, long period) {
        scheduler = plugin.getServer().getScheduler();
        taskId = scheduler.scheduleSyncRepeatingTask(plugin, this, delay, period);
    }

    public synchronized void cancel() { scheduler.cancelTask(taskId); }
}
