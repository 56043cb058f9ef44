/*
 * Holds the Entity beans parsed from an Entity_Groups element, in document order. populateDigester
 * creates this object for both root spellings, hands it to the parent's setEntityGroups when the
 * element ends, and registers the Entity rules so each nested entity arrives through addEntity.
 */
package com.ads.mm.xml.erwin;

import java.util.ArrayList;
import java.util.Iterator;

import org.apache.commons.digester3.Digester;

public class EntityGroups
{
    private ArrayList<Entity> entities = new ArrayList<Entity>();

    public static void populateDigester(Digester digester)
    {
        digester.addObjectCreate("ERwin/Model/Entity_Groups", EntityGroups.class);
        digester.addSetProperties("ERwin/Model/Entity_Groups");
        digester.addSetNext("ERwin/Model/Entity_Groups", "setEntityGroups");
        digester.addObjectCreate("erwin/Model/Entity_Groups", EntityGroups.class);
        digester.addSetProperties("erwin/Model/Entity_Groups");
        digester.addSetNext("erwin/Model/Entity_Groups", "setEntityGroups");
        Entity.populateDigester(digester);
    }

    public void addEntity(Entity entity)
    {
        this.entities.add(entity);
    }

    /**
     * Returns a raw iterator over the same list that getEntities exposes, so removing through it
     * changes the stored entities.
     */
    public Iterator getEntity()
    {
        return this.entities.iterator();
    }

    public ArrayList<Entity> getEntities()
    {
        // Returns the live list, not a copy.
        return entities;
    }
}
