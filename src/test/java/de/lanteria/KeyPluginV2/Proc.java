/*
 * Runs a program as a child JVM in target/NAME after writing its config, captures its output in a
 * file, and lets tests type console lines, poll for text and await exit.
 */
package de.lanteria.KeyPluginV2;

import static org.junit.jupiter.api.Assertions.fail;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import de.lanteria.KeyPluginV2.UTILS.md5;

/** A stand-in, the server or the master, run as its own program in target/NAME as the README starts it. */
class Proc {
	/**
	 * Tester's password is stored as its MD5; KEY-1 maps to tester, KEY-2 to other, and only Alex
	 * is whitelisted for KEY-1.
	 */
	static final String DATA = "account.tester=" + md5.getMD5("geheim") + "\nkey.KEY-1=tester\nkey.KEY-2=other\nwhitelist.KEY-1=Alex\n";
	final Process process;
	final PrintWriter in;
	private final File out;

	Proc(String name, String main, String config) throws IOException {
		File dir = new File("target", name);
		out = new File(dir, main + ".out");
		new File(dir, "plugins/KeyPluginV2").mkdirs();
		// Mains starting with org get the plug-in's config.yml, any other gets master.properties.
		Files.writeString(dir.toPath().resolve(main.startsWith("org") ? "plugins/KeyPluginV2/config.yml" : "master.properties"), config);
		// Output goes to the file, which is truncated on start, so a reused directory counts
		// matches afresh.
		process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-Dfile.encoding=UTF-8", "-cp", System.getProperty("java.class.path"), main, "master.properties")
				.directory(dir).redirectErrorStream(true).redirectOutput(out).start();
		in = new PrintWriter(process.getOutputStream(), true);
	}

	static String config(String password, String key) {
		return "ServerKey: " + key + "\nSettings: {Username: tester, Password: " + password + ", Host: localhost}\nMSG: {Kick: {NotWhitelisted: '&cNicht auf der Liste'}}\n";
	}

	static Proc master(String name) throws Exception {
		Proc master = new Proc(name, "master.MasterServer", DATA);
		master.await("Master server on port 6555", 1);
		return master;
	}

	String out() throws IOException {
		return Files.readString(out.toPath());
	}

	void await(String text, int times) throws Exception {
		// With limit -1, n occurrences give n+1 pieces, so polling stops once text appears times
		// times, or fails after 200 polls 100 ms apart.
		for(int i = 0; out().split(Pattern.quote(text), -1).length <= times; i++) {
			if(i == 200)
				fail("waited for " + text + " in:\n" + out());
			Thread.sleep(100);
		}
	}

	/** Ends the input and waits for the end. */
	String end() throws Exception {
		in.close();
		if(!process.waitFor(20, TimeUnit.SECONDS))
			fail("still running:\n" + out());
		return out();
	}
}
