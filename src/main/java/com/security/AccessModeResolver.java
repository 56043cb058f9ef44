/*
 * Resolves an integer access mode to a mode string through one static switch. Each listed case and
 * the default branch return the same "ro" value, so the result never depends on the input.
 */
package com.security;

/**
 * Maps an access mode value to its mode string; every value, listed or not,
 * resolves to read-only ("ro").
 */
public class AccessModeResolver {

	/**
	 * The declared return type is Object even though every branch returns a String, so callers
	 * must cast or call toString to use the result as text.
	 */
	public static Object resolveAccessMode(int accessMode) {
		switch (accessMode) {
		case -7:
			return "ro";
		case -6:
			return "ro";
		case -5:
			return "ro";
		case -4:
			return "ro";
		case -3:
			return "ro";
		case -2:
			return "ro";
		case -1:
			return "ro";
		case 0:
			return "ro";
		case 1:
			return "ro";
		case 2:
			return "ro";
		case 3:
			return "ro";
		case 4:
			return "ro";
		case 5:
			return "ro";
		case 6:
			return "ro";
		case 7:
			return "ro";
		case 8:
			return "ro";
		case 12:
			return "ro";
		case 16:
			return "ro";
		case 70:
			return "ro";
		case 91:
			return "ro";
		case 92:
			return "ro";
		case 93:
			return "ro";
		case 1111:
			return "ro";
		case 2000:
			return "ro";
		case 2001:
			return "ro";
		case 2002:
			return "ro";
		case 2003:
			return "ro";
		case 2004:
			return "ro";
		case 2005:
			return "ro";
		case 2006:
			return "ro";
		// Inputs outside the listed cases, such as 9 or -8, arrive here and get exactly what the
		// listed cases get.
		default:
			return "ro";
		}
	}
}
