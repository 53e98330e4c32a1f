// Stand-in for the Bukkit API (none is served): what KeyPluginV2 calls.
package org.bukkit.plugin.java;

import java.io.File;
import java.util.Map;

import org.bukkit.configuration.file.FileConfiguration;
import org.yaml.snakeyaml.Yaml;

public abstract class JavaPlugin {
	private FileConfiguration config;

	public FileConfiguration getConfig() {
		if(config == null) {
			Map<String, Object> description = new Yaml().load(getClass().getResourceAsStream("/plugin.yml"));
			config = new FileConfiguration(new File("plugins/" + description.get("name"), "config.yml"), getClass().getResourceAsStream("/config.yml"));
		}
		return config;
	}

	/**
	 * A failed write throws here; Bukkit's saveConfig logs it instead.
	 */
	public void saveConfig() {
		getConfig().save();
	}

	public void onEnable() {
	}

	public void onDisable() {
	}
}
