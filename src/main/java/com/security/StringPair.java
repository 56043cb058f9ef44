/*
 * A mutable pair of public strings, both initialised empty rather than null.
 */
package com.security;

public class StringPair {
    public String first = "";
    public String second = "";
}
