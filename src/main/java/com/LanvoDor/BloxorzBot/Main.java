/*
 * Builds the window and keeps it in g for dialogs and hiding.
 */
package com.LanvoDor.BloxorzBot;

public class Main
{

	public static Gui g;
	
	public static void main(String[] args)
	{
		g = new Gui();
	}
}
