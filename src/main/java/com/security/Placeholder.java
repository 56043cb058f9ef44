/*
 * Empty public class with only a public no-argument constructor and no fields or behaviour.
 */
package com.security;

public class Placeholder {

    public Placeholder() {
    }
}
