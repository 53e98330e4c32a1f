// Stand-in for the Bukkit API (none is served): what KeyPluginV2 calls.
package org.bukkit;

import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit {
	/**
	 * Fixed instances, where Bukkit returns those of the server set at startup.
	 */
	private static final Server server = new Server();
	private static final PluginManager pluginManager = new PluginManager();
	private static final BukkitScheduler scheduler = new BukkitScheduler();
	private static final ConsoleCommandSender console = new ConsoleCommandSender();

	public static Server getServer() {
		return server;
	}

	public static PluginManager getPluginManager() {
		return pluginManager;
	}

	public static BukkitScheduler getScheduler() {
		return scheduler;
	}

	public static ConsoleCommandSender getConsoleSender() {
		return console;
	}
}
