package com.security;

import com.ads.api.beans.bgm.BusinessObject;
import com.ads.api.beans.common.Node;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.fasterxml.jackson.databind.ObjectMapper;

import jakarta.servlet.http.HttpServletRequest;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Compares glossary objects field by field. The parameters name the objects, as a JSON array (or
 * the "objects" array of a JSON object) of {"objectId", "objectTypeId"}. The answer lists the
 * objects ("objects": id, type, name, catalog path) and each field ("fields": "field", the
 * "values" of the objects in their order, "same" when all are equal); the fields are the
 * object's own ones (name, description, definition, notes ...) and its key values. Fewer than two
 * objects, or one that is not found, gives an "error".
 */
public class CompareJsonBuilder {

	private final UserDetails userDetails;

	public CompareJsonBuilder(UserDetails userDetails, HttpServletRequest request) {
		this.userDetails = userDetails;
	}

	public JSONObject build(String objectParams) {
		JSONObject result = new JSONObject();
		// A blank string is read as an empty array, so it ends in the two-or-more error instead of
		// a parse failure; null does too.
		Object parsed = objectParams == null ? null : new org.json.JSONTokener(objectParams.trim().isEmpty() ? "[]" : objectParams).nextValue();
		JSONArray requested = parsed instanceof JSONArray ? (JSONArray) parsed
				: parsed instanceof JSONObject ? ((JSONObject) parsed).optJSONArray("objects") : null;
		if (requested == null || requested.length() < 2) {
			return result.put("error", "Select two or more objects to compare");
		}
		BusinessGlossaryOperations operations = new BusinessGlossaryOperations(userDetails);
		ObjectMapper mapper = new ObjectMapper();
		List<Map<String, Object>> fieldsOfObjects = new ArrayList<>();
		Set<String> names = new LinkedHashSet<>();
		JSONArray objects = new JSONArray();
		for (int i = 0; i < requested.length(); i++) {
			JSONObject ref = requested.getJSONObject(i);
			int objectTypeId = ref.getInt("objectTypeId");
			BusinessObject asset = operations.getBusinessAsset(Node.NodeType.getNodeType(objectTypeId), ref.getInt("objectId"));
			// An asset found under the id but of another object type counts as not found. The
			// first such object stops the whole comparison.
			if (asset == null || asset.getObjectTypeId() != objectTypeId) {
				return result.put("error", "Object " + ref.getInt("objectId") + " of type " + objectTypeId + " not found");
			}
			Map<String, Object> fields = new LinkedHashMap<>();
			// Put first, so catalogPath leads this object's fields. The names set keeps the order
			// in which each field is first seen across the objects.
			fields.put("catalogPath", operations.getCatalogPath(0, asset.getCatalogId()));
			@SuppressWarnings("unchecked")
			Map<String, Object> own = mapper.convertValue(asset, Map.class);
			own.forEach((name, value) -> {
				// Only scalar bean properties are compared; nested objects and collections are
				// left out.
				if (value == null || value instanceof String || value instanceof Number || value instanceof Boolean) {
					fields.put(name, value);
				}
			});
			// Key values go in after the bean properties, so a key value replaces a property of
			// the same name.
			fields.putAll(asset.getFields());
			// Removed after both sources are merged, so neither source can bring these fields
			// back.
			fields.remove("nodeId");
			fields.remove("endPointType");
			names.addAll(fields.keySet());
			fieldsOfObjects.add(fields);
			objects.put(new JSONObject().put("objectId", asset.getId()).put("objectTypeId", objectTypeId).put("name", asset.getName())
					.put("catalogPath", fields.get("catalogPath")));
		}
		JSONArray compared = new JSONArray();
		for (String name : names) {
			JSONArray values = new JSONArray();
			Set<Object> distinct = new LinkedHashSet<>();
			for (Map<String, Object> fields : fieldsOfObjects) {
				Object value = fields.get(name);
				// A field an object lacks becomes JSON null, so each values array stays aligned
				// with the objects.
				values.put(value == null ? JSONObject.NULL : value);
				// Values are compared by their string form, with null equal to "". For example, 1
				// and "1" count as the same.
				distinct.add(Objects.toString(value, ""));
			}
			compared.put(new JSONObject().put("field", name).put("values", values).put("same", distinct.size() == 1));
		}
		return result.put("objects", objects).put("fields", compared);
	}
}
