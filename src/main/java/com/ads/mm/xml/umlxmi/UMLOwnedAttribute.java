package com.ads.mm.xml.umlxmi;

/**
 * An ownedAttribute (property) of a class: its type is the xmi:type until a type child names the
 * data type; association is set when the attribute is the end of an association.
 */
public class UMLOwnedAttribute
{
    private String id;
    private String name;
    /**
     * The xmi:type attribute sets this first. A later type child's idref replaces it, so after
     * parsing it names the data type or class when that child exists.
     */
    private String type;
    private String association;
    private boolean unique;
    private boolean order;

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

    public String getAssociation()
    {
        return association;
    }

    public void setAssociation(String association)
    {
        this.association = association;
    }

    public boolean isUnique()
    {
        return unique;
    }

    /**
     * The setter names match the XMI attributes isUnique and isOrdered, which lets set-properties
     * bind them. Renaming them would leave both flags false.
     */
    public void setIsUnique(boolean unique)
    {
        this.unique = unique;
    }

    public boolean isOrder()
    {
        return order;
    }

    public void setIsOrdered(boolean order)
    {
        this.order = order;
    }
}
