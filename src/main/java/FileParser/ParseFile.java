/*
 * Turns a conf file into a flat map for the named sections, reading it one line at a time while
 * remembering the last section header seen.
 */
package FileParser;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Reads an INI-style conf file: a [section] line opens a section, and each key=value line below
 * it belongs to that section. Blank lines and lines starting with # or ; are skipped.
 */
public class ParseFile
{
	/**
	 * Returns the entries of the named sections only, keyed section.key. A line is split at its
	 * first "=", and key and value are trimmed. A file that cannot be read is printed and gives
	 * what was read before.
	 */
	public static HashMap<String,String> GetVal(String fileName,String[] sections)
	{
		HashMap<String,String> HM = new HashMap<String,String>();
		List<String> wanted = Arrays.asList(sections);
		// Stays null until the first header, so key lines above any header are dropped unless
		// sections itself holds null.
		String section = null;
		try (BufferedReader reader = new BufferedReader(new FileReader(fileName)))
		{
			String line;
			while((line = reader.readLine()) != null)
			{
				line = line.trim();
				int eq = line.indexOf('=');
				if(line.isEmpty() || line.startsWith("#") || line.startsWith(";"))
				{
					continue;
				}
				// The header test runs before the key test, so "[a=b]" opens a section rather than
				// giving a key.
				if(line.startsWith("[") && line.endsWith("]"))
				{
					section = line.substring(1,line.length()-1).trim();
				}
				else if(eq >= 0 && wanted.contains(section))
				{
					// A repeated key in one section overwrites the earlier value, and lines
					// without "=" are ignored.
					HM.put(section+"."+line.substring(0,eq).trim(),line.substring(eq+1).trim());
				}
			}
		}
		catch(IOException e)
		{
			// A missing file lands here too, so the caller gets an empty map rather than an
			// exception.
			e.printStackTrace();
		}
		return HM;
	}
}
