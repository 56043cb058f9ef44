/*
 * Declares an empty class with no members of its own.
 */
package com.security;

public class EmptyMarker2 {
}
