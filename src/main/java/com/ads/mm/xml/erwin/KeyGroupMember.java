/*
 * Wraps one Key_Group_Member of a key group and carries its properties bean. populateDigester
 * creates the member for both root spellings, passes it to KeyGroupMemberGroups.addKeyGroupMember
 * when the element ends, and registers KeyGroupMemberProps so the nested props bean arrives
 * through setKeyGroupMemberProps.
 */
package com.ads.mm.xml.erwin;

import org.apache.commons.digester3.Digester;

public class KeyGroupMember
{
    private KeyGroupMemberProps keyGroupMemberProps;

    public static void populateDigester(Digester digester)
    {
        digester.addObjectCreate("ERwin/Model/Entity_Groups/Entity/Key_Group_Groups/Key_Group/Key_Group_Member_Groups/Key_Group_Member", KeyGroupMember.class);
        digester.addSetProperties("ERwin/Model/Entity_Groups/Entity/Key_Group_Groups/Key_Group/Key_Group_Member_GroupsKey_Group_Member");
        digester.addSetNext("ERwin/Model/Entity_Groups/Entity/Key_Group_Groups/Key_Group/Key_Group_Member_Groups/Key_Group_Member", "addKeyGroupMember");

        digester.addObjectCreate("erwin/Model/Entity_Groups/Entity/Key_Group_Groups/Key_Group/Key_Group_Member_Groups/Key_Group_Member", KeyGroupMember.class);
        digester.addSetProperties("erwin/Model/Entity_Groups/Entity/Key_Group_Groups/Key_Group/Key_Group_Member_GroupsKey_Group_Member");
        digester.addSetNext("erwin/Model/Entity_Groups/Entity/Key_Group_Groups/Key_Group/Key_Group_Member_Groups/Key_Group_Member", "addKeyGroupMember");
        KeyGroupMemberProps.populateDigester(digester);
    }

    /**
     * Null when the member element has no Key_Group_MemberProps child.
     */
    public KeyGroupMemberProps getKeyGroupMemberProps()
    {
        return this.keyGroupMemberProps;
    }

    public void setKeyGroupMemberProps(KeyGroupMemberProps keyGroupMemberProps)
    {
        this.keyGroupMemberProps = keyGroupMemberProps;
    }

}
