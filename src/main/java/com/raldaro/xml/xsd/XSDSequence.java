/*
 * Holds the content of one sequence particle: its element children in order, plus separate lists
 * of choices, groups and nested sequences, and an optional annotation. Because each kind has its
 * own list, the relative order of mixed children is not recorded.
 */
package com.raldaro.xml.xsd;

import java.util.ArrayList;

public class XSDSequence
{
 /**
  * These direct elements are the only sequence children that XSDSchema walks when it resolves
  * references inside a complex type.
  */
 private ArrayList<XSDElement> _elements = new ArrayList<XSDElement>();
 private XSDAnnotation annotation;
 
 private ArrayList<XSDChoice> _choices = new ArrayList<XSDChoice>();
 private ArrayList<XSDGroup> _groups = new ArrayList<XSDGroup>();
 private ArrayList<XSDSequence> _sequences = new ArrayList<XSDSequence>();
 
 
    public XSDAnnotation getAnnotation()
    {
        return annotation;
    }

    public void setAnnotation(XSDAnnotation annotation)
    {
        this.annotation = annotation;
    }

    public ArrayList<XSDElement> getElements()
    {
        return _elements;
    }

    /**
     * Replaces the list object itself, so later addElement calls append to the caller's list.
     */
    public void setElements(ArrayList<XSDElement> elements)
    {
        this._elements = elements;
    }

    public void addElement(XSDElement xsdElement)
    {
        _elements.add(xsdElement);
    }
    
    /**
     * Only the element children are printed; choices, groups and nested sequences are left out of
     * the dump.
     */
    public void toString(StringBuilder sbu)
    {
        XSD.printTabs(XSD.TAB_COUNT++, sbu);
        sbu.append("XSDSequence=>\n");
        XSD.printTabs(XSD.TAB_COUNT++, sbu);
        for(XSDElement el : _elements)
            el.toString(sbu);
        sbu.append('\n');
        XSD.printTabs(--XSD.TAB_COUNT, sbu);
        sbu.append("XSDSequence<=\n");
    }

    public ArrayList<XSDChoice> getChoices()
    {
        return _choices;
    }

    public void addChoice(XSDChoice xsdChoice)
    {
        this._choices.add(xsdChoice);
    }

    public ArrayList<XSDGroup> getGroups()
    {
        return _groups;
    }

    public void addGroup(XSDGroup group)
    {
        this._groups.add(group);
    }

    public void addSequence(XSDSequence sequence)
    {
        this._sequences.add(sequence);
    }
    
    public ArrayList<XSDSequence> getSequences()
    {
        return _sequences;
    }

    public void setSequences(ArrayList<XSDSequence> sequences)
    {
        this._sequences = sequences;
    }
 
 
}
