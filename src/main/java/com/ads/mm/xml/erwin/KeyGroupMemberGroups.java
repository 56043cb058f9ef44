/*
 * Gathers the Key_Group_Member elements of a single key group. populateDigester hooks this object
 * to KeyGroup.setKeyGroupMemberGroups for both root spellings and registers the KeyGroupMember
 * rules, whose setNext feeds addKeyGroupMember.
 */
package com.ads.mm.xml.erwin;

import java.util.ArrayList;

import org.apache.commons.digester3.Digester;

public class KeyGroupMemberGroups {
    /**
     * Starts empty, so callers such as Entity.getAllKeyGroupMembers can loop over it directly. An
     * element with no members yields an empty list.
     */
    private ArrayList<KeyGroupMember> keyGroupMembers = new ArrayList<KeyGroupMember>();

    public static void populateDigester(Digester digester){
        digester.addObjectCreate("ERwin/Model/Entity_Groups/Entity/Key_Group_Groups/Key_Group/Key_Group_Member_Groups", KeyGroupMemberGroups.class);
        digester.addSetProperties("ERwin/Model/Entity_Groups/Entity/Key_Group_Groups/Key_Group/Key_Group_Member_Groups");
        digester.addSetNext("ERwin/Model/Entity_Groups/Entity/Key_Group_Groups/Key_Group/Key_Group_Member_Groups", "setKeyGroupMemberGroups");

        digester.addObjectCreate("erwin/Model/Entity_Groups/Entity/Key_Group_Groups/Key_Group/Key_Group_Member_Groups", KeyGroupMemberGroups.class);
        digester.addSetProperties("erwin/Model/Entity_Groups/Entity/Key_Group_Groups/Key_Group/Key_Group_Member_Groups");
        digester.addSetNext("erwin/Model/Entity_Groups/Entity/Key_Group_Groups/Key_Group/Key_Group_Member_Groups", "setKeyGroupMemberGroups");

        KeyGroupMember.populateDigester(digester);
    }

    /**
     * Returns the live list; Entity copies its element references into its own result lists.
     */
    public ArrayList<KeyGroupMember> getKeyGroupMembers(){
        return this.keyGroupMembers;
    }

    public void addKeyGroupMember(KeyGroupMember kgm){
        keyGroupMembers.add(kgm);
    }
}
