package com.security;

/**
 * The mapping and subject a report is made for (ReportModule.getJasperPrintReport); both start as
 * empty strings rather than null.
 */
public class ReportHelper {

	public String mappingId = "";
	public String subjectId = "";
}
