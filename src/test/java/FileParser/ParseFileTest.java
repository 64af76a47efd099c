/*
 * Checks GetVal against a temporary file covering comments, blank lines, padding, a value
 * containing "=", and an unnamed section, and checks that a missing file gives an empty map.
 */
package FileParser;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ParseFileTest
{
	@Test
	void readsOnlyTheNamedSections(@TempDir Path dir) throws Exception
	{
		Path conf = dir.resolve("test.conf");
		// Section b sits between a and c and must be left out.
		Files.writeString(conf, "# comment\n; comment\n\n[a]\n x = 1 \nurl=jdbc:x://h:1/db?y=z\n[b]\nb=2\n[c]\nc=3\n");
		HashMap<String,String> HM = ParseFile.GetVal(conf.toString(), new String[] {"a", "c"});
		assertEquals(Map.of("a.x", "1", "a.url", "jdbc:x://h:1/db?y=z", "c.c", "3"), HM);
	}

	@Test
	void missingFileGivesEmptyMap(@TempDir Path dir)
	{
		assertTrue(ParseFile.GetVal(dir.resolve("none.conf").toString(), new String[] {"a"}).isEmpty());
	}
}
