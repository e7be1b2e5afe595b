/*
 * Runs the bot's window in this JVM and the GameStandIn program as a child process, then drives
 * the level field and buttons and checks what reaches the game window. A daemon thread copies
 * every line the child prints into the shared received queue, and clickStandIn and next take lines
 * from it. Each test must consume exactly the lines it causes, or next's extra-input check fails.
 * All tests share the one static Gui, so each test first sets the level it needs, and Swing state
 * is changed only through onEdt.
 */
package com.LanvoDor.BloxorzBot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Drives the window that Main.main builds (once, since Gui keeps its controls static) under an
 * X display with a window manager; stubs/GameStandIn.java receives the bot's click and keys.
 */
public class GuiTest
{

	/**
	 * The robot clicks a third of the way across and halfway down the screen. On a 1920x1080
	 * screen, click is "Click 640,540", the exact line GameStandIn prints for a press there; the
	 * bot's own game clicks are expected at the same point.
	 */
	static final int clickX = Toolkit.getDefaultToolkit().getScreenSize().width / 3;
	static final int clickY = Toolkit.getDefaultToolkit().getScreenSize().height / 2;
	static final String click = "Click " + clickX + "," + clickY;

	static Process standIn;
	static List<String> opened;
	/**
	 * Unbounded and shared by the reader thread and the test thread, so lines are never dropped
	 * while no one polls.
	 */
	static BlockingQueue<String> received = new LinkedBlockingQueue<String>();

	@BeforeClass
	public static void startBotAndStandIn() throws Exception
	{
		// Main.main runs once for the whole class, and opened records the texts right after
		// startup, before any test changes the shared fields.
		Main.main(new String[0]);
		opened = Arrays.asList(Main.g.getTitle(), Gui.level.getText(), Gui.passcode.getText(),
				Gui.moves.getText());
		// Launches the single-file source with this JDK's java. stderr is merged into stdout, so
		// errors also land in received.
		standIn = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
				"stubs/GameStandIn.java").redirectErrorStream(true).start();
		final BufferedReader out = new BufferedReader(
				new InputStreamReader(standIn.getInputStream()));
		Thread reader = new Thread(() -> {
			try
			{
				for (String line; (line = out.readLine()) != null;)
					received.add(line);
			}
			catch (Exception e)
			{
			}
		});
		// Daemon, so the reader blocked in readLine does not keep the JVM alive after the tests
		// end.
		reader.setDaemon(true);
		reader.start();
		// The stand-in is up once it reports a click at the bot's point; late lines are dropped.
		for (int i = 0; i < 60 && !click.equals(clickStandIn()); i++);
		while (received.poll(500, TimeUnit.MILLISECONDS) != null);
	}

	@AfterClass
	public static void stopStandIn()
	{
		standIn.destroy();
	}

	static String clickStandIn() throws Exception
	{
		Robot robot = new Robot();
		robot.mouseMove(clickX, clickY);
		robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
		robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
		// Gives null if no line comes within one second, for example while the child's window is
		// not yet showing. The 60 tries at setup therefore allow about a minute.
		return received.poll(1, TimeUnit.SECONDS);
	}

	static List<String> next(int count) throws Exception
	{
		List<String> lines = new ArrayList<String>();
		// A line that never arrives adds null after 10 seconds instead of failing here, and the
		// caller's list comparison then shows the gap. Any further line within half a second fails
		// the test.
		for (int i = 0; i < count; i++)
			lines.add(received.poll(10, TimeUnit.SECONDS));
		assertNull("unexpected extra input", received.poll(500, TimeUnit.MILLISECONDS));
		return lines;
	}

	static void onEdt(Runnable r) throws Exception
	{
		SwingUtilities.invokeAndWait(r);
	}

	static void type(String chars) throws Exception
	{
		// Sends one KEY_TYPED event per character straight to the field on the EDT, so the field's
		// filtering sees each character separately, with no real keyboard involved.
		for (char c : chars.toCharArray())
			onEdt(() -> Gui.level.dispatchEvent(new KeyEvent(Gui.level, KeyEvent.KEY_TYPED,
					System.currentTimeMillis(), 0, KeyEvent.VK_UNDEFINED, c)));
	}

	static JDialog awaitDialog(String title) throws Exception
	{
		// Up to 100 checks, 100 ms apart (about 10 seconds), for a showing JDialog with exactly
		// this title.
		for (int i = 0; i < 100; i++, Thread.sleep(100))
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing() && title.equals(((JDialog) w).getTitle()))
					return (JDialog) w;
		throw new AssertionError("no dialog " + title);
	}

	static <T> T find(Container c, Class<T> type)
	{
		for (Component child : c.getComponents())
		{
			// Depth-first search that returns the first match in component order, or null when
			// nothing matches.
			T found = type.isInstance(child) ? type.cast(child)
					: child instanceof Container ? find((Container) child, type) : null;
			if (found != null)
				return found;
		}
		return null;
	}

	@Test
	public void opensOnLevelOne() throws Exception
	{
		assertEquals(Arrays.asList("Bloxorz Bot", "1", "Passcode: 780464", "Bewegungen: 7"),
				opened);
		assertTrue(Main.g.isVisible());
		// Opens without an error where levels.txt has no line for level 1.
		Path res = Files.createDirectories(Paths.get("target/nolevel1/res"));
		for (String name : new String[] { "passcodes.txt", "icon.png", "background.png" })
			Files.copy(Paths.get("res", name), res.resolve(name),
					StandardCopyOption.REPLACE_EXISTING);
		Files.write(res.resolve("levels.txt"), Arrays.asList("2="));
		Process bot = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
				new File("target/classes").getAbsolutePath(), Main.class.getName())
				.directory(res.getParent().toFile()).redirectErrorStream(true).start();
		// After five seconds, any buffered output, such as a stack trace arriving through the
		// merged stderr, counts as failure.
		Thread.sleep(5000);
		int printed = bot.getInputStream().available();
		bot.destroy();
		assertEquals(0, printed);
	}

	@Test
	public void typingAcceptsOnlyLevelsOneTo33() throws Exception
	{
		onEdt(() -> Gui.level.setText(""));
		assertFalse(Gui.start.isEnabled());
		// '0', 'x' and '-' are rejected one by one, so only "3" remains.
		type("0x-3");
		assertEquals("3", Gui.level.getText());
		assertEquals("Passcode: 918660", Gui.passcode.getText());
		assertTrue(Gui.start.isEnabled());
		// From "3", typing '4' would make 34 (above 33) and is dropped, then '3' gives "33".
		type("43");
		assertEquals("33", Gui.level.getText());
		assertEquals("Passcode: 614955", Gui.passcode.getText());
		assertEquals("Bewegungen: 0", Gui.moves.getText());
		onEdt(() -> {
			Gui.level.setText("1");
			Gui.level.setCaretPosition(0);
		});
		// With the caret before "1", '4' would make "41" and '0' would make "01", so both are
		// rejected.
		type("40");
		assertEquals("1", Gui.level.getText());
	}

	@Test
	public void plusAndMinusStayWithinOneTo33() throws Exception
	{
		// The second plus click at 33 and the second minus click at 1 must leave the field
		// unchanged. Minus on an empty field must give 1.
		onEdt(() -> Gui.level.setText("32"));
		onEdt(Gui.plus::doClick);
		onEdt(Gui.plus::doClick);
		assertEquals("33", Gui.level.getText());
		onEdt(() -> Gui.level.setText("2"));
		onEdt(Gui.minus::doClick);
		onEdt(Gui.minus::doClick);
		assertEquals("1", Gui.level.getText());
		assertEquals("Bewegungen: 7", Gui.moves.getText());
		onEdt(() -> Gui.level.setText(""));
		onEdt(Gui.minus::doClick);
		assertEquals("1", Gui.level.getText());
	}

	@Test
	public void startPlaysTheLevelIntoTheGame() throws Exception
	{
		AtomicBoolean hidden = new AtomicBoolean();
		Main.g.addComponentListener(new ComponentAdapter()
		{
			public void componentHidden(ComponentEvent e)
			{
				hidden.set(true);
			}
		});
		onEdt(() -> Gui.level.setText("1"));
		onEdt(Gui.start::doClick);
		// One click into the game, then level 1's seven moves. The window is expected to hide
		// during play and show again afterward.
		assertEquals(Arrays.asList(click, "Right", "Right", "Down", "Right", "Right", "Right",
				"Down"), next(8));
		// Runs an empty task so that component events queued earlier have been handled before
		// hidden is read.
		onEdt(() -> {});
		assertTrue(hidden.get());
		assertTrue(Main.g.isVisible());
		// Level 34 is out of range, yet start still clicks the game once, and no moves follow.
		onEdt(() -> Gui.level.setText("34"));
		onEdt(Gui.start::doClick);
		assertEquals(Arrays.asList(click), next(1));
		assertTrue(Main.g.isVisible());
	}

	@Test
	public void keyPressMapsStepLetters() throws Exception
	{
		// This click, consumed here, gives the game window focus for the keys sent next.
		assertEquals(click, clickStandIn());
		// Seven characters go in but only five key lines are expected, so '_' and '#' must send
		// nothing.
		for (char c : "UDLRS_#".toCharArray())
			Gui.l.keyPress(c);
		assertEquals(Arrays.asList("Up", "Down", "Left", "Right", "Space"), next(5));
	}

	@Test
	public void automatischSelectsTheNextLevel() throws Exception
	{
		// Start on level 2 moves the field on to 3. After check is clicked, start on 3 leaves it
		// at 3. The second check click returns check to its first state for later tests.
		onEdt(() -> Gui.level.setText("2"));
		onEdt(Gui.start::doClick);
		assertEquals("3", Gui.level.getText());
		onEdt(Gui.check::doClick);
		onEdt(Gui.start::doClick);
		onEdt(Gui.check::doClick);
		assertEquals("3", Gui.level.getText());
		assertEquals(Arrays.asList(click, click), next(2));
	}

	@Test
	public void infoShowsNameVersionAndLinks() throws Exception
	{
		// invokeLater rather than onEdt, so this thread can look for the dialog even if the click
		// does not return until the dialog closes.
		SwingUtilities.invokeLater(Gui.info::doClick);
		JDialog dialog = awaitDialog("Info");
		JEditorPane pane = find(dialog, JEditorPane.class);
		// The text is read before dispose, and asserted afterwards, so a failed assertion leaves
		// no dialog open.
		String text = pane.getDocument().getText(0, pane.getDocument().getLength());
		onEdt(dialog::dispose);
		assertTrue(text, text.contains("Bloxorz Bot v1.0"));
		assertTrue(text, text.contains("Website: http://autor.example."));
		assertTrue(text, text.contains("YouTube: http://video.example/autor."));
		assertTrue(text, text.contains("Email: autor@mail.example."));
	}

}
