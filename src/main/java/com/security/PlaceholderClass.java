/*
 * Declares an empty public class with no members or behavior.
 */
package com.security;

public class PlaceholderClass {
	
}
