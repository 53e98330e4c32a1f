// Stand-in for the Bukkit API (none is served): what KeyPluginV2 calls.
package org.bukkit.command;

public class ConsoleCommandSender {
	public void sendMessage(String message) {
		System.out.println(message);
	}
}
