/*
 * Command registered under the name "amm"; its static block fetches a logger without keeping it.
 */
package com.security;

import org.apache.logging.log4j.LogManager;

public class MappingManagerCommand extends Command {
	static {
		LogManager.getLogger(MappingManagerCommand.class);
	}

	public MappingManagerCommand() {
		super("amm");
	}
}
