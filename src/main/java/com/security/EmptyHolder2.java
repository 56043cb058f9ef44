/*
 * Declares an empty class with no fields, methods or constructors.
 */
package com.security;

public class EmptyHolder2 {}
