/*
 * Serves as the common bean for each node of the UML model tree read by the Digester rules in
 * UMLXMI. The set-properties rule fills id, name and type from the element's attributes, and the
 * wildcard set-next rules call the add methods to hang each nested element on the nearest
 * enclosing one. UMLXMI, UMLModel, UMLPackage, UMLOwnedMember and UMLNestedClassifier all extend
 * it, so elements can nest to any depth.
 */
package com.ads.mm.xml.umlxmi;

import java.util.ArrayList;

/**
 * A packagedElement (package, class, data type, association ...): its xmi:id, xmi:type and name,
 * its comments, attributes and the elements nested in it. The other element kinds of the model
 * tree hold the same members and extend it.
 */
public class UMLPackagedElement
{
    private String id;
    private String name;
    private String type;
    /**
     * Each list starts empty and is never null, so set-next rules can call the add methods without
     * setup. The getters return the lists themselves, which keep their elements in the order
     * added, duplicates included.
     */
    private ArrayList<UMLOwnedComment> ownedComments = new ArrayList<>();
    private ArrayList<UMLOwnedAttribute> ownedAttributes = new ArrayList<>();
    private ArrayList<UMLNestedClassifier> nestedClassifiers = new ArrayList<>();
    private ArrayList<UMLPackagedElement> packagedElements = new ArrayList<>();
    private ArrayList<UMLOwnedMember> ownedMembers = new ArrayList<>();

    public String getId()
    {
        return id;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getType()
    {
        return type;
    }

    public void setType(String type)
    {
        this.type = type;
    }

    public ArrayList<UMLOwnedComment> getOwnedComments()
    {
        return ownedComments;
    }

    public void addOwnedComment(UMLOwnedComment ownedComment)
    {
        ownedComments.add(ownedComment);
    }

    public ArrayList<UMLOwnedAttribute> getOwnedAttributes()
    {
        return ownedAttributes;
    }

    public void addOwnedAttribute(UMLOwnedAttribute ownedAttribute)
    {
        ownedAttributes.add(ownedAttribute);
    }

    public ArrayList<UMLNestedClassifier> getNestedClassifiers()
    {
        return nestedClassifiers;
    }

    public void addNestedClassifier(UMLNestedClassifier nestedClassifier)
    {
        nestedClassifiers.add(nestedClassifier);
    }

    public ArrayList<UMLPackagedElement> getPackagedElements()
    {
        return packagedElements;
    }

    public void addPackagedElement(UMLPackagedElement packagedElement)
    {
        packagedElements.add(packagedElement);
    }

    public ArrayList<UMLOwnedMember> getOwnedMembers()
    {
        return ownedMembers;
    }

    public void addOwnedMember(UMLOwnedMember ownedMember)
    {
        ownedMembers.add(ownedMember);
    }
}
