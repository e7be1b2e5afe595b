/*
 * Builds the bot's single window: a menu bar, a level number field with +/- buttons, a Start
 * button, an auto-advance checkbox, and labels for the level's passcode and move count. Every
 * widget is a public static field, so Listening can read and change them by class name. Listening
 * is registered as the listener on each widget and also installed as the content pane. Widgets are
 * placed at absolute pixel positions, each worked out from a neighbour placed before it. The
 * labels are filled from the same file lookups that Listening repeats whenever the level changes.
 */
package com.LanvoDor.BloxorzBot;

import java.awt.Color;
import java.awt.Image;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.Objects;

import javax.imageio.ImageIO;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JTextField;

public class Gui extends JFrame
{

	/**
	 * Used as the frame title and, together with version, in the info dialog.
	 */
	public static String name = "Bloxorz Bot";
	public static String version = "v1.0";

	/**
	 * Frame size in pixels; Listening stretches the background image to these same values, so the
	 * two change together.
	 */
	public static int width = 300;
	public static int height = 200;

	public static JButton start;
	public static JButton plus;
	public static JButton minus;
	public static JTextField level;
	public static JLabel leveltext;
	public static JLabel checktext;
	public static JLabel passcode;
	public static JLabel moves;
	public static JCheckBox check;
	public static JMenuBar bar;
	public static JMenu datei;
	public static JMenu hilfe;
	public static JMenuItem exit;
	public static JMenuItem info;
	public static JMenuItem website;

	/**
	 * One instance is the listener for every widget and the painted content pane, so its state
	 * (auto flag, counters) is shared by all events.
	 */
	public static Listening l = new Listening();

	public Gui()
	{

		bar = new JMenuBar();
		setJMenuBar(bar);

		datei = new JMenu("Datei");
		// Each mnemonic takes the first letter of its text, so renaming an item also changes its
		// shortcut.
		datei.setMnemonic(datei.getText().charAt(0));
		bar.add(datei);
		hilfe = new JMenu("Hilfe");
		hilfe.setMnemonic(hilfe.getText().charAt(0));

		exit = new JMenuItem("Schlie\u00dfen");
		exit.setMnemonic(exit.getText().charAt(0));
		exit.addActionListener(l);

		info = new JMenuItem("Info");
		info.setMnemonic(info.getText().charAt(0));
		info.addActionListener(l);
		
        website = new JMenuItem("Bloxorz Website");
        website.setMnemonic(website.getText().charAt(0));
		website.addActionListener(l);

		datei.add(website);
		datei.add(exit);
		hilfe.add(info);

		bar.add(datei);
		bar.add(hilfe);

		setTitle(name);
		setSize(width, height);
		setLocationRelativeTo(null);
		setLayout(null);
		setDefaultCloseOperation(EXIT_ON_CLOSE);
		setResizable(false);
		setVisible(true);
		// Later add() calls go to this pane, which has no layout manager, so the sizes and
		// locations set below are kept exactly as given.
		setContentPane(l);

		try
		{
			Image img = ImageIO.read(new File("res/icon.png"));
			setIconImage(img);
		}
		catch (Exception e)
		{
			new ErrorDialog("Das Programm Icon konnte nicht geladen werden!");
		}

		start = new JButton("Start");
		start.setSize(150, 45);
		// Centred horizontally: 300 / 2 - 150 / 2 = 75.
		start.setLocation(width / 2 - start.getWidth() / 2, 90);
		start.setBackground(Color.white);
		start.addActionListener(l);
		start.setMnemonic('S');

		check = new JCheckBox();
		check.setSize(22, 22);
		// Sits directly right of Start (x 225), 2 pixels lower.
		check.setLocation(start.getX() + start.getWidth(), start.getY() + 2);
		check.setOpaque(false);
		check.addActionListener(l);
		check.setSelected(true); // standardmäßig angeschalten
		check.setToolTipText("Automatisch nach jedem Level das n\u00e4chste ausw\u00e4hlen.");
		check.setMnemonic('A');

		checktext = new JLabel("Automatisch");
		checktext.setSize(100, 15);
		checktext.setLocation(check.getX() + 1,
				check.getY() + check.getHeight() - 2);
		checktext.setForeground(Color.black);
		checktext.setFont(getFont().deriveFont(12f));

		level = new JTextField("1");
		level.setSize(start.getWidth(), 45);
		level.setLocation(start.getX(), 30);
		level.setBackground(Color.white);
		level.setHorizontalAlignment(JLabel.CENTER);
		level.setFont(getFont().deriveFont(25f));
		level.addKeyListener(l);
		level.addCaretListener(l);
		// With no transfer handler nothing can be pasted in, so only typed keys, filtered by
		// Listening.keyTyped, change the field.
		level.setTransferHandler(null);

		// Looks up level 1, the field's initial text.
		passcode = new JLabel("Passcode: "
				+ new Configuration("passcodes.txt").get(level.getText()));
		passcode.setSize(level.getWidth() - 40, 30);
		passcode.setLocation(level.getX() + 20, -5);
		passcode.setForeground(Color.black);

		// Counts moves without '_' pauses and '#' markers, since those send no key; a level
		// missing from levels.txt shows 0.
		moves = new JLabel("Bewegungen: "
				+ Objects.toString(new Configuration("levels.txt").get(level.getText()), "")
						.replace("_", "").replace("#", "").length());
		moves.setSize(passcode.getWidth(), passcode.getHeight());
		moves.setLocation(passcode.getX(),
				level.getY() - moves.getHeight() + 8);
		moves.setForeground(Color.black);

		leveltext = new JLabel("Level:");
		leveltext.setSize(50, level.getHeight());
		leveltext.setLocation(20, level.getY());
		leveltext.setForeground(Color.black);
		leveltext.setFont(getFont().deriveFont(18f));

		plus = new JButton("+");
		// Plus and minus each take half the field's height (45 / 2 = 22), stacked at y 30 and y 52
		// just right of the field.
		plus.setSize(25, level.getHeight() / 2);
		plus.setLocation(level.getX() + level.getWidth(), level.getY());
		plus.setBackground(Color.white);
		plus.setFont(getFont().deriveFont(5f));
		plus.addActionListener(l);
		plus.setMnemonic(KeyEvent.VK_PLUS);

		minus = new JButton("-");
		minus.setSize(25, level.getHeight() / 2);
		minus.setLocation(level.getX() + level.getWidth(),
				level.getY() + minus.getHeight());
		minus.setBackground(Color.white);
		minus.setFont(getFont().deriveFont(5f));
		minus.addActionListener(l);
		minus.setMnemonic('-');

		add(start);
		add(level);
		add(leveltext);
		add(plus);
		add(minus);
		add(check);
		add(checktext);
		add(passcode);
		add(moves);
		
		// Components added after setVisible are repainted here so they show up.
		repaint();

	}

}
