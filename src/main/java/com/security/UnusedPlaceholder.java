/*
 * Public class with no fields, constructors or methods of its own.
 */
package com.security;

public class UnusedPlaceholder { }
