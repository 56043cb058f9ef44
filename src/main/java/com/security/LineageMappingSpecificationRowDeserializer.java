/*
 * Turns a JSON object into a LineageMappingSpecificationRow for Jackson by reading the whole value
 * as a tree and copying eight named fields onto a new row. An absent key never fails; it gets a
 * default instead.
 */
package com.security;

import com.quarazo.jgrapht.beans.LineageMappingSpecificationRow;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonNode;

import java.io.IOException;

public class LineageMappingSpecificationRowDeserializer extends JsonDeserializer<LineageMappingSpecificationRow> {

	@Override
	public LineageMappingSpecificationRow deserialize(JsonParser p, DeserializationContext ctx) throws IOException {
		JsonNode json = p.readValueAsTree();
		LineageMappingSpecificationRow mapSpecRow = new LineageMappingSpecificationRow();
		// has() is true even for a JSON null, and asText() on a null node gives the text "null"
		// rather than the empty default.
		mapSpecRow.setSourceEnvBusEntityType(json.has("sourceEnvBusEntityType") ? json.get("sourceEnvBusEntityType").asText() : "");
		mapSpecRow.setTargetEnvBusEntityType(json.has("targetEnvBusEntityType") ? json.get("targetEnvBusEntityType").asText() : "");
		mapSpecRow.setSourceTableBusEntityType(json.has("sourceTableBusEntityType") ? json.get("sourceTableBusEntityType").asText() : "");
		mapSpecRow.setTargetTableBusEntityType(json.has("targetTableBusEntityType") ? json.get("targetTableBusEntityType").asText() : "");
		// An id missing from the JSON becomes -1. A present value goes through asInt(), so "42"
		// gives 42 and a non-numeric "x" gives 0.
		mapSpecRow.setMappingId(json.has("mappingId") ? json.get("mappingId").asInt() : -1);
		mapSpecRow.setProjectId(json.has("projectId") ? json.get("projectId").asInt() : -1);
		mapSpecRow.setMappingSequenceId(json.has("mappingSequenceId") ? json.get("mappingSequenceId").asInt() : -1);
		mapSpecRow.setTransformationExists(json.has("transformationExists") ? json.get("transformationExists").asBoolean() : false);
		return mapSpecRow;
	}
}
