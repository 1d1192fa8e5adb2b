// Stands in for the server's API: tasks that run as ticks pass; tick(n) lets n ticks pass.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {

    /** A task runs when the tick count reaches due, then again every period ticks unless period is 0. */
    static final class Task {
        private final Runnable runnable;
        private final long period;
        private long due;
        boolean cancelled;

        private Task(Runnable runnable, long due, long period) {
            this.runnable = runnable;
            this.due = due;
            this.period = period;
        }
    }

    private final List<Task> tasks = new ArrayList<>();
    private long current;

    public void runTaskLater(JavaPlugin plugin, Runnable runnable, long delay) {
        schedule(runnable, delay, 0);
    }

    Task schedule(Runnable runnable, long delay, long period) {
        Task task = new Task(runnable, current + Math.max(1, delay), period);
        tasks.add(task);
        return task;
    }

    public void tick(long ticks) {
        for (long i = 0; i < ticks; i++) {
            current++;
            for (Task task : List.copyOf(tasks)) {
                if (task.cancelled || task.due > current) continue;
                task.runnable.run();
                if (task.period > 0) {
                    task.due = current + task.period;
                } else {
                    task.cancelled = true;
                }
            }
            tasks.removeIf(task -> task.cancelled);
        }
    }
}
