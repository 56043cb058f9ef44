package com.ads.api.beans.common;

/**
 * Node with an optional user-data string, which the setter's parameter name suggests is JSON text.
 */
public class BasicNode extends Node {
	
	private String userData ;

	/**
	 * Constructor
	 */
	public BasicNode() {
		super(Node.NodeType.ANY);
	}
	
	/**
	 * Constructor
	 * 
	 * @param id
	 */
	public BasicNode(int id) {
		// The integer id is stored as its decimal string, so id 42 becomes nodeId "42".
		this(Node.NodeType.ANY, id);
	}
	
	/**
	 * Constructor
	 * 
	 * @param nodeType
	 * @param id
	 */
	public BasicNode(Node.NodeType nodeType, int id) {
		super(nodeType);
		setNodeId(""+id);
	}
	
	/**
	 * Constructor
	 * 
	 * @param objectTypeId
	 * @param id
	 */
	public BasicNode(int objectTypeId, int id) {
		// An unknown object type id maps to BGM_CUSTOM rather than failing.
		super(Node.NodeType.getNodeType(objectTypeId));
		setObjectTypeId(objectTypeId);
		setNodeId(""+id);
	}

	/**
	 * 
	 * @return userData
	 */
	public String getUserData() {
		return userData;
	}

	/**
	 * 
	 * @param jsonString
	 * 
	 */
	public void setUserData(String jsonString) {
		this.userData = jsonString;
	}

}
