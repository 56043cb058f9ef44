/*
 * Empty class, visible only inside com.security, with no members.
 */
package com.security;

class EtlHelperMarker {
}
