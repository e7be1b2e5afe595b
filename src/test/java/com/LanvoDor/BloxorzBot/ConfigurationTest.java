/*
 * Checks Configuration's key=value lookup on a file written under target, and that a missing file
 * raises the German error dialog before get returns null.
 */
package com.LanvoDor.BloxorzBot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class ConfigurationTest
{

	@Test
	public void firstMatchWinsValueMayHoldEqualsUnknownIsNull() throws Exception
	{
		Files.write(new File("target/config-test.txt").toPath(),
				Arrays.asList("10=x", "1=first", "1=second", "2=a=b"));
		Configuration config = new Configuration("../target/config-test.txt");
		// Key 1 appears twice and the first value is expected, while the "10=x" line must not
		// answer for key 1, so keys are compared whole rather than by prefix.
		assertEquals("first", config.get("1"));
		// The line "2=a=b" gives "a=b", so only the first '=' separates key from value.
		assertEquals("a=b", config.get("2"));
		assertNull(config.get("3"));
	}

	@Test
	public void missingFileWarnsAndGivesNull() throws Exception
	{
		// get runs on its own thread so this thread stays free to find and close the dialog; the
		// result is read only after the dialog is disposed, with a 5 second limit.
		FutureTask<String> get = new FutureTask<String>(
				() -> new Configuration("missing.txt").get("1"));
		new Thread(get).start();
		JDialog dialog = GuiTest.awaitDialog("Fehler!");
		assertEquals("Die Level Datei konnte nicht geladen werden!",
				GuiTest.find(dialog, JOptionPane.class).getMessage());
		SwingUtilities.invokeAndWait(dialog::dispose);
		assertNull(get.get(5, TimeUnit.SECONDS));
	}

}
