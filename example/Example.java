/*
 * Loads rules from the path in the first argument, shares a list as global "result", adds 500 and
 * a two-number list as facts, executes, then prints what the rules collected.
 */
import YC.Frame.Expert.Excuter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Example {

	public static void main(String[] args) throws Exception {
		Excuter excuter = new Excuter(args[0]);
		List<String> result = new ArrayList<String>();
		Map<String, Object> globals = new HashMap<String, Object>();
		globals.put("result", result);
		excuter.setGlobal(globals);
		excuter.AddParam(500);
		excuter.AddParam(Arrays.asList(50, 300));
		excuter.Excute();
		System.out.println(result);
	}
}
