/*
 * Holds the text properties read from a Key_Group_MemberProps element. populateDigester registers,
 * for both root spellings, an object-create rule, a setNext that hands the bean to
 * KeyGroupMember.setKeyGroupMemberProps, and one body-text setter for each of the six child
 * elements. Each field stays null when its child element is missing, and the accessors expose the
 * values as plain strings.
 */
package com.ads.mm.xml.erwin;

import org.apache.commons.digester3.Digester;

public class KeyGroupMemberProps {
    /**
     * name and physicalName come from separate child elements, so one can be set while the other
     * stays null.
     */
    private String name;
    private String longId;
    private String physicalName;
    private String attributeRef;
    private String userFormattedName;
    private String userFormattedPhysicalName;

    public static void populateDigester(Digester digester){
        // The create rule pushes this bean at the start of the element. The body-text rules below,
        // whose patterns sit one level deeper, therefore write into it rather than into the
        // KeyGroupMember beneath.
        digester.addObjectCreate("ERwin/Model/Entity_Groups/Entity/Key_Group_Groups/Key_Group/Key_Group_Member_Groups/Key_Group_Member/Key_Group_MemberProps", KeyGroupMemberProps.class);
        digester.addSetProperties("ERwin/Model/Entity_Groups/Entity/Key_Group_Groups/Key_Group/Key_Group_Member_GroupsKey_Group_Member/Key_Group_MemberProps");
        // setNext fires at the end of the element, so the bean is attached after all its children
        // have been read. A repeated props element replaces the earlier one on the member.
        digester.addSetNext("ERwin/Model/Entity_Groups/Entity/Key_Group_Groups/Key_Group/Key_Group_Member_Groups/Key_Group_Member/Key_Group_MemberProps", "setKeyGroupMemberProps");
        // Each pattern spells out the full path from the root, so these rules match only props
        // inside key-group members under Entity_Groups, not a like-named element elsewhere.
        digester.addBeanPropertySetter("ERwin/Model/Entity_Groups/Entity/Key_Group_Groups/Key_Group/Key_Group_Member_Groups/Key_Group_Member/Key_Group_MemberProps/Name", "name");
        digester.addBeanPropertySetter("ERwin/Model/Entity_Groups/Entity/Key_Group_Groups/Key_Group/Key_Group_Member_Groups/Key_Group_Member/Key_Group_MemberProps/Long_Id", "longId");
        digester.addBeanPropertySetter("ERwin/Model/Entity_Groups/Entity/Key_Group_Groups/Key_Group/Key_Group_Member_Groups/Key_Group_Member/Key_Group_MemberProps/Physical_Name", "physicalName");
        // attributeRef keeps the referenced value as text; nothing in this class resolves it.
        digester.addBeanPropertySetter("ERwin/Model/Entity_Groups/Entity/Key_Group_Groups/Key_Group/Key_Group_Member_Groups/Key_Group_Member/Key_Group_MemberProps/Attribute_Ref", "attributeRef");
        digester.addBeanPropertySetter("ERwin/Model/Entity_Groups/Entity/Key_Group_Groups/Key_Group/Key_Group_Member_Groups/Key_Group_Member/Key_Group_MemberProps/User_Formatted_Name", "userFormattedName");
        digester.addBeanPropertySetter("ERwin/Model/Entity_Groups/Entity/Key_Group_Groups/Key_Group/Key_Group_Member_Groups/Key_Group_Member/Key_Group_MemberProps/User_Formatted_Physical_Name", "userFormattedPhysicalName");

        // Mirrors the block above for the lowercase root. Keep both lists of children identical
        // when adding a field.
        digester.addObjectCreate("erwin/Model/Entity_Groups/Entity/Key_Group_Groups/Key_Group/Key_Group_Member_Groups/Key_Group_Member/Key_Group_MemberProps", KeyGroupMemberProps.class);
        digester.addSetProperties("erwin/Model/Entity_Groups/Entity/Key_Group_Groups/Key_Group/Key_Group_Member_GroupsKey_Group_Member/Key_Group_MemberProps");
        digester.addSetNext("erwin/Model/Entity_Groups/Entity/Key_Group_Groups/Key_Group/Key_Group_Member_Groups/Key_Group_Member/Key_Group_MemberProps", "setKeyGroupMemberProps");
        digester.addBeanPropertySetter("erwin/Model/Entity_Groups/Entity/Key_Group_Groups/Key_Group/Key_Group_Member_Groups/Key_Group_Member/Key_Group_MemberProps/Name", "name");
        digester.addBeanPropertySetter("erwin/Model/Entity_Groups/Entity/Key_Group_Groups/Key_Group/Key_Group_Member_Groups/Key_Group_Member/Key_Group_MemberProps/Long_Id", "longId");
        digester.addBeanPropertySetter("erwin/Model/Entity_Groups/Entity/Key_Group_Groups/Key_Group/Key_Group_Member_Groups/Key_Group_Member/Key_Group_MemberProps/Physical_Name", "physicalName");
        digester.addBeanPropertySetter("erwin/Model/Entity_Groups/Entity/Key_Group_Groups/Key_Group/Key_Group_Member_Groups/Key_Group_Member/Key_Group_MemberProps/Attribute_Ref", "attributeRef");
        digester.addBeanPropertySetter("erwin/Model/Entity_Groups/Entity/Key_Group_Groups/Key_Group/Key_Group_Member_Groups/Key_Group_Member/Key_Group_MemberProps/User_Formatted_Name", "userFormattedName");
        digester.addBeanPropertySetter("erwin/Model/Entity_Groups/Entity/Key_Group_Groups/Key_Group/Key_Group_Member_Groups/Key_Group_Member/Key_Group_MemberProps/User_Formatted_Physical_Name", "userFormattedPhysicalName");
    }

    public String getName(){
        return this.name;
    }

    public void setName(String name){
        this.name = name;
    }

    public String getLongId(){
        return longId;
    }

    public void setLongId(String longId){
        this.longId = longId;
    }

    public String getPhysicalName(){
        return physicalName;
    }

    public void setPhysicalName(String physicalName){
        this.physicalName = physicalName;
    }

    public String getAttributeRef(){
        return attributeRef;
    }

    public void setAttributeRef(String attributeRef){
        this.attributeRef = attributeRef;
    }

    public String getUserFormattedName(){
        return userFormattedName;
    }

    public void setUserFormattedName(String userFormattedName){
        this.userFormattedName = userFormattedName;
    }

    public String getUserFormattedPhysicalName(){
        return userFormattedPhysicalName;
    }

    public void setUserFormattedPhysicalName(String userFormattedPhysicalName){
        this.userFormattedPhysicalName = userFormattedPhysicalName;
    }
}
