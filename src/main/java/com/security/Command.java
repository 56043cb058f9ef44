/*
 * Abstract base for named commands: each constructor builds an Options and a BasicParser without
 * keeping them, so only the name is stored.
 */
package com.security;

import org.apache.commons.cli.BasicParser;
import org.apache.commons.cli.Options;

public abstract class Command {
	
	String name = "";
	
	protected Command() {
		new Options();
		new BasicParser();
	}
	
	protected Command(String name) {
		new Options();
		new BasicParser();
		this.name = name;
	}
}
