package com.security;

import com.quarazo.dg.bup.registrations.vo.ObjectVisibility;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.List;

/**
 * Keeps the full generic type List<ObjectVisibility> available at runtime for Jackson.
 */
class LoggingBase2_1 extends TypeReference<List<ObjectVisibility>>
{
	  LoggingBase2_1() {}
}
