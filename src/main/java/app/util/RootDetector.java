/*
 * Reports whether the device looks rooted by running three checks in order and returning true at
 * the first hit. The checks are whether Build.TAGS contains a decoded marker, whether any of ten
 * decoded file paths exists, and whether a decoded two-part command prints any output.
 * runCommandLines runs that command and collects its standard output lines.
 */
package app.util;

import android.os.Build;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;

import text.StringDecoder;

public class RootDetector
{
	public static boolean isDeviceRooted()
	{
		if (Build.TAGS != null && Build.TAGS.contains(StringDecoder.decode(new byte[]{}, ""))) {
			return true;
		}

		String[] paths = {
				StringDecoder.decode(new byte[]{}, ""),
				StringDecoder.decode(new byte[]{}, ""),
				StringDecoder.decode(new byte[]{}, ""),
				StringDecoder.decode(new byte[]{}, ""),
				StringDecoder.decode(new byte[]{}, ""),
				StringDecoder.decode(new byte[]{}, ""),
				StringDecoder.decode(new byte[]{}, ""),
				StringDecoder.decode(new byte[]{}, ""),
				StringDecoder.decode(new byte[]{}, ""),
				StringDecoder.decode(new byte[]{}, "")
		};

		try
		{
			for (String file : paths)
			{
				File f = new File(file);
				// An exception here, such as a SecurityException, ends the remaining path checks,
				// but detection still goes on to the command check.
				if (f.exists())
				{
					return true;
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		ArrayList<String> output = runCommandLines(new String[] {
				StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "")
		});
		// A null result means the command could not start. Any output line at all counts as
		// rooted, whatever its content.
		if (output != null && output.size() > 0)
		{
			return true;
		}

		return false;
	}

	private static ArrayList<String> runCommandLines(String[] commands)
	{
		ArrayList<String> cmdLines = new ArrayList<String>();
		Process process = null;
		try {
            // The array form passes its arguments without shell parsing.
            process = Runtime.getRuntime().exec(commands);
		} catch (Exception e) {
			return null;
		}

		BufferedReader reader = new BufferedReader(new InputStreamReader(
				process.getInputStream()));

		try {
			String line;
			// Only standard output is read and standard error is ignored. readLine blocks until
			// the process closes its output.
			while ((line = reader.readLine()) != null) {
				cmdLines.add(line);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Kills the process once reading ends or fails; the lines gathered so far are still
			// returned.
			process.destroy();
		}

		return cmdLines;
	}
}
