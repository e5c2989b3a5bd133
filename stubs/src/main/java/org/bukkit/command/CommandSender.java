// Stand-in for the Bukkit API.
package org.bukkit.command;

import java.util.List;

public class CommandSender {
	private final String name;
	private final List<String> permissions;

	public CommandSender(String spec) {
		String[] parts = spec.split(":", 2);
		name = parts[0];
		permissions = parts.length > 1 ? List.of(parts[1].split(",")) : List.of();
	}

	public String getName() {
		return name;
	}

	/**
	 * Matches listed names only, ignoring Bukkit's permission defaults and ops.
	 */
	public boolean hasPermission(String permission) {
		return permissions.contains(permission);
	}

	public void sendMessage(String message) {
		System.out.println("[to " + name + "] " + message);
	}
}
