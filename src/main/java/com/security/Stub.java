/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package com.security;

public class Stub {
}
