/*
 * Holds the properties read from a Key_GroupProps element nested under an entity's Key_Group,
 * filled in by the Apache Commons Digester rules that populateDigester registers. During a parse
 * Digester creates the object when the element opens and copies any XML attributes onto matching
 * bean properties. It sets each of the five string fields from the body text of its named child
 * element, and on close hands the object to the object below it on the stack through
 * setKeyGroupProps. populateDigester must run on the Digester before parsing starts.
 */
package com.ads.mm.xml.erwin;

import org.apache.commons.digester3.Digester;

/**
 * Stores the erwin KeyGroupProps data.
 *
 */
public class KeyGroupProps {
	
	/**
	 * Body text of the Name child element; stays null when that element is absent, and a repeated
	 * Name overwrites the earlier value.
	 */
	private String name;
	private String longId;
	private String userFormattedName;
	private String userFormattedPhysicalName;
	private String keyGroupType;
	
	/**
	 * Registers the same rule set twice, once under the ERwin root and once under the erwin root,
	 * because Digester matches patterns case-sensitively and a root spelled the other way would
	 * match none of these rules.
	 */
	public static void populateDigester(Digester digester) {
		digester.addObjectCreate("ERwin/Model/Entity_Groups/Entity/Key_Group_Groups/Key_Group/Key_GroupProps", KeyGroupProps.class);
		digester.addSetProperties("ERwin/Model/Entity_Groups/Entity/Key_Group_Groups/Key_Group/Key_GroupProps");
		// setKeyGroupProps runs when Key_GroupProps closes, which is after its child elements have
		// closed, so the fields set by the rules below are already filled when the parent receives
		// the object.
		digester.addSetNext("ERwin/Model/Entity_Groups/Entity/Key_Group_Groups/Key_Group/Key_GroupProps", "setKeyGroupProps");
		
		digester.addBeanPropertySetter("ERwin/Model/Entity_Groups/Entity/Key_Group_Groups/Key_Group/Key_GroupProps/Name", "name");
		digester.addBeanPropertySetter("ERwin/Model/Entity_Groups/Entity/Key_Group_Groups/Key_Group/Key_GroupProps/Long_Id", "longId");
		digester.addBeanPropertySetter("ERwin/Model/Entity_Groups/Entity/Key_Group_Groups/Key_Group/Key_GroupProps/User_Formatted_Name", "userFormattedName");
		digester.addBeanPropertySetter("ERwin/Model/Entity_Groups/Entity/Key_Group_Groups/Key_Group/Key_GroupProps/User_Formatted_Physical_Name", "userFormattedPhysicalName");
		digester.addBeanPropertySetter("ERwin/Model/Entity_Groups/Entity/Key_Group_Groups/Key_Group/Key_GroupProps/Key_Group_Type", "keyGroupType");
		
		digester.addObjectCreate("erwin/Model/Entity_Groups/Entity/Key_Group_Groups/Key_Group/Key_GroupProps", KeyGroupProps.class);
		digester.addSetProperties("erwin/Model/Entity_Groups/Entity/Key_Group_Groups/Key_Group/Key_GroupProps");
		digester.addSetNext("erwin/Model/Entity_Groups/Entity/Key_Group_Groups/Key_Group/Key_GroupProps", "setKeyGroupProps");
		
		digester.addBeanPropertySetter("erwin/Model/Entity_Groups/Entity/Key_Group_Groups/Key_Group/Key_GroupProps/Name", "name");
		digester.addBeanPropertySetter("erwin/Model/Entity_Groups/Entity/Key_Group_Groups/Key_Group/Key_GroupProps/Long_Id", "longId");
		digester.addBeanPropertySetter("erwin/Model/Entity_Groups/Entity/Key_Group_Groups/Key_Group/Key_GroupProps/User_Formatted_Name", "userFormattedName");
		digester.addBeanPropertySetter("erwin/Model/Entity_Groups/Entity/Key_Group_Groups/Key_Group/Key_GroupProps/User_Formatted_Physical_Name", "userFormattedPhysicalName");
		digester.addBeanPropertySetter("erwin/Model/Entity_Groups/Entity/Key_Group_Groups/Key_Group/Key_GroupProps/Key_Group_Type", "keyGroupType");
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLongId() {
		return longId;
	}

	public void setLongId(String longId) {
		this.longId = longId;
	}

	public String getUserFormattedName() {
		return userFormattedName;
	}

	public void setUserFormattedName(String userFormattedName) {
		this.userFormattedName = userFormattedName;
	}

	public String getUserFormattedPhysicalName() {
		return userFormattedPhysicalName;
	}

	public void setUserFormattedPhysicalName(String userFormattedPhysicalName) {
		this.userFormattedPhysicalName = userFormattedPhysicalName;
	}

	public String getKeyGroupType() {
		return keyGroupType;
	}

	public void setKeyGroupType(String keyGroupType) {
		this.keyGroupType = keyGroupType;
	}
	
}
