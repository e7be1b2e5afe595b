/*
 * Handles every event from the window: the menu items, the level field and its buttons, the
 * checkbox and Start. Start hides the window and clicks into the screen to focus the game. It then
 * replays the level's step string from levels.txt as arrow and space key presses through Robot.
 * Afterwards it shows the window again and, if the checkbox is on, moves to the next level through
 * the plus button. Level changes, whether typed or made with the buttons, fire caret and action
 * events that refresh the passcode and move labels. It also paints the background image as the
 * frame's content pane.
 */
package com.LanvoDor.BloxorzBot;

import java.awt.Desktop;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.util.Objects;

import javax.imageio.ImageIO;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

@SuppressWarnings("serial")
public class Listening extends JComponent implements ActionListener, KeyListener, CaretListener {

	/**
	 * Mirrors the checkbox and starts true to match it being preselected.
	 */
	boolean automatisch = true;
	/**
	 * Index of the step being played, used only in '#' log lines and reset to 0 after each run.
	 */
	int currentKey = 0;
	/**
	 * Counts '#' markers across all runs, for the log only.
	 */
	int mark;

	/**
	 * Rereads both files for the level in the field. The move count ignores '_' and '#', so
	 * "RR_D#" shows 3, and a level missing from the file shows 0.
	 */
	public void updateValues() {
		Configuration config = new Configuration("levels.txt");
		String steps = config.get(Gui.level.getText());
		String length = "0";
		if (steps != null) {
			steps = steps.replace("_", "");
			steps = steps.replace("#", "");
			length = Integer.toString(steps.length());
		}
		Gui.passcode.setText("Passcode: "
				+ new Configuration("passcodes.txt").get(Gui.level.getText()));
		Gui.moves.setText("Bewegungen: " + length);
	}

	/**
	 * Loads the image from disk on every repaint and stretches it to the frame size, 300 by 200.
	 */
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		Image img = null;
		try {
			img = ImageIO.read(new File("res/background.png"));
			g.drawImage(img, 0, 0, Gui.width, Gui.height, null);
		} catch (IOException e) {
			new ErrorDialog("Das Hintergrundbild konnte nicht geladen werden!");
		}
	}

	/**
	 * Sends one step: D, U, L and R become the arrow keys and S becomes space, each held for 100
	 * ms. '#' logs a mark and nudges the mouse to 20 px right, then 20 px left, of where it was.
	 * '_' is a 500 ms pause. Failures are ignored.
	 */
	public void keyPress(char key) {
		try {
			Robot robot = new Robot();
			int keyCode = 0;

			if (key == 'D') {
				keyCode = KeyEvent.VK_DOWN;
			}
			if (key == 'U') {
				keyCode = KeyEvent.VK_UP;
			}
			if (key == 'L') {
				keyCode = KeyEvent.VK_LEFT;
			}
			if (key == 'R') {
				keyCode = KeyEvent.VK_RIGHT;
			}
			if (key == 'S') {
				keyCode = KeyEvent.VK_SPACE;
			}
			if (key == '#') {
				System.out.println("Mark #" + mark + " at position "
						+ currentKey);
				mark++;
				Point p = MouseInfo.getPointerInfo().getLocation();
				robot.mouseMove(p.x + 20, p.y);
				Thread.sleep(500);
				robot.mouseMove(p.x - 20, p.y);
				return;
			}
			if (key == '_') {
				Thread.sleep(500);
				return;
			}
			robot.keyPress(keyCode);
			Thread.sleep(100);
			robot.keyRelease(keyCode);
		} catch (Exception ex) {

		}
	}

	/**
	 * Blendet das Bot Fenster ein und aus.
	 */
	public void switchFenster() {
		Main.g.setVisible(!Main.g.isVisible());
	}

	/**
	 * Wraps a URL in an HTML link whose visible text is the URL itself, for the info dialog.
	 */
	public String getWebsite(String url) {
		return "<a href=\"" + url + "\">" + url + "</a>";
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Runs for every event before the source is checked, so the labels follow the current
		// field text.
		updateValues();
		if (e.getSource() == Gui.website) {
			try {
				Desktop.getDesktop().browse(
						new URI("http://www.miniclip.com/games/bloxorz/de"));
			} catch (Exception e1) {

			}
		}
		if (e.getSource() == Gui.exit) {
			System.exit(0);
		}
		if (e.getSource() == Gui.info) {
			try {
				String hp = "http://autor.example";
	            String yt = "http://video.example/autor";
	            String email = "autor@mail.example";
	            String text = Gui.name
	                    + " "
	                    + Gui.version
	                    + " programmiert von Autor.<br><br>"
	                    + "Website: "
	                    + getWebsite(hp)
	                    + ".<br>"
	                    + "YouTube: "
	                    + getWebsite(yt)
	                    + ".<br>"
	                    + "Email: "
	                    + "<font color=0000FF>" + email + "</font>" + ".";
	 
	            JLabel label = new JLabel();
	            Font font = label.getFont();
	            StringBuffer style = new StringBuffer("font-family:"
	                    + font.getFamily() + ";");
	            style.append("font-weight:" + (font.isBold() ? "bold" : "normal")
	                    + ";");
	            style.append("font-size:" + font.getSize() + "pt;");
	            JEditorPane ep = new JEditorPane("text/html",
	                    "<html><body style=\"" + style + "\">" + text
	                    + "</body></html>");
	            // Opens an activated link in the system browser.
	            ep.addHyperlinkListener(new HyperlinkListener() {
	                @Override
	                public void hyperlinkUpdate(HyperlinkEvent e) {
	                    if (e.getEventType().equals(HyperlinkEvent.EventType.ACTIVATED)) {
	                        try {
	                            Desktop.getDesktop().browse(e.getURL().toURI());
	                        } catch (Exception e1) {
	 
	                        }
	                    }
	                }
	            });
	            ep.setEditable(false);
	            // Copies a label's background so the pane blends into the dialog.
	            ep.setBackground(new JLabel().getBackground());
	 
	            JOptionPane.showMessageDialog(Main.g, ep, "Info",
	                    JOptionPane.INFORMATION_MESSAGE);
			} catch (Exception e1) {

			}
		}
		if (e.getSource() == Gui.start) {
			try {
				Robot robot = new Robot();
				Toolkit toolkit = Toolkit.getDefaultToolkit();
				Configuration config = new Configuration("levels.txt");

				// Hides the window so it neither covers the game nor catches the click and the
				// keys.
				switchFenster();

				// Clicks at one third of the screen width and half its height to focus the game
				// before any key is sent.
				robot.mouseMove((int) toolkit.getScreenSize().getWidth() / 3,
						(int) toolkit.getScreenSize().getHeight() / 2);
				Thread.sleep(100);
				robot.mousePress(InputEvent.BUTTON1_MASK);
				Thread.sleep(250);
				robot.mouseRelease(InputEvent.BUTTON1_MASK);

				Thread.sleep(250);

				// A level missing from levels.txt plays no moves, as it shows 0.
				String steps = Objects.toString(config.get(Gui.level.getText()), "");
				// split("") yields one string per character; an empty step string yields a single
				// empty string, which the check skips. Each step is followed by 175 ms, and this
				// listener returns only after the whole run.
				for (String key : steps.split("")) {
					if (!key.isEmpty()) {
						keyPress(key.charAt(0));
					}
					currentKey++;
					Thread.sleep(175);
				}
				switchFenster();
				if (automatisch) {
					// doClick re-enters actionPerformed with plus as the source, so the next level
					// is selected and the labels are refreshed.
					Gui.plus.doClick();
				}
				currentKey = 0;

			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		if (e.getSource() == Gui.check) {
			automatisch = Gui.check.isSelected();
		}
		// An empty field becomes 1. Otherwise the number moves by one and is kept only within 1 to
		// 33, so minus on 1 (giving 0) and plus on 33 (giving 34) leave the field unchanged.
		if (e.getSource() == Gui.plus || e.getSource() == Gui.minus) {
			if (Gui.level.getText().isEmpty()) {
				Gui.level.setText("1");
			} else {

				int zahl = Integer.parseInt(Gui.level.getText());

				if (e.getSource() == Gui.plus) {
					zahl++;
				} else {
					zahl--;
				}

				if (zahl == 0 || zahl > 33)
					;
				else
					Gui.level.setText(Integer.toString(zahl));
			}
		}
	}

	@Override
	public void keyPressed(KeyEvent e) {

	}

	@Override
	public void keyReleased(KeyEvent e) {

	}

	/**
	 * Blocks a keystroke by replacing its char with 0 when it is a non-digit, when the resulting
	 * text would start with 0, or when the number would exceed 33. Into an empty field any nonzero
	 * digit passes.
	 */
	public void keyTyped(KeyEvent e) {
		if (e.getSource() == Gui.level) {
			Character c = e.getKeyChar();
			// The text as it reads once the digit replaces the selection at the caret.
			String text = new StringBuilder(Gui.level.getText()).replace(
					Gui.level.getSelectionStart(), Gui.level.getSelectionEnd(),
					c.toString()).toString();
			if (!Character.isDigit(c)) {
				e.setKeyChar((char) 0);
				return;
			} else if (text.startsWith("0")) {
				e.setKeyChar((char) 0);
				return;
			} else if(Gui.level.getText().isEmpty())
			{
				return;
			}
			else {
				// Validates the resulting text: "3" with '4' typed after it gives 34 and is
				// rejected, before it 43, while '3' gives 33.
				int zahl = Integer.parseInt(text);
				if (zahl > 33) {
					e.setKeyChar((char) 0);
				}
			}
		}
	}

	/**
	 * Fires on every text or caret change in the field. Start stays disabled while the field is
	 * empty or holds only zeros, such as "0".
	 */
	public void caretUpdate(CaretEvent e) {
		if (e.getSource() == Gui.level) {
			updateValues();
			if (Gui.level.getText().isEmpty()
					|| Gui.level.getText().replace("0", "").isEmpty()) {
				Gui.start.setEnabled(false);
			} else {
				Gui.start.setEnabled(true);
			}
		}
	}

}
