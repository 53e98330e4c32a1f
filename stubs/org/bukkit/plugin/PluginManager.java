// Stand-in for the Bukkit API (none is served): what KeyPluginV2 calls.
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.Bukkit;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {
	private final List<Listener> listeners = new CopyOnWriteArrayList<>();
	private boolean enabled;

	public void enablePlugin(JavaPlugin plugin) {
		enabled = true;
		plugin.onEnable();
	}

	public void registerEvents(Listener listener, JavaPlugin plugin) {
		listeners.add(listener);
	}

	public void callEvent(Object event) {
		for(Listener listener : listeners)
			for(Method method : listener.getClass().getMethods())
				if(method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0].isInstance(event))
					try {
						method.invoke(listener, event);
					} catch(ReflectiveOperationException e) {
						e.printStackTrace();
					}
	}

	/**
	 * The plugin is ignored: one flag, all listeners cleared, all tasks cancelled; Bukkit does
	 * this per plugin.
	 */
	public synchronized void disablePlugin(JavaPlugin plugin) {
		if(!enabled)
			return;
		enabled = false;
		listeners.clear();
		Bukkit.getScheduler().cancelTasks();
		plugin.onDisable();
	}
}
