// Stand-in for the browser game that the bot plays: the game can't be had here and is not
// rebuilt. Started with `java stubs/GameStandIn.java`, it opens a window covering the screen and
// prints, one a line, each mouse click it receives with its screen position and each key it
// receives by name (Up, Down, Left, Right, Space). It plays no level and checks nothing.

import java.awt.Toolkit;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

public class GameStandIn
{

	public static void main(String[] args)
	{
		SwingUtilities.invokeLater(() -> {
			JFrame frame = new JFrame("Spiel (Stand-in)");
			frame.setSize(Toolkit.getDefaultToolkit().getScreenSize());
			frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
			frame.addMouseListener(new MouseAdapter()
			{
				public void mousePressed(MouseEvent e)
				{
					System.out.println("Click " + e.getXOnScreen() + "," + e.getYOnScreen());
				}
			});
			frame.addKeyListener(new KeyAdapter()
			{
				public void keyPressed(KeyEvent e)
				{
					System.out.println(KeyEvent.getKeyText(e.getKeyCode()));
				}
			});
			frame.setVisible(true);
		});
	}

}
