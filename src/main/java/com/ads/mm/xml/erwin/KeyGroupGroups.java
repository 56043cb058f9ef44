/*
 * Collects the Key_Group children of an entity's Key_Group_Groups element in document order.
 * populateDigester attaches this object to the entity through setKeyGroupGroups for both root
 * spellings and registers the KeyGroup rules, whose setNext calls addKeyGroup here.
 */
package com.ads.mm.xml.erwin;

import java.util.ArrayList;

import org.apache.commons.digester3.Digester;

public class KeyGroupGroups
{
    /**
     * Starts empty rather than null, so Entity can iterate getKeyGroups without a null check even
     * when no Key_Group element appeared.
     */
    private ArrayList<KeyGroup> keyGroups = new ArrayList<KeyGroup>();

    public static void populateDigester(Digester digester)
    {
        digester.addObjectCreate("ERwin/Model/Entity_Groups/Entity/Key_Group_Groups", KeyGroupGroups.class);
        digester.addSetProperties("ERwin/Model/Entity_Groups/Entity/Key_Group_Groups");
        digester.addSetNext("ERwin/Model/Entity_Groups/Entity/Key_Group_Groups", "setKeyGroupGroups");

        digester.addObjectCreate("erwin/Model/Entity_Groups/Entity/Key_Group_Groups", KeyGroupGroups.class);
        digester.addSetProperties("erwin/Model/Entity_Groups/Entity/Key_Group_Groups");
        digester.addSetNext("erwin/Model/Entity_Groups/Entity/Key_Group_Groups", "setKeyGroupGroups");

        KeyGroup.populateDigester(digester);
    }

    public void addKeyGroup(KeyGroup kg)
    {
        keyGroups.add(kg);
    }

    /**
     * Returns the live list, not a copy, so changes made by callers persist.
     */
    public ArrayList<KeyGroup> getKeyGroups()
    {
        return keyGroups;
    }
}
