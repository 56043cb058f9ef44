/*
 * Command subclass named "list", stored under that lowercase key.
 */
package com.security;

public class ListCommand extends Command {
	public ListCommand() {
		super("list");
	}
}
