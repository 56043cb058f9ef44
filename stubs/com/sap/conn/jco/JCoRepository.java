package com.sap.conn.jco;

/**
 * Stand-in for SAP JCo's function repository, written from its caller
 * (com.security.SapMetadataLoader). It knows the one function module the caller uses,
 * DDIF_FIELDINFO_GET.
 */
public class JCoRepository {

	JCoRepository() {
	}

	/**
	 * @return a new call of the function module, or null when the repository has no such module
	 */
	public JCoFunction getFunction(String functionName) {
		if (JCoFunction.DDIF_FIELDINFO_GET.equals(functionName)) {
			return new JCoFunction(functionName);
		}
		return null;
	}
}
