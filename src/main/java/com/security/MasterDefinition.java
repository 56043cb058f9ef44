package com.security;

/**
 * A master definition (row of MT_DEFINITION: MTD_ID, MTD_NAME, MTD_DESC, ADS_MODULE).
 */
public class MasterDefinition {
}
