// Stand-in for the Bukkit API (none is served): what KeyPluginV2 calls.
package org.bukkit.event;

public interface Listener {
}
