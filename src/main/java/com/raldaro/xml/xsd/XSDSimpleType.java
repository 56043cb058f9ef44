/*
 * Represents one simple type. Its name is the key under which XSDSchema.addSimpleType indexes it
 * for findSimpleType. It holds an optional restriction and annotation, plus one element whose
 * reference XSDSchema resolves in place.
 */
package com.raldaro.xml.xsd;

public class XSDSimpleType
{
    /**
     * Can be null; addSimpleType still indexes the type, under a null key.
     */
    private String name;
   private XSDElement element;
   private XSDRestriction restriction;
   private XSDAnnotation annotation;
    
    public XSDAnnotation getAnnotation()
    {
        return annotation;
    }

    public void setAnnotation(XSDAnnotation annotation)
    {
        this.annotation = annotation;
    }

    public XSDElement getElement()
    {
        return element;
    }

    public void setElement(XSDElement element)
    {
        this.element = element;
    }

    public XSDRestriction getRestriction()
    {
        return restriction;
    }

    public void setRestriction(XSDRestriction restriction)
    {
        this.restriction = restriction;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    /**
     * The name is appended without a trailing newline, so the element or restriction dump that
     * follows begins on the same line.
     */
    public void toString(StringBuilder sbu)
    {
        XSD.printTabs(XSD.TAB_COUNT++, sbu);
        sbu.append("XSDSimpleType=>\n");
        XSD.printTabs(XSD.TAB_COUNT++, sbu);
        sbu.append("Name: ").append(name);
        if(element != null)
            element.toString(sbu);
        if(restriction != null)
            restriction.toString(sbu);
        sbu.append('\n');
        XSD.printTabs(--XSD.TAB_COUNT, sbu);
        sbu.append("XSDSimpleType<=\n");
    }
    
}
