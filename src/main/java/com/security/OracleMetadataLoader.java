package com.security;

/**
 * Oracle metadata loader: reads the Oracle data dictionary (ALL_OBJECTS, ALL_TAB_COLUMNS,
 * ALL_CONSTRAINTS ...) through the named queries com.ads.mm.db.util.oracledbutil.*, which answer
 * the columns the Greenplum/PostgreSQL loader reads, with its filters.
 */
public class OracleMetadataLoader extends GreenplumMetadataLoader {

	/**
	 * The prefix picks the Oracle named queries; all reading and filtering is inherited unchanged.
	 */
	public OracleMetadataLoader() {
		super("com.ads.mm.db.util.oracledbutil.");
	}
}
