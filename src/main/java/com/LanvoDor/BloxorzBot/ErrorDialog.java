/*
 * Shows the given message in a modal warning dialog over the main window.
 */
package com.LanvoDor.BloxorzBot;

import javax.swing.JOptionPane;

public class ErrorDialog
{

	public ErrorDialog(String message)
	{
		JOptionPane.showMessageDialog(Main.g, message,
				"Fehler!", JOptionPane.WARNING_MESSAGE);
	}
	
}
