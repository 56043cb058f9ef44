/*
 * Maps the AttributeProps element nested in each Attribute onto the fields inherited from
 * BaseProps. populateDigester pushes a new object at the element start and copies XML attributes
 * onto it. It sets one property from the text of each listed child element, and at the element end
 * hands the object to setAttributeProps on the enclosing Attribute. The rule set appears twice,
 * once per root spelling, and a change to one block reaches only files with that spelling.
 */
package com.ads.mm.xml.erwin;

import org.apache.commons.digester3.Digester;

public class AttributeProps extends BaseProps {    


    /**
     * Attribute.populateDigester calls this, so registering AttributeGroups also registers these
     * rules; calling it twice on one digester adds every rule again.
     */
    public static void populateDigester(Digester digester) {
        digester.addObjectCreate("ERwin/Model/Entity_Groups/Entity/Attribute_Groups/Attribute/AttributeProps",
                AttributeProps.class);
        // Copies same-named XML attributes onto properties; this is the only way these rules reach
        // builtInId, type, physicalName, attributeName, columnName, columnComment and
        // sqlServerCodeType.
        digester.addSetProperties("ERwin/Model/Entity_Groups/Entity/Attribute_Groups/Attribute/AttributeProps");
        digester.addSetNext("ERwin/Model/Entity_Groups/Entity/Attribute_Groups/Attribute/AttributeProps", "setAttributeProps");
        // Each property string must match a BaseProps setter, such as definition to setDefinition.
        // The child element creates no object, so its body text goes to the AttributeProps on top
        // of the stack.
        digester.addBeanPropertySetter("ERwin/Model/Entity_Groups/Entity/Attribute_Groups/Attribute/AttributeProps/Definition", "definition");
        // Patterns match the full path, so this Name fills AttributeProps.name and not
        // Attribute.name, which only Attribute/Name sets.
        digester.addBeanPropertySetter("ERwin/Model/Entity_Groups/Entity/Attribute_Groups/Attribute/AttributeProps/Name", "name");
        digester.addBeanPropertySetter("ERwin/Model/Entity_Groups/Entity/Attribute_Groups/Attribute/AttributeProps/User_Formatted_Physical_Name", "userFormattedPhysicalName");
        digester.addBeanPropertySetter("ERwin/Model/Entity_Groups/Entity/Attribute_Groups/Attribute/AttributeProps/User_Formatted_Name", "userFormattedName");
        digester.addBeanPropertySetter("ERwin/Model/Entity_Groups/Entity/Attribute_Groups/Attribute/AttributeProps/Physical_Data_Type", "physicalDataType");
        digester.addBeanPropertySetter("ERwin/Model/Entity_Groups/Entity/Attribute_Groups/Attribute/AttributeProps/Logical_Data_Type", "logicalDataType");
        // logicalOnly is a boolean, so the text is converted before setLogicalOnly; when the
        // element is absent the field stays false.
        digester.addBeanPropertySetter("ERwin/Model/Entity_Groups/Entity/Attribute_Groups/Attribute/AttributeProps/Is_Logical_Only", "logicalOnly");
        digester.addBeanPropertySetter("ERwin/Model/Entity_Groups/Entity/Attribute_Groups/Attribute/AttributeProps/Long_Id", "longId");
        digester.addBeanPropertySetter("ERwin/Model/Entity_Groups/Entity/Attribute_Groups/Attribute/AttributeProps/Parent_Attribute_Ref", "parentAttributeRef");
        digester.addBeanPropertySetter("ERwin/Model/Entity_Groups/Entity/Attribute_Groups/Attribute/AttributeProps/Parent_Relationship_Ref", "parentRelationshipRef");
        digester.addBeanPropertySetter("ERwin/Model/Entity_Groups/Entity/Attribute_Groups/Attribute/AttributeProps/Comment", "comment");        
        // nullOptionType is an int, so text such as 3 arrives as setNullOptionType(3); it stays 0
        // when the element is absent.
        digester.addBeanPropertySetter("ERwin/Model/Entity_Groups/Entity/Attribute_Groups/Attribute/AttributeProps/Null_Option_Type", "nullOptionType");
        digester.addBeanPropertySetter("ERwin/Model/Entity_Groups/Entity/Attribute_Groups/Attribute/AttributeProps/Parent_Domain_Ref", "parentDomainRef");
        // The XML and property names differ here (Is_Identity_Column to identityFlag, PII to
        // sensitiveDataIndicator), so the mapping exists only in these strings.
        digester.addBeanPropertySetter("ERwin/Model/Entity_Groups/Entity/Attribute_Groups/Attribute/AttributeProps/Is_Identity_Column", "identityFlag");
        digester.addBeanPropertySetter("ERwin/Model/Entity_Groups/Entity/Attribute_Groups/Attribute/AttributeProps/Percent_Null", "percentNull");        
        digester.addBeanPropertySetter("ERwin/Model/Entity_Groups/Entity/Attribute_Groups/Attribute/AttributeProps/PII", "sensitiveDataIndicator");
   
        // Digester fires end rules in reverse registration order, so SetNext runs before
        // ObjectCreate pops and the object is still on top when handed to the Attribute.
        digester.addObjectCreate("erwin/Model/Entity_Groups/Entity/Attribute_Groups/Attribute/AttributeProps",
                AttributeProps.class);
        digester.addSetProperties("erwin/Model/Entity_Groups/Entity/Attribute_Groups/Attribute/AttributeProps");
        digester.addSetNext("erwin/Model/Entity_Groups/Entity/Attribute_Groups/Attribute/AttributeProps", "setAttributeProps");
        digester.addBeanPropertySetter("erwin/Model/Entity_Groups/Entity/Attribute_Groups/Attribute/AttributeProps/Definition", "definition");
        digester.addBeanPropertySetter("erwin/Model/Entity_Groups/Entity/Attribute_Groups/Attribute/AttributeProps/Name", "name");
        digester.addBeanPropertySetter("erwin/Model/Entity_Groups/Entity/Attribute_Groups/Attribute/AttributeProps/User_Formatted_Physical_Name", "userFormattedPhysicalName");
        digester.addBeanPropertySetter("erwin/Model/Entity_Groups/Entity/Attribute_Groups/Attribute/AttributeProps/User_Formatted_Name", "userFormattedName");
        digester.addBeanPropertySetter("erwin/Model/Entity_Groups/Entity/Attribute_Groups/Attribute/AttributeProps/Physical_Data_Type", "physicalDataType");
        digester.addBeanPropertySetter("erwin/Model/Entity_Groups/Entity/Attribute_Groups/Attribute/AttributeProps/Logical_Data_Type", "logicalDataType");
        digester.addBeanPropertySetter("erwin/Model/Entity_Groups/Entity/Attribute_Groups/Attribute/AttributeProps/Is_Logical_Only", "logicalOnly");
        digester.addBeanPropertySetter("erwin/Model/Entity_Groups/Entity/Attribute_Groups/Attribute/AttributeProps/Long_Id", "longId");
        digester.addBeanPropertySetter("erwin/Model/Entity_Groups/Entity/Attribute_Groups/Attribute/AttributeProps/Parent_Attribute_Ref", "parentAttributeRef");
        digester.addBeanPropertySetter("erwin/Model/Entity_Groups/Entity/Attribute_Groups/Attribute/AttributeProps/Parent_Relationship_Ref", "parentRelationshipRef");
        digester.addBeanPropertySetter("erwin/Model/Entity_Groups/Entity/Attribute_Groups/Attribute/AttributeProps/Comment", "comment");        
        digester.addBeanPropertySetter("erwin/Model/Entity_Groups/Entity/Attribute_Groups/Attribute/AttributeProps/Null_Option_Type", "nullOptionType");
        digester.addBeanPropertySetter("erwin/Model/Entity_Groups/Entity/Attribute_Groups/Attribute/AttributeProps/Parent_Domain_Ref", "parentDomainRef");
        digester.addBeanPropertySetter("erwin/Model/Entity_Groups/Entity/Attribute_Groups/Attribute/AttributeProps/Is_Identity_Column", "identityFlag");
        digester.addBeanPropertySetter("erwin/Model/Entity_Groups/Entity/Attribute_Groups/Attribute/AttributeProps/Percent_Null", "percentNull");
        digester.addBeanPropertySetter("erwin/Model/Entity_Groups/Entity/Attribute_Groups/Attribute/AttributeProps/PII", "sensitiveDataIndicator");

    }
}
