/*
 * JSON handler for the metadata a CAT runs on. CatScriptExecutor hands every CAT script the path of
 * this file as METADATAJSONHANDLER and the metadata chosen for the run as globals: SYSTEMID,
 * SYSTEMNAME, ENVIRONMENTNAME, TABLENAME, COLUMNNAME and the lists SYSTEMARRAY, ENVIRONMENTARRAY,
 * TABLEARRAY, COLUMNARRAY (as the dialog sent them). A JavaScript CAT loads it with
 * load(METADATAJSONHANDLER) and calls metadataToJSON(). No script of the application names these
 * functions: they are the plainest form of what the file name says.
 */

/* The metadata of the run as an object. */
function metadataToObject() {
	return {
		systemId: SYSTEMID,
		system: SYSTEMNAME,
		environment: ENVIRONMENTNAME,
		table: TABLENAME,
		column: COLUMNNAME,
		systems: SYSTEMARRAY,
		environments: ENVIRONMENTARRAY,
		tables: TABLEARRAY,
		columns: COLUMNARRAY
	};
}

function metadataToJSON() {
	return JSON.stringify(metadataToObject());
}
