/*
 * Bean for the EntityProps element of an entity, holding its text properties and three
 * order-reference arrays. populateDigester registers, for both root spellings, an object-create
 * rule, attribute mapping, a setNext to the owning Entity's setEntityProps, and one body-text
 * setter per simple child element. It then has the three order-ref array types register their own
 * rules. Any child element missing from the document leaves its field null.
 */
package com.ads.mm.xml.erwin;

import org.apache.commons.digester3.Digester;

public class EntityProps
{
    private String                    definition;
    private String                    name;
    private String                    userFormattedPhysicalName;
    private String                    userFormattedName;
    /**
     * Filled from the Schema_Name child text. schemaRef comes separately from Schema_Ref, and
     * nothing here keeps the two consistent.
     */
    private String                    schemaName;
    private String                    longId;
    private String                    comment;
    /**
     * The three array fields have no body-text rule below. They change only through their setters
     * and stay null unless those setters are called.
     */
    private AttributesOrderRefArray   attributesOrderRefArray;
    private PhysicalColumnsOrderRefArray physicalColumnsOrderRefArray;
    private ColumnsOrderRefArray      columnsOrderRefArray;
    private String                    schemaRef;

    public static void populateDigester(Digester digester)
    {
        // This bean sits on top of the Digester stack while its children are read, so each
        // body-text rule writes into it rather than into the Entity beneath.
        digester.addObjectCreate("ERwin/Model/Entity_Groups/Entity/EntityProps", EntityProps.class);
        digester.addSetProperties("ERwin/Model/Entity_Groups/Entity/EntityProps");
        // setNext runs at the end of the element and hands the filled bean to
        // Entity.setEntityProps. A second EntityProps element in the same entity would replace the
        // first.
        digester.addSetNext("ERwin/Model/Entity_Groups/Entity/EntityProps", "setEntityProps");
        // Values are stored as strings with no conversion, so Long_Id and the rest are kept
        // exactly as text.
        digester.addBeanPropertySetter("ERwin/Model/Entity_Groups/Entity/EntityProps/Definition", "definition");
        digester.addBeanPropertySetter("ERwin/Model/Entity_Groups/Entity/EntityProps/Name", "name");
        digester.addBeanPropertySetter("ERwin/Model/Entity_Groups/Entity/EntityProps/User_Formatted_Physical_Name","userFormattedPhysicalName");
        digester.addBeanPropertySetter("ERwin/Model/Entity_Groups/Entity/EntityProps/User_Formatted_Name", "userFormattedName");
        digester.addBeanPropertySetter("ERwin/Model/Entity_Groups/Entity/EntityProps/Schema_Name", "schemaName");
        digester.addBeanPropertySetter("ERwin/Model/Entity_Groups/Entity/EntityProps/Long_Id", "longId");
        digester.addBeanPropertySetter("ERwin/Model/Entity_Groups/Entity/EntityProps/Comment", "comment");
        digester.addBeanPropertySetter("ERwin/Model/Entity_Groups/Entity/EntityProps/Schema_Ref", "schemaRef");

        // Same rules as the block above, for the lowercase root. The two blocks must list the same
        // children, or files with one spelling lose fields.
        digester.addObjectCreate("erwin/Model/Entity_Groups/Entity/EntityProps", EntityProps.class);
        digester.addSetProperties("erwin/Model/Entity_Groups/Entity/EntityProps");
        digester.addSetNext("erwin/Model/Entity_Groups/Entity/EntityProps", "setEntityProps");
        digester.addBeanPropertySetter("erwin/Model/Entity_Groups/Entity/EntityProps/Definition", "definition");
        digester.addBeanPropertySetter("erwin/Model/Entity_Groups/Entity/EntityProps/Name", "name");
        digester.addBeanPropertySetter("erwin/Model/Entity_Groups/Entity/EntityProps/User_Formatted_Physical_Name", "userFormattedPhysicalName");
        digester.addBeanPropertySetter("erwin/Model/Entity_Groups/Entity/EntityProps/User_Formatted_Name", "userFormattedName");
        digester.addBeanPropertySetter("erwin/Model/Entity_Groups/Entity/EntityProps/Schema_Name", "schemaName");
        digester.addBeanPropertySetter("erwin/Model/Entity_Groups/Entity/EntityProps/Long_Id", "longId");
        digester.addBeanPropertySetter("erwin/Model/Entity_Groups/Entity/EntityProps/Comment", "comment");
        digester.addBeanPropertySetter("erwin/Model/Entity_Groups/Entity/EntityProps/Schema_Ref", "schemaRef");

        // Without these registrations, this class's own rules never populate the three array
        // fields.
        AttributesOrderRefArray.populateDigester(digester);
        PhysicalColumnsOrderRefArray.populateDigester(digester);
        ColumnsOrderRefArray.populateDigester(digester);
    }

    public String getDefinition()
    {
        return this.definition;
    }

    public void setDefinition(String definition)
    {
        this.definition = definition;
    }

    /**
     * Comes from the EntityProps/Name child and is separate from Entity.name, which is read from
     * the entity's own Name child, so the two may differ.
     */
    public String getName()
    {
        return this.name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getUserFormattedPhysicalName()
    {
        return this.userFormattedPhysicalName;
    }

    public void setUserFormattedPhysicalName(String userFormattedPhysicalName)
    {
        this.userFormattedPhysicalName = userFormattedPhysicalName;
    }

    public String getUserFormattedName()
    {
        return this.userFormattedName;
    }

    public void setUserFormattedName(String userFormattedName)
    {
        this.userFormattedName = userFormattedName;
    }

    public String getSchemaName()
    {
        return this.schemaName;
    }

    public void setSchemaName(String schemaName)
    {
        this.schemaName = schemaName;
    }

    public String getLongId()
    {
        return this.longId;
    }

    public void setLongId(String longId)
    {
        this.longId = longId;
    }

    public String getComment()
    {
        return this.comment;
    }

    public void setComment(String comment)
    {
        this.comment = comment;
    }

    public ColumnsOrderRefArray getColumnsOrderRefArray()
    {
        return this.columnsOrderRefArray;
    }

    public void setColumnsOrderRefArray(ColumnsOrderRefArray columnsOrderRefArray)
    {
        this.columnsOrderRefArray = columnsOrderRefArray;
    }

    public PhysicalColumnsOrderRefArray getPhysicalColumnsOrderRefArray()
    {
        return this.physicalColumnsOrderRefArray;
    }

    public void setPhysicalColumnsOrderRefArray(PhysicalColumnsOrderRefArray physicalColumnsOrderRefArray)
    {
        this.physicalColumnsOrderRefArray = physicalColumnsOrderRefArray;
    }

    public String getSchemaRef()
    {
        return this.schemaRef;
    }

    public void setSchemaRef(String schemaRef)
    {
        this.schemaRef = schemaRef;
    }

    public AttributesOrderRefArray getAttributesOrderRefArray()
    {
        return this.attributesOrderRefArray;
    }

    public void setAttributesOrderRefArray(AttributesOrderRefArray attributesOrderRefArray)
    {
        this.attributesOrderRefArray = attributesOrderRefArray;
    }

}
