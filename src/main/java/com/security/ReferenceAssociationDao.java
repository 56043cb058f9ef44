/*
 * Subclass of AbstractPermissionController that adds no members of its own.
 */
package com.security;

public class ReferenceAssociationDao  extends AbstractPermissionController {

 }
