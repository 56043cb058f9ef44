/*
 * Declares an empty public class with no fields or methods.
 */
package com.security;

public class SchemaFlagsHolder {
}
