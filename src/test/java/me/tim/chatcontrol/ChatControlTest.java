/*
 * Runs the plugin through the stub server: each test sends "name: text" lines to a Server built
 * from "name:permission,..." specs and compares console output with colour codes removed. Each
 * test starts with no config file.
 */
package me.tim.chatcontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.Server;
import org.junit.Before;
import org.junit.Test;

public class ChatControlTest {
	private final Path config = Path.of("plugins/ChatManage/config.yml");
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private Server server;

	@Before
	public void start() throws Exception {
		Files.deleteIfExists(config);
		// Set before the Server is built, so the version line printed on enable is captured.
		System.setOut(new PrintStream(out, true, "UTF-8"));
		server = new Server("alice:chatmanage.mutechat,chatmanage.notify,chatmanage.admin", "vip:chatmanage.bypass", "bob");
	}

	private String run(String... lines) throws Exception {
		out.reset();
		for (String line : lines) {
			server.handle(line);
		}
		// Strips each section sign and the character after it, such as ChatColor codes.
		return out.toString("UTF-8").replaceAll("\u00a7.", "");
	}

	@Test
	public void muteCancelsChatExceptBypassUntilUnmuted() throws Exception {
		assertTrue(out.toString().startsWith("[ChatManage] Version 1.0.0"));
		// bob is cancelled while muted, but vip holds the bypass permission.
		assertEquals("[to alice] [ChatManage] Muted the chat\n[Server] The chat has been muted by alice\n<vip> hi\n", run("alice: /mutechat", "bob: hi", "vip: hi"));
		assertTrue(run("alice: /mutechat", "bob: hi").endsWith("<bob> hi\n"));
	}

	@Test
	public void swearingDeletesTheMessageAndNotifiesStaff() throws Exception {
		assertEquals("user swore\n[to bob] PLEASE DO NOT SWEAR!\n[to alice] [Server] player bob tried to swear and message was deleted\n", run("bob: BullSHITting"));
	}

	@Test
	public void versionAndReloadRereadTheFileAndKeepTheMute() throws Exception {
		run("alice: /mutechat");
		Files.writeString(config, "Chat-Prefix: '[Edited] '\n");
		// The new prefix proves reload reread the file, and the unmute proves the mute survived
		// it.
		assertEquals("[to alice] [ChatManage] Running version 1.0.0\n[to alice] [ChatManage] Plugin reloaded successfully\n[to alice] [ChatManage] Unmuted the chat\n[Edited] The chat has been unmuted by alice\n",
				run("alice: /chatmanage", "alice: /chatmanage reload", "alice: /mutechat"));
	}

	@Test
	public void configKeepsFileKeysAnswersRefusalsAndIsSavedOnDisable() throws Exception {
		Files.writeString(config, "No-Permission-Message: Nope\n");
		// A fresh plugin reads the file just written, and bob has no permissions.
		server = new Server("bob");
		assertEquals("[to bob] Nope\n".repeat(3), run("bob: /mutechat", "bob: /chatmanage", "bob: /chatmanage reload"));
		// Already saved before shutdown, keeping the file's key first and appending the missing
		// default.
		assertEquals("No-Permission-Message: Nope\nChat-Prefix: '[Server] '\n", Files.readString(config));
		Files.delete(config);
		// Disable must recreate the deleted file.
		server.shutdown();
		assertTrue(Files.exists(config));
	}
}
