/*
 * Converts Events to and from the wire text, a JSON object such as
 * {"eventType":"CLIENT","text":"..."}, and turns any read failure into a NULL event.
 */
package de.lanteria.KeyPluginV2.network;

import com.google.gson.Gson;

import java.util.HashMap;

import org.bukkit.Bukkit;
import org.bukkit.command.ConsoleCommandSender;

public class MessageConverter {
	ConsoleCommandSender console = Bukkit.getConsoleSender();

	public String toString(Object o) {
		if(o instanceof Event) {

			Event event = (Event) o;

			HashMap<String, String> map = new HashMap<>();
			map.put("eventType", event.getEventType().name());
			// The text is trimmed, so surrounding whitespace never reaches the server.
			map.put("text", event.getText().trim());

			// convert Map to JSON string
			Gson gson = new Gson();
			return gson.toJson(map);
		}
		// Anything that isn't an Event yields null.
		return null;
	}

	public Event fromString(String str) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		// convert JSON string to Map
		try {
			Gson gson = new Gson();
			map = gson.fromJson(str, map.getClass());
			// Bad JSON, a missing eventType or an unknown type name all throw here and end in the
			// NULL event below.
			return new Event(EventType.valueOf((String) map.get("eventType")), (String) map.get("text"));
		} catch(Exception e) {
			console.sendMessage(e.getMessage());
			return new Event(EventType.NULL, "NULL");
		}
	}
}
