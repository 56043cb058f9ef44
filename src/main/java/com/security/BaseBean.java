/*
 * Subclasses AbstractPermissionController, adding nothing to the behavior it inherits.
 */
package com.security;

public class BaseBean extends AbstractPermissionController {
}
