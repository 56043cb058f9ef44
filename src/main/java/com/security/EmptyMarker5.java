package com.security;

/**
 * Has no members.
 * Empty class with no members.
 */
public class EmptyMarker5 {
}
