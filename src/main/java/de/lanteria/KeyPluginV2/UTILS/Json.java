/*
 * Wraps Gson to parse JSON text into a string-keyed map and to serialize any object in compact or
 * pretty form.
 */
package de.lanteria.KeyPluginV2.UTILS;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.HashMap;

public class Json {
	public static HashMap<String, Object> getMap(String json) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		// convert JSON string to Map
		try {
			Gson gson = new Gson();
			map = gson.fromJson(json, map.getClass());
			return map;
		} catch(Exception e) {
			System.err.println(e.getMessage() + "  STRING: '" + json + "'");
			e.printStackTrace();
			// A parse failure is printed with the input and yields the empty map instead of null.
			return map;
		}
	}

	public static String toJson(Object o, boolean pretty) {
		if(pretty) {
			Gson gson = new GsonBuilder().setPrettyPrinting().create();
			return gson.toJson(o);
		} else {
			Gson gson = new GsonBuilder().create();
			return gson.toJson(o);
		}

	}
}
