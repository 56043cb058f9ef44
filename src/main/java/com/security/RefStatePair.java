/*
 * Mutable holder of three flags and two AssociatedUuid references, initially false and null.
 */
package com.security;

public class RefStatePair
{
	public boolean			checked	= false;
	public boolean			valid	= false;
	public boolean			complete = false;
	public AssociatedUuid	first	= null;
	public AssociatedUuid	second	= null;
}
