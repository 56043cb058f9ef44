/*
 * Represents one Key_Group of an entity, pairing its properties with its member list.
 * populateDigester registers object creation, attribute mapping and a setNext to
 * KeyGroupGroups.addKeyGroup for both root spellings. It then registers KeyGroupProps and
 * KeyGroupMemberGroups; the latter's bean reaches this object through setKeyGroupMemberGroups.
 * Entity reads the type from the props to pick out groups whose type is PK.
 */
package com.ads.mm.xml.erwin;

import org.apache.commons.digester3.Digester;

public class KeyGroup
{
    private KeyGroupProps       keyGroupProps;
    private KeyGroupMemberGroups keyGroupMemberGroups;

    public static void populateDigester(Digester digester)
    {
        digester.addObjectCreate("ERwin/Model/Entity_Groups/Entity/Key_Group_Groups/Key_Group", KeyGroup.class);
        digester.addSetProperties("ERwin/Model/Entity_Groups/Entity/Key_Group_Groups/Key_Group");
        digester.addSetNext("ERwin/Model/Entity_Groups/Entity/Key_Group_Groups/Key_Group", "addKeyGroup");

        digester.addObjectCreate("erwin/Model/Entity_Groups/Entity/Key_Group_Groups/Key_Group", KeyGroup.class);
        digester.addSetProperties("erwin/Model/Entity_Groups/Entity/Key_Group_Groups/Key_Group");
        digester.addSetNext("erwin/Model/Entity_Groups/Entity/Key_Group_Groups/Key_Group", "addKeyGroup");

        KeyGroupProps.populateDigester(digester);
        KeyGroupMemberGroups.populateDigester(digester);
    }

    /**
     * Either field stays null when its child element is missing, which is why Entity checks both
     * before use.
     */
    public KeyGroupProps getKeyGroupProps()
    {
        return this.keyGroupProps;
    }

    public void setKeyGroupProps(KeyGroupProps keyGroupProps)
    {
        this.keyGroupProps = keyGroupProps;
    }

    public KeyGroupMemberGroups getKeyGroupMemberGroups()
    {
        return this.keyGroupMemberGroups;
    }

    public void setKeyGroupMemberGroups(KeyGroupMemberGroups keyGroupMemberGroups)
    {
        this.keyGroupMemberGroups = keyGroupMemberGroups;
    }
}
