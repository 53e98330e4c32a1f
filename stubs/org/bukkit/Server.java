// Stand-in for a Bukkit server: enables plugin.yml's plug-in; console: "join NAME", "stop" (or end of input).
package org.bukkit;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class Server {
	private final Map<String, Player> players = new ConcurrentHashMap<>();

	/**
	 * Exact, case-sensitive lookup that still returns kicked players; Bukkit also matches name
	 * prefixes and returns only online players.
	 */
	public Player getPlayer(String name) {
		return players.get(name);
	}

	public static void main(String[] args) throws Exception {
		Map<String, Object> description = new Yaml().load(Server.class.getResourceAsStream("/plugin.yml"));
		JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main")).getConstructor().newInstance();
		BukkitScheduler scheduler = Bukkit.getScheduler();
		PluginManager pluginManager = Bukkit.getPluginManager();
		scheduler.execute(() -> pluginManager.enablePlugin(plugin));
		BufferedReader console = new BufferedReader(new InputStreamReader(System.in));
		String line;
		while((line = console.readLine()) != null && !line.equals("stop")) {
			if(line.startsWith("join ")) {
				Player player = new Player(line.substring(5));
				scheduler.execute(() -> {
					Bukkit.getServer().players.put(player.getName(), player);
					pluginManager.callEvent(new PlayerJoinEvent(player));
				});
			}
		}
		scheduler.execute(() -> pluginManager.disablePlugin(plugin));
		scheduler.end();
	}
}
