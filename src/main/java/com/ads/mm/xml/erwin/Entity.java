/*
 * Maps one Entity element of an ERwin XML model to a bean and gives flattened views of its
 * key-group members. populateDigester registers rules for the entity under both the "ERwin" and
 * "erwin" root spellings, then has EntityProps, AttributeGroups, KeyGroupGroups and SynonymGroups
 * register theirs, so one call wires the whole entity subtree. While parsing, Digester creates the
 * Entity, sets its name from the Name child, fills the child beans, and passes the finished entity
 * to addEntity on the object beneath it. getAllKeyGroupMembers and getAllPKKeyGroupMembers walk
 * the parsed key groups afterward.
 */
package com.ads.mm.xml.erwin;

import java.util.ArrayList;

import org.apache.commons.digester3.Digester;

public class Entity
{
    private String          name;
    private EntityProps     entityProps;
    private AttributeGroups attributeGroups;
    private KeyGroupGroups  keyGroupGroups;
    private SynonymGroups   synonymGroups;

    /**
     * Digester patterns match case-sensitively, so each rule appears once per root spelling. A new
     * child element must be added to both blocks.
     */
    public static void populateDigester(Digester digester)
    {
        digester.addObjectCreate("ERwin/Model/Entity_Groups/Entity", Entity.class);
        digester.addSetProperties("ERwin/Model/Entity_Groups/Entity");
        // setNext fires when the Entity element ends, so the parent receives the entity only after
        // all nested child beans have been attached to it.
        digester.addSetNext("ERwin/Model/Entity_Groups/Entity", "addEntity");
        digester.addBeanPropertySetter("ERwin/Model/Entity_Groups/Entity/Name", "name");

        digester.addObjectCreate("erwin/Model/Entity_Groups/Entity", Entity.class);
        digester.addSetProperties("erwin/Model/Entity_Groups/Entity");
        digester.addSetNext("erwin/Model/Entity_Groups/Entity", "addEntity");
        digester.addBeanPropertySetter("erwin/Model/Entity_Groups/Entity/Name", "name");

        // Child registration is delegated from here, so a caller that registers Entity also gets
        // every nested type's rules.
        EntityProps.populateDigester(digester);
        AttributeGroups.populateDigester(digester);
        KeyGroupGroups.populateDigester(digester);
        SynonymGroups.populateDigester(digester);
    }

    public EntityProps getEntityProps()
    {
        return this.entityProps;
    }

    public void setEntityProps(EntityProps entityProps)
    {
        this.entityProps = entityProps;
    }

    public AttributeGroups getAttributeGroups()
    {
        return this.attributeGroups;
    }

    public void setAttributeGroups(AttributeGroups attributeGroups)
    {
        this.attributeGroups = attributeGroups;
    }

    public String getName()
    {
        return this.name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public KeyGroupGroups getKeyGroupGroups()
    {
        return this.keyGroupGroups;
    }

    public void setKeyGroupGroups(KeyGroupGroups keyGroupGroups)
    {
        this.keyGroupGroups = keyGroupGroups;
    }

    /**
     * Collects the members of every key group, in document order, into a new list; the member
     * objects are shared, not copied. A missing Key_Group_Groups, or a key group with no member
     * groups, adds nothing, so the result is an empty list rather than null. Example: a PK group
     * with 2 members plus another group with 1 member yields 3.
     */
    public ArrayList<KeyGroupMember> getAllKeyGroupMembers()
    {
        ArrayList<KeyGroupMember> retVals = new ArrayList<KeyGroupMember>();
        if (keyGroupGroups != null)
        {
            for (KeyGroup kg : keyGroupGroups.getKeyGroups())
            {
                if (kg.getKeyGroupMemberGroups() != null)
                {
                    for (KeyGroupMember kgm : kg.getKeyGroupMemberGroups().getKeyGroupMembers())
                    {
                        retVals.add(kgm);
                    }
                }
            }
        }
        return retVals;
    }

    /**
     * Does the same walk as getAllKeyGroupMembers but keeps only groups whose KeyGroupProps type
     * equals "PK" exactly. A group without props or without a type is skipped. With the example
     * above (a PK group of 2 and another group of 1), the result holds 2 members.
     */
    public ArrayList<KeyGroupMember> getAllPKKeyGroupMembers()
    {
        ArrayList<KeyGroupMember> retVals = new ArrayList<KeyGroupMember>();
        if (keyGroupGroups != null)
        {
            for (KeyGroup kg : keyGroupGroups.getKeyGroups())
            {
                if (kg.getKeyGroupMemberGroups() != null)
                {
                    boolean doit = false;
                    doit = (kg != null && kg.getKeyGroupProps() != null
                            && kg.getKeyGroupProps().getKeyGroupType() != null
                            && "PK".equals(kg.getKeyGroupProps().getKeyGroupType()));
                    if (doit)
                    {
                        for (KeyGroupMember kgm : kg.getKeyGroupMemberGroups().getKeyGroupMembers())
                        {
                            retVals.add(kgm);
                        }
                    }
                }
            }
        }
        return retVals;
    }

    public SynonymGroups getSynonymGroups()
    {
        return this.synonymGroups;
    }

    public void setSynonymGroups(SynonymGroups synonymGroups)
    {
        this.synonymGroups = synonymGroups;
    }
}
