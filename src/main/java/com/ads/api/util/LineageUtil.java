package com.ads.api.util;

import com.ads.api.beans.common.APIConstants;
import com.ads.api.beans.common.Lineage;
import com.ads.api.beans.common.LineageParams;
import com.security.ApiLineageService;

/**
 * Entry point of the lineage API (the datalineage REST resource and the LineageService SOAP
 * service): the lineage of a system, environment, table or column through the mappings of the
 * selected projects (a comma separated list of project ids; all projects when empty), downstream
 * (FORWARD), upstream (REVERSE) or both (DUAL), on behalf of the user the token resolves to. The
 * *As methods answer in the output format given (XML or JSON).
 */
public class LineageUtil extends BaseUtil {

	public LineageUtil(String token) {
		super(token);
	}

	public LineageUtil(String tokenType, String token) {
		super(tokenType, token);
	}

	/**
	 * Each call binds a new service to this utility, so its checks apply to the user the token
	 * resolved to.
	 */
	public Lineage getObjectLineage(LineageParams lineageParams) {
		return new ApiLineageService(this).getObjectLineage(lineageParams);
	}

	public Lineage getSystemLineage(APIConstants.LineageType lineageType, String systemName, String projectIds) {
		return new ApiLineageService(this).getSystemLineage(lineageType, systemName, projectIds);
	}

	public Lineage getEnvironmentLineage(APIConstants.LineageType lineageType, String systemName, String environmentName, String projectIds) {
		return new ApiLineageService(this).getEnvironmentLineage(lineageType, systemName, environmentName, projectIds);
	}

	public Lineage getTableLineage(APIConstants.LineageType lineageType, String systemName, String environmentName, String tableName, String projectIds) {
		return new ApiLineageService(this).getTableLineage(lineageType, systemName, environmentName, tableName, projectIds);
	}

	public Lineage getColumnLineage(APIConstants.LineageType lineageType, String systemName, String environmentName, String tableName, String columnName,
			String projectIds) {
		return new ApiLineageService(this).getColumnLineage(lineageType, systemName, environmentName, tableName, columnName, projectIds);
	}

	/** The lineage of the object described by the parameters (a LineageParams as JSON or XML). */
	public String getObjectLineageAs(String lineageParams, String outputFormat) {
		// The service parses the parameters text itself and answers in the output format.
		return new ApiLineageService(this).getObjectLineageAs(lineageParams, outputFormat);
	}

	public String getSystemLineageAs(String lineageType, String systemName, String projectIds, String outputFormat) {
		// The type text is turned into a LineageType inside the supplier. lineageAs runs the
		// supplier and writes its Lineage in the output format; the typed method above does the
		// lookup.
		return new ApiLineageService(this).lineageAs(outputFormat, () -> getSystemLineage(APIConstants.LineageType.getLineageType(lineageType), systemName, projectIds));
	}

	public String getEnvironmentLineageAs(String lineageType, String systemName, String environmentName, String projectIds, String outputFormat) {
		// As getSystemLineageAs, with the environment named too.
		return new ApiLineageService(this).lineageAs(outputFormat,
				() -> getEnvironmentLineage(APIConstants.LineageType.getLineageType(lineageType), systemName, environmentName, projectIds));
	}

	public String getTableLineageAs(String lineageType, String systemName, String environmentName, String tableName, String projectIds, String outputFormat) {
		// As getSystemLineageAs, down to the table.
		return new ApiLineageService(this).lineageAs(outputFormat,
				() -> getTableLineage(APIConstants.LineageType.getLineageType(lineageType), systemName, environmentName, tableName, projectIds));
	}

	public String getColumnLineageAs(String lineageType, String systemName, String environmentName, String tableName, String columnName, String projectIds,
			String outputFormat) {
		// As getSystemLineageAs, down to the column.
		return new ApiLineageService(this).lineageAs(outputFormat,
				() -> getColumnLineage(APIConstants.LineageType.getLineageType(lineageType), systemName, environmentName, tableName, columnName, projectIds));
	}
}
