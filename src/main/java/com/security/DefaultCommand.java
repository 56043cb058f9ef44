/*
 * Subclass of AbstractPermissionController that declares no members of its own.
 */
package com.security;

public class DefaultCommand extends AbstractPermissionController {}
