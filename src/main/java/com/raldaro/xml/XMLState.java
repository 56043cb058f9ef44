/*
 * Records which digester paths already have rules registered; a path never set, or set to false,
 * reads as not yet registered.
 */
package com.raldaro.xml;

import java.util.HashMap;
import java.util.Map;

public class XMLState {

	private final Map<String, Boolean> PREFIX_LOOP_STATE_MAP = new HashMap<>();

	public void setPrefixLoopState(String prefix, boolean val) {
		this.PREFIX_LOOP_STATE_MAP.put(prefix, val);
	}

	public boolean getPrefixLoopState(String prefix) {
		Boolean b;
		if ((b = this.PREFIX_LOOP_STATE_MAP.get(prefix)) != null && b == true) {
			return true;
		}
		return false;
	}

}
