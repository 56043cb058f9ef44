/*
 * Command subclass named "trace", stored under that lowercase key.
 */
package com.security;

public class TraceCommand extends Command {
	public TraceCommand() {
		super("trace");
	}
}
