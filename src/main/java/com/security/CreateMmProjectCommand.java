/*
 * Command named "create mmproject", a two-word key with a space.
 */
package com.security;

public class CreateMmProjectCommand extends Command {
	public CreateMmProjectCommand() {
		super("create mmproject");
	}
}
