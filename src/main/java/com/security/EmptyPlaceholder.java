/*
 * Declares an empty class with no fields and no methods.
 */
package com.security;

public class EmptyPlaceholder {
}
