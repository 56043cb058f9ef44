/*
 * Declares an empty class that has no fields, constructors or methods.
 */
package com.security;

public class EmptyHolder {
}
