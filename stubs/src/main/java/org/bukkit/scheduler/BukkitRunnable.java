// Stand-in for the server API: a timer that the Server ticks.
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

public abstract class BukkitRunnable implements Runnable {
    private long ticks_left;
    private long period;
    private boolean cancelled;

    public void cancel() {
        cancelled = true;
    }

    /**
     * Scheduling twice is not refused, unlike Bukkit, which throws IllegalStateException.
     */
    public BukkitTask runTaskTimer(Plugin plugin, long delay, long period) {
        ticks_left = Math.max(1, delay);
        this.period = period;
        Bukkit.getServer().tasks.add(this);
        return () -> cancelled = true;
    }

    public boolean tick() {
        if (!cancelled && --ticks_left <= 0) {
            ticks_left = period;
            run();
        }
        return !cancelled;
    }
}
