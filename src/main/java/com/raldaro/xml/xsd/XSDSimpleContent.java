/*
 * Holds the parts of a simpleContent definition: an optional extension, restriction and
 * annotation, each set independently. Nothing here stops both the extension and the restriction
 * from being set.
 */
package com.raldaro.xml.xsd;

public class XSDSimpleContent 
{
    private XSDExtension extension;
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
    public XSDExtension getExtension()
    {
        return extension;
    }
    public void setExtension(XSDExtension extension)
    {
        this.extension = extension;
    }
    public XSDRestriction getRestriction()
    {
        return restriction;
    }
    public void setRestriction(XSDRestriction restriction)
    {
        this.restriction = restriction;
    }
    
    
}
