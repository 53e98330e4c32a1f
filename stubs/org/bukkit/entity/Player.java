// Stand-in for the Bukkit API (none is served): what KeyPluginV2 calls.
package org.bukkit.entity;

import java.util.UUID;

public class Player {
	private final String name;
	private volatile boolean online = true;

	public Player(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public UUID getUniqueId() {
		return UUID.nameUUIDFromBytes(name.getBytes());
	}

	public boolean isOnline() {
		return online;
	}

	public void kickPlayer(String reason) {
		online = false;
		System.out.println(name + " kicked: " + reason);
	}
}
