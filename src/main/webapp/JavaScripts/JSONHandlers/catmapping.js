/*
 * JSON handler for the mapping a CAT runs on. CatScriptExecutor hands every CAT script the path of
 * this file as MAPPINGJSONHANDLER and the mapping as MAPPING (com.ads.mm.etl.xml.mapping.MMMapping,
 * null when the CAT runs on no mapping). A JavaScript CAT loads it with load(MAPPINGJSONHANDLER) and
 * calls mappingToJSON(MAPPING). No script of the application names these functions: they are the
 * plainest form of what the file name says.
 */

/* One mapped column: its system, environment, table and name. */
function mappingColumnToObject(column) {
	var table = column.getParentTable();
	var environment = table.getParentEnvironment();
	return {
		system: environment.getParentSystem().getSystemName(),
		environment: environment.getEnvironmentName(),
		table: table.getTableName(),
		column: column.getColumnName(),
		dataType: column.getDataType()
	};
}

function mappingColumnsToArray(columns) {
	var array = [];
	for (var i = 0; i < columns.size(); i++) {
		array.push(mappingColumnToObject(columns.get(i)));
	}
	return array;
}

/* The mapping as an object: its id, name and one row per transformation (source and target columns, business rule). */
function mappingToObject(mapping) {
	if (mapping == null) {
		return null;
	}
	var info = mapping.getMappingInfo();
	var transformations = mapping.getTransformations();
	var rows = [];
	for (var i = 0; i < transformations.size(); i++) {
		var transformation = transformations.get(i);
		rows.push({
			sources: mappingColumnsToArray(transformation.getInputColumns()),
			targets: mappingColumnsToArray(transformation.getOutputColumns()),
			businessRule: transformation.getBussinessRule()
		});
	}
	return { id: info.getMappingId(), name: info.getMappingName(), projectId: info.getProjectId(), rows: rows };
}

function mappingToJSON(mapping) {
	return JSON.stringify(mappingToObject(mapping));
}
