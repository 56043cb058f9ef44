/*
 * Models a graph node with a string id, a type and a map of named child nodes, together with enums
 * for node type, input data kind, detail depth and return key style. Each NodeType carries a
 * numeric object type id. A static map, built once from all constants, lets getNodeType(int) find
 * the type for an id, and setObjectTypeId uses that lookup to change a node's type. A node's
 * object type id is always derived from its type, never stored separately.
 */
package com.ads.api.beans.common;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.HashMap;
import java.util.Map;

public class Node {

	public enum NodeType {
		/**
		 * Each id comes from Integer.parseInt on a string constant when the enum loads; a
		 * non-numeric value would throw NumberFormatException and stop the enum from loading.
		 */
		MM_PROJECT(Integer.parseInt(AMMObjectTypes.MM_PROJECT_ID)),
		MM_SUBJECT(Integer.parseInt(AMMObjectTypes.MM_SUBJECT_ID)),
		MM_MAPPING(Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID)),
		MM_MAPPING_ROW(Integer.parseInt(AMMObjectTypes.MM_MAPPING_ROW_ID)),
		SM_METADATA(Integer.parseInt(AMMObjectTypes.SM_METADATA_ID)),
		SM_SYSTEM(Integer.parseInt(AMMObjectTypes.SM_SYSTEM_ID)),
		SM_ENVIRONMENT(Integer.parseInt(AMMObjectTypes.SM_ENVIRONMENT_ID)),
		SM_TABLE(Integer.parseInt(AMMObjectTypes.SM_TABLE_ID)),
		SM_COLUMN(Integer.parseInt(AMMObjectTypes.SM_COLUMN_ID)),
		CSM_CODESET_CATEGORY(Integer.parseInt(AMMObjectTypes.CSM_CODESET_CATEGORY_ID)),
		CSM_CODESET(Integer.parseInt(AMMObjectTypes.CSM_CODESET_ID)),
		REQM_SPECIFICATION(Integer.parseInt(AMMObjectTypes.REQM_SPECIFICATION_ID)),
		BGM_TERM_CATALOG(Integer.parseInt(AMMObjectTypes.BGM_TERM_CATALOG_ID)),
		BGM_RULE_CATALOG(Integer.parseInt(AMMObjectTypes.BGM_RULE_CATALOG_ID)),
		BGM_POLICY_CATALOG(Integer.parseInt(AMMObjectTypes.BGM_POLICY_CATALOG_ID)),
		BGM_CUSTOM_CATALOG(Integer.parseInt(AMMObjectTypes.BGM_CUSTOM_CATALOG_ID)),
		BGM_TERM(Integer.parseInt(AMMObjectTypes.BGM_TERM_ID)),
		BGM_RULE(Integer.parseInt(AMMObjectTypes.BGM_RULE_ID)),
		BGM_POLICY(Integer.parseInt(AMMObjectTypes.BGM_POLICY_ID)),
		BGM_CUSTOM(Integer.parseInt(AMMObjectTypes.BGM_CUSTOM_ID)),
		ADS_KEY_VALUE(Integer.parseInt(AMMObjectTypes.ADS_KEY_VALUE_ID)),
		CSM_CODE_VALUE(Integer.parseInt(AMMObjectTypes.CSM_CODE_VALUE_ID)),
		TAG(Integer.parseInt(AMMObjectTypes.TAG_ID)),
		RSM_ROLE(Integer.parseInt(AMMObjectTypes.ADS_SECURITY_ROLE_ID)),
		/**
		 * ANY uses a fixed id instead of one read from AMMObjectTypes.
		 */
		ANY(9999),
		BUSINESS_ENTITY_TYPE(Integer.parseInt(AMMObjectTypes.BUSINESS_ENTITY_TYPE_ID)),
		DI_INSTANCE(Integer.parseInt(AMMObjectTypes.DI_INSTANCE_ID)),
		LANGUAGE_KEY(Integer.parseInt(AMMObjectTypes.LANGUAGE_KEY_ID)),
		APP_PREFERENCE(Integer.parseInt(AMMObjectTypes.APP_PREFERENCE_ID)),
		LINEAGE(Integer.parseInt(AMMObjectTypes.LINEAGE_DATA_ID)),
		BGM_CUSTOM_TYPES(Integer.parseInt(AMMObjectTypes.BGM_CUSTOM_TYPES_ID)),
		;

		private final int OBJECT_TYPE_ID;
		/**
		 * Keyed by object type id. If two constants share an id, the one declared later replaces
		 * the earlier one's map entry.
		 */
		private static final Map<Integer,NodeType> ID_NODE_MAP = new HashMap<Integer, NodeType>();
		
		static {
			// Static initializers run in textual order, so the constants and the map already exist
			// when this loop fills the map.
			for(NodeType nodeType: NodeType.values())
			{
				ID_NODE_MAP.put(nodeType.getObjectTypeId(), nodeType);
			}
		}
		
		private NodeType(int objTypeId) {
			this.OBJECT_TYPE_ID = objTypeId;
		}

		public static int getObjectTypeId(NodeType nodeType) {
			return nodeType.getObjectTypeId();
		}
		
		public final int getObjectTypeId() {
			return this.OBJECT_TYPE_ID;
		}
		
		/**
		 * Matches the constant name ignoring case; for example, "sm_table" gives SM_TABLE. Any
		 * other text, including null, throws IllegalArgumentException.
		 */
		public static NodeType getNodeType(String value) {
			for(NodeType tp: NodeType.values()) {
				if(tp.toString().equalsIgnoreCase(value)) {
					return tp;
				}
			}
			throw new IllegalArgumentException("Invalid Node type");
		}
		
		/**
		 * An id missing from the map falls back to BGM_CUSTOM instead of failing; 9999 maps to
		 * ANY.
		 */
		public static NodeType getNodeType(int value) {
			if(NodeType.ID_NODE_MAP.containsKey(value))
			{
				return NodeType.ID_NODE_MAP.get(value);
			}
			// unknown object type ids are treated as custom objects
			return NodeType.BGM_CUSTOM;
		}
	}
	
	public enum InputDataType {
		ID, 
		NAME;
		
		/**
		 * Case-insensitive name match, for example "name" gives NAME; unmatched input throws
		 * IllegalArgumentException with no message.
		 */
		public static InputDataType getInputDataType(String value) {
			for(InputDataType tp: InputDataType.values()) {
				if(tp.toString().equalsIgnoreCase(value)) {
					return tp;
				}
			}
			throw new IllegalArgumentException();
		}

	}

	public enum Depth {
		NAMES,
		NAMES_IDS,
		DETAILS, // send all properties of each object
		DETAILS_DOCUMENTS,
		DETAILS_PROJECT_RESOURCES,
		ALL
		;
		
		/**
		 * Case-insensitive name lookup, for example "details" gives DETAILS; unknown text throws
		 * IllegalArgumentException.
		 */
		public static Depth getDepth(String value) {
			for(Depth tp: Depth.values()) {
				if(tp.toString().equalsIgnoreCase(value)) {
					return tp;
				}
			}
			throw new IllegalArgumentException();
		}
	}

	public enum ReturnType {
		ID_AS_KEY,
		NAME_AS_KEY;
		
		/**
		 * Same case-insensitive lookup: "id_as_key" gives ID_AS_KEY, and anything else throws.
		 */
		public static ReturnType getRetrunType(String value) {
			for(ReturnType tp: ReturnType.values()) {
				if(tp.toString().equalsIgnoreCase(value)) {
					return tp;
				}
			}
			throw new IllegalArgumentException();
		}

	}
	@Schema(description = "NodeId", example = " ")
	private String nodeId	= "";
	/**
	 * New nodes default to MM_MAPPING unless a constructor supplies another type.
	 */
	private NodeType nodeType = NodeType.MM_MAPPING;
	
	/**
	 * Ignored by Jackson and hidden from the schema, so child nodes do not appear in serialized
	 * JSON.
	 */
	@Schema(hidden = true)
	@JsonIgnore
    private HashMap<String, Node> childNodes = new HashMap<String, Node>();
	
	public Node(){
		
	}
	
	public Node(Node.NodeType nodeType) {
		this.nodeType = nodeType;
	}
	
	/**
	 * Defaults to NONE until set.
	 */
	private APIConstants.EndPointType endPointType = APIConstants.EndPointType.NONE;
	/**
	 * 
	 * @return nodeId
	 */
	public String getNodeId() {
		return nodeId;
	}
	/**
	 * 
	 * @param nodeId
	 */
	public void setNodeId(String nodeId) {
		this.nodeId = nodeId;
	}
	
	/**
	 * 
	 * @return nodeType
	 */
	public NodeType getNodeType() {
		return nodeType;
	}
	
	/**
	 * 
	 * @param nodeType
	 */
	public void setNodeType(NodeType nodeType) {
		// A null argument is ignored and the current type stays.
		if( nodeType != null ) {
			this.nodeType = nodeType;
		}
	}

	/**
	 * 
	 * @return childNodes
	 */
	public HashMap<String, Node> getChildNodes() {
		// Returns the internal map itself, so changes the caller makes alter this node's children.
		return childNodes;
	}
	
	/**
	 * 
	 * @param name
	 * @param node
	 */
	public void addChildNode(String name, Node node) {
		// Adding a child under an existing name replaces the earlier child.
		this.childNodes.put(name, node);
	}
	
	/**
	 * 
	 * @param hmNodes
	 */
	public void setChildNodes(HashMap<String, Node> hmNodes) {
		// Copies the entries into the existing map instead of keeping the caller's map, so later
		// changes to hmNodes are not seen. A null argument throws NullPointerException after the
		// children have already been cleared.
		this.childNodes.clear();
		hmNodes.entrySet().stream().forEach(entry -> this.childNodes.put(entry.getKey(), entry.getValue()));
	}

	/**
	 * 
	 * @return endPointType
	 */
	public APIConstants.EndPointType getEndPointType() {
		return endPointType;
	}

	/**
	 * 
	 * @param endPointType
	 */
	public void setEndPointType(APIConstants.EndPointType endPointType) {
		this.endPointType = endPointType;
	}
	
	/**
	 * 
	 * @return objectTypeId
	 */
	@JsonProperty("objectTypeId")
	public int getObjectTypeId() {
		// Worked out from the current node type on each call, so it always follows setNodeType and
		// setObjectTypeId.
		return this.nodeType.getObjectTypeId();
	}
	
	/**
	 * 
	 * @param objectTypeId
	 */
	public void setObjectTypeId(int objectTypeId) {
		// Only positive ids change the type. For example, 0 or -1 leaves the type as it is, and an
		// unknown positive id makes it BGM_CUSTOM.
		if(objectTypeId > 0)
		{
			this.nodeType = NodeType.getNodeType(objectTypeId);
		}
		else
		{
			// Assigns the current type back to itself, so this branch leaves the node unchanged.
			this.nodeType = getNodeType();
		}
	}
	
}
