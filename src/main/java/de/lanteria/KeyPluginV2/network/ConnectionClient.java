/*
 * Connects to a master server with kryonet, authenticates this server and checks each joining
 * player. Every message is an Event turned into JSON text by MessageConverter and sent over TCP.
 * The handshake runs in order: init connects, start attaches the listeners and sends the
 * username/password login, a TRUE CLIENT reply sets loggedin and sends the server key, and a TRUE
 * CLIENT_LOGIN reply sets ownerIsOk, which enables ONLINE reports in Main. Each join sends a
 * CLIENT_PLAYER_LOGIN request, and a reply other than CAN_JOIN queues a kick.
 */
package de.lanteria.KeyPluginV2.network;

import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryonet.Client;
import com.esotericsoftware.kryonet.Connection;

import de.lanteria.KeyPluginV2.Main.Main;
import de.lanteria.KeyPluginV2.UTILS.Json;
import de.lanteria.KeyPluginV2.UTILS.md5;

import java.io.IOException;
import java.util.HashMap;

import org.bukkit.Bukkit;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class ConnectionClient implements Listener {
	/**
	 * Static, so every instance, including the one registered as the join listener, sends over
	 * this one connection.
	 */
	private static Client client = new Client();
	/**
	 * Stops start from attaching listeners twice; it is never reset, so listeners from the first
	 * connection stay on the shared client across reconnects.
	 */
	private static boolean listening = false;
	public static String SPLIT = "---------:::---------";
	private ConsoleCommandSender console = Bukkit.getConsoleSender();
	private FileConfiguration config = Main.plugin.getConfig();
	/**
	 * Read once, when the class loads.
	 */
	public static String SERVERKEY = Main.plugin.getConfig().getString(".ServerKey");

	/**
	 * attempt 0 starts the client thread; each failure retries 60 ticks (about 3 seconds) later
	 * until attempt 3, so at most four connection tries are made.
	 */
	public void init(int attempt) {
		if(attempt == 0) {
			client.start();
		}
		try {
			// The first argument is the connect timeout in milliseconds.
			client.connect(7600, Main.plugin.getMASTERHOST(), Main.plugin.getMASTERPORT());
			start();
		} catch(IOException e) {
			if(attempt == 3) {
				console.sendMessage(Main.redprefix + "Es konnte keine verbindung zum Server hergestellt werden!");
				e.printStackTrace();
			} else {
				console.sendMessage(Main.redprefix + "Es konnte keine verbindung zum Server hergestellt werden, neuer versuch in 3 Sekunden...");
				Bukkit.getScheduler().runTaskLater(Main.plugin, new Runnable() {

					@Override
					public void run() {
						init(attempt + 1);
					}
				}, 60L);
			}
		}
	}

	public void start() {
		console.sendMessage(Main.prefix + "Verbindung hergestellt!");
		new Thread(new Runnable() { // Client zum hören

					@Override
					public void run() {

						if(listening)
							return;
						listening = true;
						client.addListener(new com.esotericsoftware.kryonet.Listener() { // Normale EventType abfrage
									@SuppressWarnings("deprecation")
									@Override
									public void received(Connection connection, Object message) {
										// Skips kryonet's own framework objects, whose string form
										// starts with its package name and isn't event JSON.
										if(message.toString().startsWith("com.esotericsoftware.kryonet"))
											return;
										Event event = new MessageConverter().fromString(message.toString());
										switch(event.getEventType()) {
											case NULL:
												console.sendMessage("NULL Package received...");
												break;
											case CLIENT_DISCONNECT:
												console.sendMessage("[" + connection.getID() + "][SERVER] -> " + event.getText());
												break;
											case CLIENT_CONNECT:
												console.sendMessage("[" + connection.getID() + "][SERVER] -> " + event.getText());
												break;
											// Second handshake step, the reply to the server-key
											// check; anything but TRUE disables the plugin.
											case CLIENT_LOGIN:
												if(event.getText().equalsIgnoreCase("TRUE")) {
													Main.plugin.setOwnerIsOk(true);
													console.sendMessage(Main.prefix + "Server Owner [OK]");
												} else {
													console.sendMessage(Main.redprefix + "Server Owner [Faild]");
													console.sendMessage(Main.redprefix + "Please check the server key!");
													Main.plugin.disablePlugin();
												}
												break;
											// First handshake step, the reply to the
											// username/password login; TRUE sets loggedin before
											// loginServer, which needs it.
											case CLIENT:
												if(event.getText().equalsIgnoreCase("TRUE")) {
													Main.plugin.setLoggedin(true);
													loginServer();
													console.sendMessage(Main.prefix + "Login [OK]");
													console.sendMessage(Main.prefix + "Check server owner ...");
												} else {
													console.sendMessage(Main.redprefix + "Login [Faild]");
													console.sendMessage(Main.redprefix + "Please check your login details!");
													Main.plugin.disablePlugin();
												}
												break;
											case MESSAGE:
												console.sendMessage("[" + connection.getID() + "][SERVER] -> " + event.getText());
												break;
											default:
												break;
										}
									}

									@Override
									public void connected(Connection connection) {
										console.sendMessage(Main.prefix + "Die Verbindung zum Server wurde Aufgebaut!");
									}

									@Override
									public void disconnected(Connection connection) {
										// On a drop outside shutdown, the next tick stops the
										// shared client and reconnects from attempt 0, which
										// starts it again.
										if(Main.shutDown) {
											console.sendMessage(Main.redprefix + "Die Verbindng zum Server wurde geschlossen!");
										} else {
											console.sendMessage(Main.redprefix + "Die Verbindng zum Server wurde geschlossen, verbindung wird hergestellt!");
											Bukkit.getScheduler().runTaskLater(Main.plugin, new Runnable() {

												@Override
												public void run() {
													Main.connectionClient.stop();
													Main.connect(0);
												}
											}, 0L);
										}
									}
								});

						client.addListener(new com.esotericsoftware.kryonet.Listener() {
									@Override
									public void received(Connection connection, Object message) {
										if(message.toString().startsWith("com.esotericsoftware.kryonet"))
											return;
										Event event = new MessageConverter().fromString(message.toString());
										switch(event.getEventType()) {
											case CLIENT_PLAYER_LOGIN:
												System.out.println(event.getText());
												HashMap<String, Object> map = Json.getMap(event.getText());
												// The reply JSON carries TYPE, UUID, NAME and DATA;
												// a missing TYPE drops it without logging.
												if(map.get("TYPE") == null)
													return;
												if(map.get("UUID") == null || map.get("NAME") == null) {
													console.sendMessage(Main.redprefix + "Clientlogin response empty!");
													return;
												}
												String NAME = map.get("NAME").toString();
												String DATA = map.get("DATA").toString();
												// CAN_JOIN lets the player stay; any other DATA
												// queues a kick.
												if(DATA.equalsIgnoreCase("CAN_JOIN"))
													break;
												// The player lookup runs on the server thread at the
												// next tick, not on the network thread; a player who
												// already left is skipped.
												Bukkit.getScheduler().runTaskLater(Main.plugin, new Runnable() {

													@Override
													public void run() {
														Player p = Bukkit.getServer().getPlayer(NAME);
														if(p != null && p.isOnline())
															Main.tokick.put(p, Main.kickMSG);
													}
												}, 0L);
												break;
											default:
												break;
										}
									}
								});
					}
				}).start();
		login();
	}

	public void stop() {
		client.stop();
	}

	public Client getClient() {
		return client;
	}

	public void setState(String STATE) {
		// Text is state, key and username joined by SPLIT, e.g.
		// ONLINE---------:::---------key---------:::---------name.
		Event event = new Event(EventType.STATE, STATE + SPLIT + SERVERKEY + SPLIT + config.getString(".Settings.Username"));
		String str = new MessageConverter().toString(event);
		client.sendTCP(str);
	}

	@EventHandler
	public void on(PlayerJoinEvent e) {
		Player p = e.getPlayer();
		// Without a connection the player can't be checked, so they are queued for a kick with the
		// no-connection message.
		if(!client.isConnected()) {
			Main.tokick.put(p, Main.noConnectionKickMSG);
			return;
		}
		HashMap<String, Object> map = new HashMap<>();
		map.put("SERVERKEY", SERVERKEY);
		map.put("NAME", p.getName());
		map.put("UUID", p.getUniqueId());
		// The reply comes back as CLIENT_PLAYER_LOGIN and is handled by the second listener.
		Event event = new Event(EventType.CLIENT_PLAYER_LOGIN, Json.toJson(map, false));
		String str = new MessageConverter().toString(event);
		client.sendTCP(str);
	}

	/**
	 * Limits login to one send per ConnectionClient instance; Main.connect builds a fresh instance
	 * for each reconnect.
	 */
	int loginsSent = 0;

	public void login() {
		if(loginsSent != 0)
			return;
		loginsSent++;
		// Kryo initialisieren
		Kryo kryo = new Kryo();
		kryo.register(Event.class);

		// Daten senden

		Event event = new Event(EventType.CLIENT, config.getString(".Settings.Username") + SPLIT + md5.getMD5(config.getString(".Settings.Password")));

		String str = new MessageConverter().toString(event);
		client.sendTCP(str);
	}

	public void loginServer() {
		// Sent only after the login reply has set loggedin; text is the username, SPLIT, then the
		// server key.
		if(!Main.plugin.isLoggedin())
			return;

		// Kryo initialisieren
		Kryo kryo = new Kryo();
		kryo.register(Event.class);

		// Daten senden

		Event event = new Event(EventType.CLIENT_LOGIN, config.getString(".Settings.Username") + SPLIT + config.getString(".ServerKey"));

		String str = new MessageConverter().toString(event);
		client.sendTCP(str);
	}
}
