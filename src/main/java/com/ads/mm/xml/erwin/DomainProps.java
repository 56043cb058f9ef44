/*
 * Registers the Digester rules that build a Domain's DomainProps and copy the text of its child
 * elements into properties inherited from BaseProps. These cover the name, long id, type, null
 * option, physical and logical data types, attribute and column names, and the column comment.
 * Each DomainProps is handed to its Domain through setDomainProps when its element closes. The
 * whole rule set is registered for both the ERwin and the erwin root, because patterns match
 * case-sensitively.
 */
package com.ads.mm.xml.erwin;

import org.apache.commons.digester3.Digester;

public class DomainProps extends BaseProps
{
	public static void populateDigester(Digester digester)
	{
		digester.addObjectCreate("ERwin/Model/Domain_Groups/Domain/DomainProps", DomainProps.class);
		// addSetProperties copies any XML attributes of the DomainProps element onto bean
		// properties of the same name. Child elements are handled by the setters that follow.
		digester.addSetProperties("ERwin/Model/Domain_Groups/Domain/DomainProps");
		digester.addSetNext("ERwin/Model/Domain_Groups/Domain/DomainProps", "setDomainProps");
		
		digester.addBeanPropertySetter("ERwin/Model/Domain_Groups/Domain/DomainProps/Name", "name");
		// Long_Id is the key that DomainGroups.getDomainProps and findDomain match against.
		// ERWinModel uses it to resolve an attribute's parent domain reference.
		digester.addBeanPropertySetter("ERwin/Model/Domain_Groups/Domain/DomainProps/Long_Id", "longId");
		digester.addBeanPropertySetter("ERwin/Model/Domain_Groups/Domain/DomainProps/Built_In_Id", "builtInId");
		digester.addBeanPropertySetter("ERwin/Model/Domain_Groups/Domain/DomainProps/Type", "type");
		digester.addBeanPropertySetter("ERwin/Model/Domain_Groups/Domain/DomainProps/Null_Option_Type", "nullOptionType");
		digester.addBeanPropertySetter("ERwin/Model/Domain_Groups/Domain/DomainProps/Physical_Name", "physicalName");
		digester.addBeanPropertySetter("ERwin/Model/Domain_Groups/Domain/DomainProps/Physical_Data_Type", "physicalDataType");
		// The physical and logical data types set here are the fallback that
		// ERWinModel.getAttributeDataType reads when an attribute's own type is blank.
		digester.addBeanPropertySetter("ERwin/Model/Domain_Groups/Domain/DomainProps/Logical_Data_Type", "logicalDataType");
		digester.addBeanPropertySetter("ERwin/Model/Domain_Groups/Domain/DomainProps/Attribute_Name", "attributeName");
		digester.addBeanPropertySetter("ERwin/Model/Domain_Groups/Domain/DomainProps/Column_Name", "columnName");
		digester.addBeanPropertySetter("ERwin/Model/Domain_Groups/Domain/DomainProps/Column_Comment", "columnComment");
		digester.addBeanPropertySetter("ERwin/Model/Domain_Groups/Domain/DomainProps/SQLServer_Code_Type", "sqlServerCodeType");
		
		// These rules repeat the block above for the lower-case root. A change to one block has to
		// be copied to the other, or files with the other root will not fill that field.
		digester.addObjectCreate("erwin/Model/Domain_Groups/Domain/DomainProps", DomainProps.class);
		digester.addSetProperties("erwin/Model/Domain_Groups/Domain/DomainProps");
		digester.addSetNext("erwin/Model/Domain_Groups/Domain/DomainProps", "setDomainProps");
		
		digester.addBeanPropertySetter("erwin/Model/Domain_Groups/Domain/DomainProps/Name", "name");
		digester.addBeanPropertySetter("erwin/Model/Domain_Groups/Domain/DomainProps/Long_Id", "longId");
		digester.addBeanPropertySetter("erwin/Model/Domain_Groups/Domain/DomainProps/Built_In_Id", "builtInId");
		digester.addBeanPropertySetter("erwin/Model/Domain_Groups/Domain/DomainProps/Type", "type");
		digester.addBeanPropertySetter("erwin/Model/Domain_Groups/Domain/DomainProps/Null_Option_Type", "nullOptionType");
		digester.addBeanPropertySetter("erwin/Model/Domain_Groups/Domain/DomainProps/Physical_Name", "physicalName");
		digester.addBeanPropertySetter("erwin/Model/Domain_Groups/Domain/DomainProps/Physical_Data_Type", "physicalDataType");
		digester.addBeanPropertySetter("erwin/Model/Domain_Groups/Domain/DomainProps/Logical_Data_Type", "logicalDataType");
		digester.addBeanPropertySetter("erwin/Model/Domain_Groups/Domain/DomainProps/Attribute_Name", "attributeName");
		digester.addBeanPropertySetter("erwin/Model/Domain_Groups/Domain/DomainProps/Column_Name", "columnName");
		digester.addBeanPropertySetter("erwin/Model/Domain_Groups/Domain/DomainProps/Column_Comment", "columnComment");
		digester.addBeanPropertySetter("erwin/Model/Domain_Groups/Domain/DomainProps/SQLServer_Code_Type", "sqlServerCodeType");
	}
}
