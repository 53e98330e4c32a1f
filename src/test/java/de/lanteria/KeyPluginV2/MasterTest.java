/*
 * End-to-end tests that run master.MasterServer and org.bukkit.Server as separate JVMs through
 * Proc, feed them console lines and assert on their captured output. Every process test starts the
 * master and waits for its port line before starting the server. The last test calls
 * MessageConverter directly on text that is not a known event.
 */
package de.lanteria.KeyPluginV2;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import de.lanteria.KeyPluginV2.network.EventType;
import de.lanteria.KeyPluginV2.network.MessageConverter;

import org.junit.jupiter.api.Test;

class MasterTest {
	@Test
	void signsInChecksPlayersAndReportsState() throws Exception {
		Proc master = Proc.master("master");
		Proc server = new Proc("master", "org.bukkit.Server", Proc.config("geheim", "KEY-1"));
		server.await("Login [OK]", 1);
		server.await("Server Owner [OK]", 1);
		// The master prints each event as "[id] TYPE parts", so this is a STATE event whose text
		// parts are ONLINE, KEY-1 and tester.
		master.await("STATE ONLINE KEY-1 tester", 1);
		master.in.println("Hallo Server");
		server.await("][SERVER] -> Hallo Server", 1);
		server.in.println("join Alex");
		server.in.println("join Steve");
		server.await("Steve kicked: §cNicht auf der Liste\n", 1);
		server.in.println("stop");
		assertFalse(server.end().contains("Alex kicked"));
		master.await("STATE OFFLINE KEY-1 tester", 1);
		master.end();
	}

	@Test
	void refusedSignInOrServerKeyDisablesPlugin() throws Exception {
		// Each row gives password, server key and expected failure line: a wrong password, or
		// KEY-2, which DATA maps to other rather than tester.
		for(String[] refused : new String[][] {{"falsch", "KEY-1", "Login [Faild]"}, {"geheim", "KEY-2", "Server Owner [Faild]"}}) {
			Proc master = Proc.master("refused");
			Proc server = new Proc("refused", "org.bukkit.Server", Proc.config(refused[0], refused[1]));
			server.await(refused[2], 1);
			server.await("Die Verbindng zum Server wurde geschlossen!", 1);
			server.in.println("join Steve");
			Thread.sleep(1000);
			server.in.println("stop");
			assertFalse(server.end().contains("kicked"));
			assertFalse(master.end().matches("(?s).*(OFFLINE|PLAYER).*"));
		}
	}

	@Test
	void signsInAgainWhenMasterComesBack() throws Exception {
		Proc master = Proc.master("reconnect");
		Proc server = new Proc("reconnect", "org.bukkit.Server", Proc.config("geheim", "KEY-1"));
		for(int signIn = 1; signIn <= 3; signIn++) {
			server.await("Server Owner [OK]", signIn);
			master.process.destroy();
			master.process.waitFor();
			master = Proc.master("reconnect");
		}
		server.await("Server Owner [OK]", 4);
		server.in.println("join Steve");
		server.await("Steve kicked: §cNicht auf der Liste\n", 1);
		server.in.println("stop");
		String out = server.end();
		// Four pieces mean the text occurs three times; five pieces of the escaped regex mean four
		// owner checks, one per master.
		assertEquals(4, out.split("verbindung wird hergestellt!").length);
		assertEquals(5, out.split("Server Owner \\[OK\\]").length);
		master.end();
	}

	@Test
	void textThatIsNoEventGivesNullEvent() {
		assertEquals(EventType.NULL, new MessageConverter().fromString("kein Event").getEventType());
		assertEquals(EventType.NULL, new MessageConverter().fromString("{\"eventType\": \"WER\"}").getEventType());
	}
}
