/*
 * Stores the declarations of one parsed schema document: attributes, elements, simple and complex
 * types, groups and attribute groups. Each is kept in an ordered list, and most are also kept in a
 * name-keyed map. The find methods resolve a possibly prefixed name. A non-blank prefix bound
 * through addXMLNSXSD sends the lookup to that schema with an empty prefix; otherwise the local
 * declarations are searched first, then each included schema in insertion order. The populate
 * methods walk the stored declarations and link reference-only nodes to what the find methods
 * return. They therefore see only the declarations, prefix bindings and includes added before they
 * run.
 */
package com.raldaro.xml.xsd;

import com.brivonix.util.SaferFile;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.commons.lang3.StringUtils;

public class XSDSchema
{
    /**
     * The owning XSD; its absolute path is the base directory against which
     * getImportAbsoluteSchemaLocation resolves import locations.
     */
    private XSD parentXSD;
    
    private XSDAnnotation annotation;

    private String xmlns;

    private String namepsacePrefix;

    private String targetNamespace;

    private String defaultXMLNS;

    private String elementFromDefault;

    /**
     * Attribute groups are kept only in this list; findAttributeGroup scans it by name rather than
     * using a map.
     */
    private ArrayList<XSDAttributeGroup> _attributeGroups = new ArrayList<XSDAttributeGroup>();

    /**
     * findSimpleType reads _simpleTypeRefMap, not this list, so a list installed through
     * setSimpleTypes is listed by toString but not searched.
     */
    private ArrayList<XSDSimpleType> _simpleTypes = new ArrayList<XSDSimpleType>();

    private ArrayList<XSDComplexType> _complexTypes = new ArrayList<XSDComplexType>();

    private ArrayList<XSDElement> _elements = new ArrayList<XSDElement>();

    private ArrayList<XSDAttribute> _attributes = new ArrayList<XSDAttribute>();

    /**
     * Keyed by attribute name and filled only by addAttribute; a later attribute with the same
     * name replaces the earlier one here, while both stay in _attributes.
     */
    private final HashMap<String, XSDAttribute> _attributesRefMap = new HashMap<String, XSDAttribute>();

    private final HashMap<String, XSDElement> _elementRefMap = new HashMap<String, XSDElement>();

    /**
     * addSimpleType puts every type here, including one with a null name, which HashMap accepts as
     * a null key.
     */
    private final HashMap<String, XSDSimpleType> _simpleTypeRefMap = new HashMap<String, XSDSimpleType>();

    private final HashMap<String, XSDComplexType> _complexTypeRefMap = new HashMap<String, XSDComplexType>();

    private final HashMap<String, XSDGroup> _groupRefMap = new HashMap<String, XSDGroup>();

    private final ArrayList<XSDGroup> _groups = new ArrayList<XSDGroup>();

    private final ArrayList<XSDImport> imports = new ArrayList<XSDImport>();
    
    private final ArrayList<XSDInclude> includes = new ArrayList<XSDInclude>();

    /**
     * Maps a namespace prefix to the XSD whose schema answers lookups for names carrying that
     * prefix; this redirect is checked before any local or included search.
     */
    private final HashMap<String, XSD> xmlnsXSD = new HashMap<String, XSD>();
    
    /**
     * Maps a prefix to its namespace URI; it is separate from xmlnsXSD, and within this class it
     * is only written and read through its accessors.
     */
    private final HashMap<String, String> xmlNamespace = new HashMap<String, String>();

    /**
     * Included schemas are searched in the order they were added, after a local lookup misses.
     */
    private final ArrayList<XSD> includeXSDs = new ArrayList<XSD>();
    
    public XSDSchema(XSD parent)
    {
        this.parentXSD = parent;
    }

    public XSD getParentXSD()
    {
        return this.parentXSD;
    }

    public XSDAnnotation getAnnotation()
    {
        return annotation;
    }

    public void setAnnotation(XSDAnnotation annotation)
    {
        this.annotation = annotation;
    }

    public String getXmlns()
    {
        return xmlns;
    }

    public void setXmlns(String xmlns)
    {
        this.xmlns = xmlns;
    }

    public String getNamepsacePrefix()
    {
        return namepsacePrefix;
    }

    public void setNamepsacePrefix(String namepsacePrefix)
    {
        this.namepsacePrefix = namepsacePrefix;
    }

    public String getTargetNamespace()
    {
        return targetNamespace;
    }

    public void setTargetNamespace(String targetNamespace)
    {
        this.targetNamespace = targetNamespace;
    }

    public String getDefaultXMLNS()
    {
        return defaultXMLNS;
    }

    public void setDefaultXMLNS(String defaultXMLNS)
    {
        this.defaultXMLNS = defaultXMLNS;
    }

    public String getElementFromDefault()
    {
        return elementFromDefault;
    }

    public void setElementFromDefault(String elementFromDefault)
    {
        this.elementFromDefault = elementFromDefault;
    }

    public ArrayList<XSDSimpleType> getSimpleTypes()
    {
        return _simpleTypes;
    }

    public void setSimpleTypes(ArrayList<XSDSimpleType> simpleTypes)
    {
        this._simpleTypes = simpleTypes;
    }

    public ArrayList<XSDComplexType> getComplexTypes()
    {
        return _complexTypes;
    }

    public void setComplexTypes(ArrayList<XSDComplexType> complexTypes)
    {
        this._complexTypes = complexTypes;
    }

    public ArrayList<XSDElement> getElements()
    {
        return _elements;
    }

    public void setElements(ArrayList<XSDElement> elements)
    {
        this._elements = elements;
    }

    public ArrayList<XSDAttribute> getAttributes()
    {
        return _attributes;
    }

    public void setAttributes(ArrayList<XSDAttribute> attributes)
    {
        this._attributes = attributes;
    }

    /**
     * Attributes without a name, such as ref-only ones, go into the list but not the map, so
     * findAttribute never returns them.
     */
    public void addAttribute(XSDAttribute attribute)
    {
        this._attributes.add(attribute);
        if (attribute.getName() != null)
            _attributesRefMap.put(attribute.getName(), attribute);
    }

    public void addSimpleType(XSDSimpleType xsdSimpleType)
    {
        _simpleTypes.add(xsdSimpleType);
        _simpleTypeRefMap.put(xsdSimpleType.getName(), xsdSimpleType);
    }

    public void addComplexType(XSDComplexType xsdComplexType)
    {
        _complexTypes.add(xsdComplexType);
        _complexTypeRefMap.put(xsdComplexType.getName(), xsdComplexType);
    }

    /**
     * Example: with prefix "tns" bound to schema B, this returns B's findAttribute("", name). With
     * an unbound or blank prefix, the name is looked up locally, ignoring the prefix, and then in
     * the included schemas.
     */
    public XSDAttribute findAttribute(String prefix, String name)
    {
        XSDAttribute attribute = null;
        // isNotBlank treats a null, empty or whitespace-only prefix as no prefix.
        if (StringUtils.isNotBlank(prefix))
        {
            XSD prefixXSD = xmlnsXSD.get(prefix);
            if (prefixXSD != null)
                return prefixXSD.getSchema().findAttribute("", name);
        }

        attribute = _attributesRefMap.get(name);
        if (attribute == null)
            for (XSD includedXSD : includeXSDs)
            {
                // The original prefix is passed on, so each included schema resolves it against
                // its own prefix bindings.
                attribute = includedXSD.getSchema().findAttribute(prefix, name);
                if(attribute != null) {break;}
            }

        return attribute;
    }

    public XSDAttributeGroup findAttributeGroup(String prefix, String name)
    {
        XSDAttributeGroup attributeGroup = null;
        if (StringUtils.isNotBlank(prefix))
        {
            XSD prefixXSD = xmlnsXSD.get(prefix);
            if (prefixXSD != null)
                return prefixXSD.getSchema().findAttributeGroup("", name);
        }

        // Linear scan that returns the first group whose name matches; a stored group with a null
        // name makes equals throw a NullPointerException.
        for (XSDAttributeGroup xSDAttributeGroup : _attributeGroups)
            if (xSDAttributeGroup.getName().equals(name))
                return xSDAttributeGroup;
        
        for (XSD includedXSD : includeXSDs)
        {
            attributeGroup = includedXSD.getSchema().findAttributeGroup(prefix, name);
            if(attributeGroup != null) {break;}
        }

        return attributeGroup;
    }

    public XSDElement findElement(String prefix, String name)
    {
        XSDElement returnElement = null;
        if (StringUtils.isNotBlank(prefix))
        {
            XSD prefixXSD = xmlnsXSD.get(prefix);
            if (prefixXSD != null)
                return prefixXSD.getSchema().findElement("", name);
        }
        // Only named elements are in _elementRefMap (see addElement), so a ref-only element is
        // never found by name.
        returnElement = _elementRefMap.get(name);

        if (returnElement == null)
            for (XSD includedXSD : includeXSDs)
            {
                returnElement = includedXSD.getSchema().findElement(prefix, name);
                if(returnElement != null) {break;}
            }
        return returnElement;
    }

    public XSDSimpleType findSimpleType(String prefix, String name)
    {
        XSDSimpleType simpleType = null;
        if (StringUtils.isNotBlank(prefix))
        {
            XSD prefixXSD = xmlnsXSD.get(prefix);
            if (prefixXSD != null)
                return prefixXSD.getSchema().findSimpleType("", name);
        }
        simpleType = _simpleTypeRefMap.get(name);
        if (simpleType == null)
            for (XSD includedXSD : includeXSDs)
            {
                simpleType = includedXSD.getSchema().findSimpleType(prefix, name);
                if(simpleType != null) {break;}
            }

        return simpleType;
    }

    public XSDComplexType findComplexType(String prefix, String name)
    {
        XSDComplexType returnComplexType = null;
        // Unlike the other find methods, a whitespace-only prefix counts here as a prefix and is
        // looked up in xmlnsXSD.
        if (prefix != null && !"".equals(prefix))
        {
            XSD prefixXSD = xmlnsXSD.get(prefix);
            if (prefixXSD != null)
                return prefixXSD.getSchema().findComplexType("", name);
        }
        returnComplexType = _complexTypeRefMap.get(name);
        if (returnComplexType == null)
            for (XSD includedXSD : includeXSDs)
            {
                returnComplexType = includedXSD.getSchema().findComplexType(prefix, name);
                if(returnComplexType != null) {break;}
            }
        return returnComplexType;
    }

    /**
     * Returns null when nothing matches, including when name is null, because
     * getName().equals(null) is false.
     */
    public XSDGroup findGroup(String prefix, String name)
    {
        if (prefix != null && !"".equals(prefix))
        {
            XSD prefixXSD = xmlnsXSD.get(prefix);
            if (prefixXSD != null)
                return prefixXSD.getSchema().findGroup("", name);
        }

        for (XSDGroup data : _groups)
            if (data.getName().equals(name))
                return data;
        
        // Included schemas are searched one level deep only: their own groups lists are scanned
        // directly, without following their includes or prefix bindings.
        for (XSD includedXSD : includeXSDs)
        {
            for (XSDGroup data : includedXSD.getSchema().getGroups())
                if (data.getName().equals(name))
                    return data;
        }

        return null;
    }

    /**
     * Indentation depth comes from the static XSD.TAB_COUNT, so nested toString calls indent
     * relative to whatever depth that shared counter holds.
     */
    public void toString(StringBuilder sbu)
    {
        XSD.printTabs(XSD.TAB_COUNT++, sbu);
        sbu.append("XSDSchema=>\n");
        XSD.printTabs(XSD.TAB_COUNT++, sbu);
        for (XSDAttribute att : _attributes)
            att.toString(sbu);
        for (XSDElement element : _elements)
            element.toString(sbu);
        for (XSDSimpleType simpleType : _simpleTypes)
            simpleType.toString(sbu);
        for (XSDComplexType ct : _complexTypes)
            ct.toString(sbu);
        sbu.append('\n');
        XSD.printTabs(--XSD.TAB_COUNT, sbu);
        sbu.append("XSDSchema<=\n");
    }

    public void addElement(XSDElement xsdElement)
    {
        _elements.add(xsdElement);
        // Unnamed elements, such as ref-only particles, are listed but not made findable by name.
        if (xsdElement.getName() != null)
            _elementRefMap.put(xsdElement.getName(), xsdElement);
    }

    /**
     * Only top-level elements are walked here; their inline types and sequence children are
     * reached recursively through populateElementReferences.
     */
    public void populateSchemaElementReferences()
    {
        for (XSDElement aElement : _elements)
            populateElementReferences(aElement);
    }

    public void populateElementReferences(XSDElement element)
    {
        if (element == null)
            return;
        // Inline types are resolved first, so references inside anonymous types get linked even
        // when this element is itself a reference.
        populateSimpleTypeReferences(element.getSimpleType());
        populateComplexTypeReferences(element.getComplexType());
        String reference = element.getReference();
        if (reference != null)
        {
            XSDElement refElement = findElement(element.getReferencePrefix(), reference);
            // A lookup that returns this very element is not stored, so an element never links to
            // itself.
            if (refElement != element)
                element.setElement(refElement);
            // The reference name is also looked up as a simple type and as a complex type. Both
            // results are stored even when null, replacing any inline type handled above.
            element.setSimpleType(findSimpleType(element.getReferencePrefix(), reference));
            XSDComplexType complexType = findComplexType(element.getReferencePrefix(), reference);
            element.setComplexType(complexType);
        }

    }

    private void populateSimpleTypeReferences(XSDSimpleType simpleType)
    {
        if (simpleType == null)
            return;
        // Only the single element held by the simple type is checked; its restriction is not
        // examined.
        XSDElement element = simpleType.getElement();
        if (element != null)
        {
            String reference = element.getReference();
            if (reference != null)
            {
                XSDElement refElement = findElement(element.getReferencePrefix(), reference);
                element.setElement(refElement);
            }
        }
    }

    /**
     * Resolves, in order, the complex type's own element reference, the elements of its sequence,
     * and the base of a complexContent extension.
     */
    private void populateComplexTypeReferences(XSDComplexType complexType)
    {
        if (complexType == null)
            return;
        XSDElement element = complexType.getElement();
        if (element != null)
        {
            String reference = element.getReference();
            if (reference != null)
            {
                XSDElement refElement = findElement(element.getReferencePrefix(), reference);
                element.setElement(refElement);
            }
        }
        
        XSDSequence sequence = complexType.getSequence();
        if(sequence != null)
        {
            // Only the sequence's direct elements are visited, each through
            // populateElementReferences, which in turn descends into their own complex types. The
            // sequence's choices, groups and nested sequences are not walked.
            for (XSDElement refElement : sequence.getElements())
            {
                populateElementReferences(refElement);
            }
        }

        XSDComplexContent complexContent = complexType.getComplexContent();
        if (complexContent != null)
        {
            XSDExtension extension = complexContent.getExtension();
            if (extension != null)
            {
                // The base is tried first as a complex type, then as a simple type, then as an
                // element, and the first hit wins. Example: base "tns:Address" with "tns" bound
                // gives that schema's complex type Address, and the simple type and element
                // lookups are skipped.
                XSDComplexType superTypeCT = findComplexType(extension.getBasePrefix(), extension.getBase());
                if (superTypeCT != null)
                {
                    complexContent.setComplexType(superTypeCT);
                    return;
                }
                XSDSimpleType superTypeST = findSimpleType(extension.getBasePrefix(), extension.getBase());
                if (superTypeST != null)
                {
                    complexContent.setSimpleType(superTypeST);
                    return;
                }
                XSDElement superTypeE = findElement(extension.getBasePrefix(), extension.getBase());
                if (superTypeE != null)
                {
                    complexContent.setElement(superTypeE);
                }
            }
        }
    }

    /**
     * Not indexed by name; findAttributeGroup finds groups by scanning the list.
     */
    public void addAttributeGroup(XSDAttributeGroup xsdAttributeGroup)
    {
        this._attributeGroups.add(xsdAttributeGroup);
    }

    /**
     * For each top-level complex type, every attribute-group reference that resolves gets its
     * attributes copied into the complex type and is linked to the found group. Unresolved
     * references are left unlinked.
     */
    public void populateSchemaAttributeGroupReferences()
    {
        for (XSDComplexType el : _complexTypes)
        {
            for (XSDAttributeGroup attributeGroup : el.getAttributesGroup())
            {
                String reference = attributeGroup.getReference();
                if (reference != null)
                {
                    XSDAttributeGroup refElement = findAttributeGroup(attributeGroup.getReferencePrefix(), reference);
                    if (refElement != null)
                    {
                        el.addAttributes(refElement.getAttributes());
                        attributeGroup.setReferenceGroup(refElement);
                    }
                }
            }
        }
    }

    public ArrayList<XSDGroup> getGroups()
    {
        return _groups;
    }

    public void addGroup(XSDGroup xsdGroup)
    {
        _groups.add(xsdGroup);
        _groupRefMap.put(xsdGroup.getName(), xsdGroup);
    }

    /**
     * The complex type's group placeholder is replaced by the lookup result. When nothing matches,
     * for example when the reference is null, findGroup returns null and the placeholder is
     * dropped.
     */
    public void populateSchemaGroupReferences()
    {
        for (XSDComplexType el : _complexTypes)
        {
            XSDGroup group = el.getGroup();
            if (group != null)
                el.setGroup(findGroup(group.getReferencePrefix(), group.getReference()));
        }

    }

    public void populateSchemaAttributeReferences()
    {
        for (XSDAttribute aElement : _attributes)
            populateAttributeReferences(aElement);
    }

    /**
     * Follows the same steps as populateElementReferences: the inline simple type is resolved
     * first, and the simple type found under the reference name then overwrites it, even when that
     * result is null.
     */
    private void populateAttributeReferences(XSDAttribute attribute)
    {
        if (attribute == null)
            return;
        populateSimpleTypeReferences(attribute.getSimpleType());
        String reference = attribute.getReference();
        if (reference != null)
        {
            XSDAttribute refAttribute = findAttribute(attribute.getReferencePrefix(), reference);
            if (refAttribute != attribute)
                attribute.setAttribute(refAttribute);
            attribute.setSimpleType(findSimpleType(attribute.getReferencePrefix(), reference));
        }
    }

    /**
     * Null entries in _complexTypes are skipped rather than dereferenced.
     */
    public void populateComplexTypeInternalReferences()
    {
        for (XSDComplexType el : _complexTypes)
        {
            if (el == null)
                continue;
            populateComplexTypeInternalReferences(el);
        }
    }

    /**
     * Only the complex type's own attribute list is resolved; copied attribute-group members are
     * covered only if addAttributes placed them in this list.
     */
    private void populateComplexTypeInternalReferences(XSDComplexType xsdComplexType)
    {
        for (XSDAttribute xsdAttribute : xsdComplexType.getAttributes())
            populateAttributeReferences(xsdAttribute);
    }

    public ArrayList<XSDImport> getImports()
    {
        return imports;
    }

    public void addImport(XSDImport xsdImport)
    {
        imports.add(xsdImport);
    }

    /**
     * The schemaLocation is resolved against the directory of this schema's file, as a canonical
     * path like the keys of XSDMap (the absolute path if that fails). Only the first
     * import with a matching namespace is used. An empty string means no match was found, and an
     * import with a null namespace throws.
     */
    public String getImportAbsoluteSchemaLocation(String namespace)
    {
        for (XSDImport _import : imports)
        {
            if (_import.getNamespace().equals(namespace))
            {
                SaferFile parentXSDFile = SaferFile.getInstance(parentXSD.getAbsolutePath());
                // Example: for a parent file /a/b/main.xsd and schemaLocation "common/types.xsd",
                // this builds /a/b/common/types.xsd before canonicalization.
                SaferFile importXSDFile = SaferFile.getInstance(parentXSDFile.getParentFile().getAbsolutePath() + File.separator + _import.getSchemaLocation());
                return XSDMap.canonicalOrAbsolutePath(importXSDFile);
            }
        }
        return "";
    }

    public ArrayList<XSDInclude> getIncludes()
    {
        return includes;
    }

    public void addInclude(XSDInclude xsdInclude)
    {
        includes.add(xsdInclude);
    }
    
    /**
     * Binding a prefix that is already bound replaces the earlier XSD.
     */
    public void addXMLNSXSD(String prefix, XSD xsd) {
        xmlnsXSD.put(prefix, xsd);
    }
    
    public XSD getXMLNSXSD(String prefix) {
        return xmlnsXSD.get(prefix);
    }

    public void addXMLNamespace(String prefix, String namespace)
    {
        xmlNamespace.put(prefix, namespace);
    }
    
    public String getXMLNamespace(String prefix)
    {
        return xmlNamespace.get(prefix);
    }
    
    public HashMap<String, String> getXMLNamespaceMap()
    {
        return xmlNamespace;
    }

    /**
     * Duplicates are allowed; excludeXSD removes only the first occurrence, following
     * ArrayList.remove(Object).
     */
    public void includeXSD(XSD xsd)
    {
        includeXSDs.add(xsd);
    }
    
    public void excludeXSD(XSD xsd)
    {
        includeXSDs.remove(xsd);
    }
}
