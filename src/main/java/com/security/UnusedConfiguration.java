/*
 * Declares an empty class with only a no-argument constructor.
 */
package com.security;

public class UnusedConfiguration
{

    public UnusedConfiguration()
    {
    }
}
