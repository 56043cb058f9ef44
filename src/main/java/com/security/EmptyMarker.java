package com.security;

/** Marker interface without members. */
public interface EmptyMarker{
}
