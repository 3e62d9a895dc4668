/*
 * JUnit tests of Excuter loading rule text from a file path or a stream and firing it over facts
 * added with AddParam. Each test shares one result list as the global "result" through run, then
 * checks what the rules collected and what Excute and Clear leave behind.
 */
package YC.Frame.Expert;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.*;

import org.junit.Test;

public class ExcuterTest {

	/**
	 * Adds each Integer fact above 100 to result, so 500 and 300 match and 50 does not.
	 */
	static final String RULES = "import java.util.List\nglobal List result\n"
			+ "rule big when $n : Integer(intValue > 100) then result.add($n); end";

	List<Object> result = new ArrayList<Object>();
	Map<String, Object> globals = new HashMap<String, Object>();

	Excuter fromStream() throws Exception {
		return new Excuter(new ByteArrayInputStream(RULES.getBytes()));
	}

	/**
	 * Returns a set so assertions ignore firing order.
	 */
	Set<Object> run(Excuter excuter) {
		globals.put("result", result);
		excuter.setGlobal(globals);
		excuter.Excute();
		return new HashSet<Object>(result);
	}

	@Test
	public void loadsRulesFromFilePath() throws Exception {
		Path file = Files.createTempFile("rules", ".drl");
		Files.write(file, RULES.getBytes());
		Excuter excuter = new Excuter(file.toString());
		excuter.AddParam(500);
		// Only 300 of this list is expected, so its elements reach the rules as separate facts.
		excuter.AddParam(Arrays.asList(50, 300));
		assertEquals(new HashSet<Object>(Arrays.asList(500, 300)), run(excuter));
		try {
			new Excuter("none.drl");
			fail();
		} catch (Exception e) {
			assertEquals("file:none.drl not fond.", e.getMessage());
		}
	}

	@Test
	public void loadsRulesFromStream() throws Exception {
		Excuter excuter = fromStream();
		excuter.AddParam(500);
		assertEquals(Collections.singleton(500), run(excuter));
		try {
			new Excuter(new ByteArrayInputStream("rule x when Integer( then end".getBytes()));
			fail();
		} catch (Exception e) {
		}
	}

	@Test
	public void excuteEmptiesFactsAndGlobals() throws Exception {
		Excuter excuter = fromStream();
		excuter.AddParam(500);
		run(excuter);
		// Excute empties the caller's map, and the empty second run shows no facts were kept.
		assertTrue(globals.isEmpty());
		result.clear();
		assertTrue(run(excuter).isEmpty());
	}

	@Test
	public void clearDropsPendingFactsAndGlobals() throws Exception {
		Excuter excuter = fromStream();
		excuter.setGlobal(globals);
		globals.put("result", result);
		excuter.AddParam(500);
		// Clear empties the map even for entries added after setGlobal, and drops 500.
		excuter.Clear();
		assertTrue(globals.isEmpty());
		excuter.AddParam(300);
		assertEquals(Collections.singleton(300), run(excuter));
	}
}
