/*
 * Holds a name, a level starting at 1 and a string map in which null stands for no values.
 */
package app.prefs;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

public class NamedConfig {
	protected final String name;
	protected Map<String, String> values;
	protected int level;

	public NamedConfig(String name) {
		this.name = name;
		this.values = null;
		this.level = 1;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	/**
	 * Drops null-valued entries from the given map itself, collecting keys first so removal does
	 * not disturb the iteration. An empty result is stored as null.
	 */
	public void setValues(Map<String, String> values) {
		Collection<String> removingKeys = new ArrayList<String>();
		for (Map.Entry<String, String> entry : values.entrySet()) {
			String key = entry.getKey();
			String value = entry.getValue();
			if (value == null) {
				removingKeys.add(key);
			}
		}
		for (String key : removingKeys) {
			values.remove(key);
		}
		if (values.isEmpty()) {
			this.values = null;
		} else {
			this.values = values;
		}
	}
}
