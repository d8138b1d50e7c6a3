// Stand-in for the Paper server.
package org.bukkit.scheduler;

/**
 * Bukkit's BukkitTask interface also offers getTaskId, getOwner and isCancelled.
 */
public class BukkitTask {
    final Runnable runnable;
    final long period;
    long nextRunTick;
    boolean cancelled;

    BukkitTask(Runnable runnable, long nextRunTick, long period) {
        this.runnable = runnable;
        this.nextRunTick = nextRunTick;
        this.period = period;
    }

    public void cancel() {
        cancelled = true;
    }
}
