/*
 * Empty public class with no fields, methods or state.
 */
package com.security;

public class EtlConfigMarker {
}
