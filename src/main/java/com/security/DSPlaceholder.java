/*
 * Declares an empty class with no fields or methods.
 */
package com.security;

public class DSPlaceholder {

}
