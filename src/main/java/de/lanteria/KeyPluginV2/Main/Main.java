/*
 * Runs the plugin lifecycle: on enable it loads the config, builds the kick texts, opens the
 * master-server connection and schedules two repeating tasks, and on disable it reports OFFLINE
 * and stops the connection. Network callbacks share state through the static fields: the two login
 * flags gate ONLINE reports, and players to kick are queued in tokick and kicked on the server
 * thread.
 */
package de.lanteria.KeyPluginV2.Main;

import de.lanteria.KeyPluginV2.network.ConfigManager;
import de.lanteria.KeyPluginV2.network.ConnectionClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public final class Main extends JavaPlugin {

	public static Main plugin;
	public boolean loggedin = false;
	public boolean ownerIsOk = false;
	/**
	 * Maps a player to the kick message; the join handler and network replies fill it, and the
	 * first timer below drains it.
	 */
	public static HashMap<Player, String> tokick = new HashMap<>();
	public static ArrayList<Player> toRemove = new ArrayList<>();
	public ArrayList<String> players = new ArrayList<>();
	public ConfigManager configManager;
	public static ConnectionClient connectionClient;
	public static String prefix = "§bKey §8| §7";
	public static String redprefix = "§cKey §4| §c";
	public static boolean shutDown = false;
	public static String kickMSG = "&cDu hast für diesen Server keine Berechtigung!";
	public static String noConnectionKickMSG = "&cDu hast für diesen Server keine Berechtigung!";

	@Override
	public void onEnable() {
		// Must come before connect, because ConnectionClient's field initializers read
		// Main.plugin's config.
		plugin = this;
		// Fills keys missing from the saved config from the bundled defaults before they are read.
		getConfig().options().copyDefaults(true);
		saveConfig();
		kickMSG = replacer(getConfig().getString("MSG.Kick.NotWhitelisted"));
		noConnectionKickMSG = replacer(getConfig().getString("MSG.Kick.NoConnection"));
		connect(0);
		PluginManager pm = Bukkit.getPluginManager();
		pm.registerEvents(new ConnectionClient(), this);

		Bukkit.getScheduler().runTaskTimer(this, new Runnable() {

			@Override
			public void run() {
				// to remove
				toRemove.forEach(player -> tokick.remove(player));
				toRemove.clear();
				for(Map.Entry<Player, String> entry : tokick.entrySet()) {
					Player p = entry.getKey();
					String reason = entry.getValue();
					p.kickPlayer(reason);
					toRemove.add(p);
				}
			}
		}, 10L, 10L);
		// Every 200 ticks (about 10 seconds) reports ONLINE, but only once both handshake replies
		// came back TRUE.
		Bukkit.getScheduler().runTaskTimer(this, new Runnable() {

			@Override
			public void run() {
				if(loggedin && ownerIsOk) {
					connectionClient.setState("ONLINE");
				}
			}
		}, 10L, 200L);
	}

	/**
	 * Each call builds a new ConnectionClient, but its kryonet client is static, so all instances
	 * share one connection; attempt 0 also starts that client.
	 */
	public static void connect(int attempt) {
		connectionClient = new ConnectionClient();
		connectionClient.init(attempt);
	}

	private String replacer(String str) {
		// Case-sensitive, so "&cfuer Ue" becomes "&cfür Ü", and the color step then turns &c into
		// §c.
		str = str.replace("ue", "ü");
		str = str.replace("ae", "ä");
		str = str.replace("oe", "ö");
		str = str.replace("Ue", "Ü");
		str = str.replace("Ae", "Ä");
		str = str.replace("Oe", "Ö");
		return ChatColor.translateAlternateColorCodes('&', str);
	}

	@Override
	public void onDisable() {
		shutDown = true;
		// OFFLINE is sent under the same condition that gates ONLINE; shutDown is already set, so
		// the disconnect callback won't reconnect.
		if(loggedin && ownerIsOk)
			connectionClient.setState("OFFLINE");
		connectionClient.stop();
	}

	public void disablePlugin() {
		Bukkit.getPluginManager().disablePlugin(this);
	}

	public void stop() {
	}

	public String getMASTERHOST() {
		return getConfig().getString(".Settings.Host");
	}

	public int getMASTERPORT() {
		return 6555;
	}

	public boolean isLoggedin() {
		return loggedin;
	}

	public void setLoggedin(boolean loggedin) {
		this.loggedin = loggedin;
	}

	public void setOwnerIsOk(boolean ownerIsOk) {
		this.ownerIsOk = ownerIsOk;
	}

	public boolean isOwnerIsOk() {
		return ownerIsOk;
	}

}
