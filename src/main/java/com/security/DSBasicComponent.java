/*
 * Adds nothing to DSComponent and inherits its identifier, name, type and toString output
 * unchanged.
 */
package com.security;

public class DSBasicComponent extends DSComponent {
}
