/*
 * Command named "cd"; its static block fetches a logger without keeping it.
 */
package com.security;

import org.apache.logging.log4j.LogManager;

public class CdCommand extends Command {
	static {
		LogManager.getLogger(CdCommand.class);
	}
	public CdCommand() {
		super("cd");
	}
}
