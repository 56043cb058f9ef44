/*
 * Class whose constructor builds a HashMap without keeping it, so it holds no state.
 */
package com.security;

import java.util.HashMap;

public class CommandContext {

	public CommandContext() {
		new HashMap<String,Object>();
	}
}
