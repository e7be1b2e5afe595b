/*
 * Looks up values by key in a key=value file under res/, rereading the file on each call.
 */
package com.LanvoDor.BloxorzBot;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

public class Configuration
{

	private File file;

	public Configuration(String filename)
	{
		file = new File("res/" + filename);
	}
	
	public String get(String name)
	{
		try
		{
			BufferedReader br = new BufferedReader(new FileReader(file));
			
			String line = null;
			
			while ((line = br.readLine()) != null)
			{
				// The key is the text before the first '=' and the value is everything after it,
				// so for name "3" the line "3=RRDS" returns "RRDS".
				if(line.split("=")[0].equals(name))
				{
					br.close();
					return line.substring(name.length() + 1);
				}
			}
			
			br.close();
		}
		catch (Exception e)
		{
			new ErrorDialog("Die Level Datei konnte nicht geladen werden!");
		}
		// Null means the key was not found or the read failed.
		return null;
	}

	public File getFile() 
	{
		return file;
	}

}
