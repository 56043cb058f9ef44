package com.security;

/**
 * Defines empty marker 4.
 */
public class EmptyMarker4 {
}
