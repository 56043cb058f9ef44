/*
 * Jackson type token that keeps Map<Integer, Boolean> available at runtime for deserialization.
 */
package com.security;

import com.fasterxml.jackson.core.type.TypeReference;

import java.util.Map;

class Authorizer2MapTypeReference extends TypeReference<Map<Integer, Boolean>> {
}
