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
	void textThatIsNoEventGivesNullEvent() {
		assertEquals(EventType.NULL, new MessageConverter().fromString("kein Event").getEventType());
		assertEquals(EventType.NULL, new MessageConverter().fromString("{\"eventType\": \"WER\"}").getEventType());
	}
}
