/*
 * Command subclass that only sets its name to "ant", its registry key.
 */
package com.security;

public class AntCommand extends  Command {
	public AntCommand() {
		super("ant");
	}
}
