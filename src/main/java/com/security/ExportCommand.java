/*
 * Command named "export"; its static block fetches a logger without keeping it.
 */
package com.security;

import org.apache.logging.log4j.LogManager;

public class ExportCommand extends Command {
	static {
		LogManager.getLogger(ExportCommand.class);
	}
	public ExportCommand() {
		super("export");
	}
}
