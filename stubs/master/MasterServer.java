// Stand-in for the master key server: answers from a properties file, sends each console line as MESSAGE.
package master;

import com.esotericsoftware.kryonet.Connection;
import com.esotericsoftware.kryonet.Listener;
import com.esotericsoftware.kryonet.Server;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.Map;
import java.util.Properties;

public class MasterServer {
	static final String SPLIT = "---------:::---------";
	static final Gson gson = new Gson();

	static String event(String eventType, String text) {
		return gson.toJson(Map.of("eventType", eventType, "text", text));
	}

	public static void main(String[] args) throws Exception {
		Properties data = new Properties();
		data.load(new FileReader(args[0]));
		Server server = new Server();
		server.addListener(new Listener() {
			@Override
			public void received(Connection connection, Object message) {
				if(!(message instanceof String))
					return;
				Map<String, String> event = gson.fromJson((String) message, Map.class);
				String type = event.get("eventType");
				String[] text = event.get("text").split(SPLIT, -1);
				System.out.println("[" + connection.getID() + "] " + type + " " + String.join(" ", text));
				String answer = null;
				if(type.equals("CLIENT"))
					answer = String.valueOf(text[1].equals(data.getProperty("account." + text[0]))).toUpperCase();
				if(type.equals("CLIENT_LOGIN"))
					answer = String.valueOf(text[0].equals(data.getProperty("key." + text[1]))).toUpperCase();
				if(type.equals("CLIENT_PLAYER_LOGIN")) {
					Map<String, Object> player = gson.fromJson(text[0], Map.class);
					String whitelist = data.getProperty("whitelist." + player.remove("SERVERKEY"), "");
					player.put("TYPE", type);
					player.put("DATA", Arrays.asList(whitelist.split("\\s*,\\s*")).contains(player.get("NAME")) ? "CAN_JOIN" : "NOT_WHITELISTED");
					answer = gson.toJson(player);
				}
				if(answer != null)
					connection.sendTCP(event(type, answer));
			}
		});
		server.start();
		server.bind(6555);
		System.out.println("Master server on port 6555");
		BufferedReader console = new BufferedReader(new InputStreamReader(System.in));
		String line;
		while((line = console.readLine()) != null)
			server.sendToAllTCP(event("MESSAGE", line));
		server.stop();
	}
}
