/*
 * Command subclass named "run", stored under that lowercase key.
 */
package com.security;

public class RunCommand extends Command {
	public RunCommand() {
		super("run");
	}
}
