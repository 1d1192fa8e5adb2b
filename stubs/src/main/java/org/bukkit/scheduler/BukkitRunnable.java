// Stands in for the server's API: a task that can schedule and cancel itself.
package org.bukkit.scheduler;

import org.bukkit.plugin.java.JavaPlugin;

public abstract class BukkitRunnable implements Runnable {

    private BukkitScheduler.Task task;

    public void runTaskTimer(JavaPlugin plugin, long delay, long period) {
        task = plugin.getServer().getScheduler().schedule(this, delay, period);
    }

    public void cancel() {
        task.cancelled = true;
    }
}
