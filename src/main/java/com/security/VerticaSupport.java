/*
 * Adds no members to AbstractPermissionController and inherits all its behaviour.
 */
package com.security;

public class VerticaSupport extends AbstractPermissionController {
}
