/*
 * Turns a JSON tree into a LineageNode for Jackson. Six text fields default to empty when absent,
 * and the metadata flag defaults to false.
 */
package com.security;

import com.quarazo.jgrapht.beans.LineageNode;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonNode;

import java.io.IOException;

public class LineageNodeDeserializer extends JsonDeserializer<LineageNode> {

	@Override
	public LineageNode deserialize(JsonParser p, DeserializationContext ctx) throws IOException {
		JsonNode json = p.readValueAsTree();
		// Missing keys never throw, but a key holding JSON null yields the text "null".
		String systemName = json.has("systemName") ? json.get("systemName").asText() : "";
		String environmentName = json.has("environmentName") ? json.get("environmentName").asText() : "";
		String tableName = json.has("tableName") ? json.get("tableName").asText() : "";
		String entityUid = json.has("entityUid") ? json.get("entityUid").asText() : "";
		String columnName = json.has("columnName") ? json.get("columnName").asText() : "";
		String xPath = json.has("xpath") ? json.get("xpath").asText() : "";
		// Table name is not a constructor argument, so it is set after construction; note the
		// constructor takes entity UID before column name.
		LineageNode lineage = new LineageNode(systemName, environmentName, entityUid, columnName, xPath);
		lineage.setTableName(tableName);
		lineage.setMetadataNode(json.has("metadataNode") ? json.get("metadataNode").asBoolean() : false);
		return lineage;
	}
}
