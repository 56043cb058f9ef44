package com.security;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The family of a column data type, so that the types of different databases can be compared
 * (auto-mapping gives a pair of columns a bonus when their types agree): VARCHAR2(50), nvarchar
 * and TEXT are all STRING, INT4 and bigint are INTEGER, NUMBER(10,2) is DECIMAL, and so on. The
 * length, precision or scale in brackets is left out; a type of no known family is its own name in
 * upper case.
 */
public class DataTypeNormalizer {

	private static final Map<String, String> FAMILIES = new HashMap<>();

	static {
		family("STRING", "CHAR", "NCHAR", "VARCHAR", "NVARCHAR", "VARCHAR2", "NVARCHAR2", "CHARACTER", "CHARACTER VARYING", "NATIONAL CHARACTER",
				"TEXT", "NTEXT", "TINYTEXT", "MEDIUMTEXT", "LONGTEXT", "STRING", "CLOB", "NCLOB", "LONG", "BPCHAR", "CITEXT");
		family("INTEGER", "INT", "INTEGER", "SMALLINT", "BIGINT", "TINYINT", "MEDIUMINT", "INT2", "INT4", "INT8", "SERIAL", "BIGSERIAL",
				"SMALLSERIAL", "BYTEINT");
		family("DECIMAL", "DECIMAL", "NUMERIC", "NUMBER", "DEC", "MONEY", "SMALLMONEY");
		family("FLOAT", "FLOAT", "REAL", "DOUBLE", "DOUBLE PRECISION", "FLOAT4", "FLOAT8", "BINARY_FLOAT", "BINARY_DOUBLE");
		family("DATE", "DATE");
		family("TIME", "TIME", "TIME WITH TIME ZONE", "TIME WITHOUT TIME ZONE", "TIMETZ");
		family("TIMESTAMP", "DATETIME", "DATETIME2", "SMALLDATETIME", "DATETIMEOFFSET", "TIMESTAMP", "TIMESTAMP WITH TIME ZONE",
				"TIMESTAMP WITHOUT TIME ZONE", "TIMESTAMP WITH LOCAL TIME ZONE", "TIMESTAMPTZ", "TIMESTAMP_NTZ", "TIMESTAMP_LTZ", "TIMESTAMP_TZ");
		family("BOOLEAN", "BIT", "BOOLEAN", "BOOL");
		family("BINARY", "BINARY", "VARBINARY", "BLOB", "TINYBLOB", "MEDIUMBLOB", "LONGBLOB", "RAW", "LONG RAW", "IMAGE", "BYTEA", "BYTES");
	}

	private static void family(String name, String... types) {
		for (String type : types) {
			// A type named in two families would keep the later one.
			FAMILIES.put(type, name);
		}
	}

	/** The family of the type ("" for none given). */
	public static String normalize(String dataType) {
		if (dataType == null) {
			return "";
		}
		// Locale.ROOT keeps upper-casing independent of the JVM locale; in a Turkish locale "int"
		// would otherwise become "İNT" and miss the map.
		String type = dataType.trim().toUpperCase(Locale.ROOT);
		int bracket = type.indexOf('(');
		if (bracket >= 0) {
			int close = type.indexOf(')', bracket);
			// Only the first bracketed part is cut and what follows is kept: "TIMESTAMP(6) WITH
			// TIME ZONE" becomes "TIMESTAMP WITH TIME ZONE". An unclosed bracket drops the rest.
			type = (type.substring(0, bracket) + (close >= 0 ? type.substring(close + 1) : "")).trim();
		}
		// Runs after the brackets are cut, so "INT(11)  UNSIGNED" becomes "INT UNSIGNED", then
		// "INT", of family INTEGER.
		type = type.replaceAll("\\s+", " ").replace(" UNSIGNED", "");
		return FAMILIES.getOrDefault(type, type);
	}
}
