package com.security;

/**
 * The context of an API request that a user-scoped API (UserScopedApi) is opened with: the
 * authenticated API helper of the request (SecurityBaseUtil).
 */
public interface RequestContext {
}
