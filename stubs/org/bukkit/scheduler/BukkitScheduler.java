// Stand-in for the Bukkit API (none is served): what KeyPluginV2 calls.
// One main thread, as in a server; 1 tick = 50 ms.
package org.bukkit.scheduler;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {
	private final ScheduledExecutorService main = Executors.newSingleThreadScheduledExecutor();
	private final List<Future<?>> tasks = new CopyOnWriteArrayList<>();

	/**
	 * The plugin is ignored and nothing is returned, while Bukkit returns a BukkitTask.
	 */
	public void runTaskTimer(JavaPlugin plugin, Runnable task, long delay, long period) {
		tasks.add(main.scheduleAtFixedRate(logged(task), delay * 50, period * 50, TimeUnit.MILLISECONDS));
	}

	public void runTaskLater(JavaPlugin plugin, Runnable task, long delay) {
		tasks.add(main.schedule(logged(task), delay * 50, TimeUnit.MILLISECONDS));
	}

	public void execute(Runnable task) {
		main.execute(logged(task));
	}

	public void cancelTasks() {
		tasks.forEach(task -> task.cancel(false));
	}

	public void end() throws InterruptedException {
		main.shutdown();
		main.awaitTermination(1, TimeUnit.MINUTES);
	}

	private static Runnable logged(Runnable task) {
		return () -> {
			try {
				task.run();
			} catch(Throwable e) {
				e.printStackTrace();
			}
		};
	}
}
