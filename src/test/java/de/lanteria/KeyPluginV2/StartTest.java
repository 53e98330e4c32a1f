/*
 * Checks that the server starts and exits cleanly with no master reachable, kicking joins with the
 * no-connection message, and pins the md5 output format.
 */
package de.lanteria.KeyPluginV2;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.lanteria.KeyPluginV2.UTILS.md5;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

class StartTest {
	@Test
	void startsWithoutMasterAndKicksForNoConnection() throws Exception {
		Proc server = new Proc("start", "org.bukkit.Server", "Settings: {Host: localhost}\nMSG: {Kick: {NoConnection: '&4Keine Verbindung, bitte spaeter'}}\n");
		server.await("Es konnte keine verbindung zum Server hergestellt werden", 1);
		server.in.println("join Steve");
		server.await("Steve kicked: §4Keine Verbindung, bitte später\n", 1);
		server.in.println("stop");
		assertFalse(server.end().contains("Exception"), server.out());
		assertEquals(0, server.process.exitValue());
		// The written config had no ServerKey, Username, Password or NotWhitelisted, so finding
		// them means defaults were merged in and saved.
		String config = Files.readString(Path.of("target/start/plugins/KeyPluginV2/config.yml"));
		for(String key : new String[] {"ServerKey:", "Username:", "Password:", "NotWhitelisted: '&cDu hast fuer", "NoConnection: '&4Keine"})
			assertTrue(config.contains(key), config);
	}

	@Test
	void md5IsLowerCaseHexWithLeadingZeros() {
		assertEquals("d41d8cd98f00b204e9800998ecf8427e", md5.getMD5(""));
		// The digest of "a" begins with 0c, so this catches a hex format that drops leading zeros.
		assertEquals("0cc175b9c0f1b6a831c399e269772661", md5.getMD5("a"));
	}
}
