/*
 * Command named "create map", a two-word key with a space.
 */
package com.security;

public class CreateMapCommand extends Command {
	public CreateMapCommand() {
		super("create map");
	}
}
