// Stand-in for a Bukkit server and its plugin manager.
package org.bukkit;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Scanner;

import org.bukkit.command.Command;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {
	final Map<String, Player> players = new LinkedHashMap<>();
	private Listener listener;
	private final JavaPlugin plugin;

	public Server(String... specs) throws ReflectiveOperationException {
		Bukkit.server = this;
		for (String spec : specs) {
			Player player = new Player(spec);
			players.put(player.getName(), player);
		}
		String main = new Yaml().<Map<String, String>>load(Server.class.getResourceAsStream("/plugin.yml")).get("main");
		plugin = (JavaPlugin) Class.forName(main).getConstructor().newInstance();
		plugin.onEnable();
	}

	public Server getPluginManager() {
		return this;
	}

	/**
	 * Keeps only the latest listener and ignores the plugin argument, whereas Bukkit's plugin
	 * manager keeps every registered listener.
	 */
	public void registerEvents(Listener listener, JavaPlugin plugin) {
		this.listener = listener;
	}

	/**
	 * Only prints to standard output, whereas Bukkit sends the message to every online player.
	 */
	public void broadcastMessage(String message) {
		System.out.println(message);
	}

	public void handle(String line) throws ReflectiveOperationException {
		String[] parts = line.split(": ", 2);
		Player player = players.get(parts[0]);
		if (player == null || parts.length < 2) {
			System.out.println("Type NAME: /command or NAME: message");
		} else if (parts[1].startsWith("/")) {
			String[] words = parts[1].substring(1).split(" ");
			Command command = plugin.getCommand(words[0]);
			if (command == null) {
				player.sendMessage("Unknown command");
			} else {
				command.execute(player, words[0], Arrays.copyOfRange(words, 1, words.length));
			}
		} else {
			AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(player, parts[1]);
			for (EventPriority priority : EventPriority.values()) {
				for (Method method : listener.getClass().getMethods()) {
					if (method.isAnnotationPresent(EventHandler.class) && method.getAnnotation(EventHandler.class).priority() == priority) {
						method.invoke(listener, event);
					}
				}
			}
			if (!event.isCancelled()) {
				broadcastMessage("<" + player.getName() + "> " + parts[1]);
			}
		}
	}

	public void shutdown() {
		plugin.onDisable();
	}

	public static void main(String[] args) throws ReflectiveOperationException {
		Server server = new Server(args);
		for (Scanner in = new Scanner(System.in); in.hasNextLine();) {
			server.handle(in.nextLine());
		}
		server.shutdown();
	}
}
