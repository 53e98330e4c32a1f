// Stand-in for the Bukkit API (none is served): what KeyPluginV2 calls.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {
	private final File file;
	private final Map<String, Object> values;
	private final Map<String, Object> defaults;

	public FileConfiguration(File file, InputStream defaults) {
		this.file = file;
		try {
			Map<String, Object> loaded = file.exists() ? new Yaml().load(Files.readString(file.toPath())) : null;
			values = loaded == null ? new LinkedHashMap<>() : loaded;
		} catch(IOException e) {
			throw new UncheckedIOException(e);
		}
		this.defaults = new Yaml().load(defaults);
	}

	public FileConfiguration options() {
		return this;
	}

	/**
	 * Copies defaults at once; Bukkit only sets a flag.
	 */
	public void copyDefaults(boolean value) {
		if(value)
			copy(defaults, values);
	}

	@SuppressWarnings("unchecked")
	private static void copy(Map<String, Object> from, Map<String, Object> to) {
		for(Map.Entry<String, Object> entry : from.entrySet()) {
			Object value = to.putIfAbsent(entry.getKey(), entry.getValue());
			if(value instanceof Map && entry.getValue() instanceof Map)
				copy((Map<String, Object>) entry.getValue(), (Map<String, Object>) value);
		}
	}

	/**
	 * Reads only values loaded or copied in; Bukkit's getString falls back to the defaults for a
	 * missing path.
	 */
	public String getString(String path) {
		Object value = values;
		for(String key : path.replaceFirst("^\\.", "").split("\\."))
			value = value instanceof Map ? ((Map<?, ?>) value).get(key) : null;
		return value == null ? null : value.toString();
	}

	public void save() {
		try {
			file.getParentFile().mkdirs();
			Files.writeString(file.toPath(), new Yaml().dumpAsMap(values));
		} catch(IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
