/*
 * Declares a public class with no fields, methods or constructors.
 */
package com.security;

public class EmptyMarker {
}
