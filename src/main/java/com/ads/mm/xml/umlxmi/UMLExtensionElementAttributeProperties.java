package com.ads.mm.xml.umlxmi;

/**
 * The properties of an extension attribute: the physical data type with its length and precision.
 */
public class UMLExtensionElementAttributeProperties
{
    private String type;
    /**
     * Set-properties converts the attribute text to int. An absent attribute leaves 0, which looks
     * the same as an explicit 0.
     */
    private int length;
    private int precision;

    public String getType()
    {
        return type;
    }

    public void setType(String type)
    {
        this.type = type;
    }

    public int getLength()
    {
        return length;
    }

    public void setLength(int length)
    {
        this.length = length;
    }

    public int getPrecsion()
    {
        return precision;
    }

    public void setPrecision(int precision)
    {
        this.precision = precision;
    }
}
