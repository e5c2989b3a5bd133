// Stand-in for the Bukkit API.
package org.bukkit.plugin.java;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.yaml.snakeyaml.Yaml;

public abstract class JavaPlugin implements CommandExecutor {
	private final Map<String, Command> commands = new LinkedHashMap<>();
	private final FileConfiguration config = new FileConfiguration();
	private final Path file;

	public JavaPlugin() {
		Map<String, Map<String, ?>> description = new Yaml().load(JavaPlugin.class.getResourceAsStream("/plugin.yml"));
		file = Path.of("plugins/" + description.get("name"), "config.yml");
		for (String name : description.get("commands").keySet()) {
			commands.put(name, new Command(name, this));
		}
		reloadConfig();
	}

	public void onEnable() {
	}

	public void onDisable() {
	}

	public Command getCommand(String name) {
		return commands.get(name);
	}

	public Server getServer() {
		return Bukkit.getServer();
	}

	public FileConfiguration getConfig() {
		return config;
	}

	public void reloadConfig() {
		config.clear();
		try {
			if (Files.exists(file)) {
				config.putAll(new Yaml().<Map<String, Object>>load(Files.readString(file)));
			}
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	public void saveConfig() {
		try {
			Files.createDirectories(file.getParent());
			Files.writeString(file, new Yaml().dumpAsMap(config));
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	public static class FileConfiguration extends LinkedHashMap<String, Object> {
		private final Map<String, Object> defaults = new LinkedHashMap<>();

		/**
		 * Dotted paths stay flat keys here, unlike Bukkit's nested sections.
		 */
		public void addDefault(String path, Object value) {
			defaults.put(path, value);
		}

		public FileConfiguration options() {
			return this;
		}

		public void copyDefaults(boolean copy) {
			if (copy) {
				defaults.forEach(this::putIfAbsent);
			}
		}

		/**
		 * Casts and reads only this map, whereas Bukkit's getString converts non-strings with
		 * toString and falls back to added defaults.
		 */
		public String getString(String path) {
			return (String) get(path);
		}
	}
}
