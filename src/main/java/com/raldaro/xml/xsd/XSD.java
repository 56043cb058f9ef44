/*
 * Reads an XML Schema file with XMLBeans and copies it into a tree of XSD* model objects held in
 * one XSDSchema. parseXSD parses the file and records the version, target namespace, imports,
 * includes and prefixed xmlns declarations. It then converts named groups, attribute groups,
 * top-level attributes, elements, simple types and complex types, in that order, each through a
 * private populate method. The populate methods call one another recursively to follow the nesting
 * of sequences, choices, groups, restrictions and extensions in the document, so recursion ends
 * where the XML tree ends. References are stored only as a local part plus a prefix; populateXSD
 * asks the schema to resolve them after every component has been added.
 */
package com.raldaro.xml.xsd;

import com.brivonix.util.SaferFile;

import java.io.File;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.impl.xb.xsdschema.All;
import org.apache.xmlbeans.impl.xb.xsdschema.AnnotationDocument;
import org.apache.xmlbeans.impl.xb.xsdschema.Attribute;
import org.apache.xmlbeans.impl.xb.xsdschema.AttributeGroupRef;
import org.apache.xmlbeans.impl.xb.xsdschema.ComplexContentDocument;
import org.apache.xmlbeans.impl.xb.xsdschema.ComplexRestrictionType;
import org.apache.xmlbeans.impl.xb.xsdschema.ComplexType;
import org.apache.xmlbeans.impl.xb.xsdschema.DocumentationDocument;
import org.apache.xmlbeans.impl.xb.xsdschema.Element;
import org.apache.xmlbeans.impl.xb.xsdschema.ExplicitGroup;
import org.apache.xmlbeans.impl.xb.xsdschema.ExtensionType;
import org.apache.xmlbeans.impl.xb.xsdschema.FieldDocument;
import org.apache.xmlbeans.impl.xb.xsdschema.GroupRef;
import org.apache.xmlbeans.impl.xb.xsdschema.ImportDocument;
import org.apache.xmlbeans.impl.xb.xsdschema.IncludeDocument;
import org.apache.xmlbeans.impl.xb.xsdschema.Keybase;
import org.apache.xmlbeans.impl.xb.xsdschema.KeyrefDocument;
import org.apache.xmlbeans.impl.xb.xsdschema.LocalElement;
import org.apache.xmlbeans.impl.xb.xsdschema.LocalSimpleType;
import org.apache.xmlbeans.impl.xb.xsdschema.NamedAttributeGroup;
import org.apache.xmlbeans.impl.xb.xsdschema.NamedGroup;
import org.apache.xmlbeans.impl.xb.xsdschema.NumFacet;
import org.apache.xmlbeans.impl.xb.xsdschema.RestrictionDocument;
import org.apache.xmlbeans.impl.xb.xsdschema.RestrictionType;
import org.apache.xmlbeans.impl.xb.xsdschema.SchemaDocument;
import org.apache.xmlbeans.impl.xb.xsdschema.SelectorDocument;
import org.apache.xmlbeans.impl.xb.xsdschema.SimpleContentDocument;
import org.apache.xmlbeans.impl.xb.xsdschema.SimpleExtensionType;
import org.apache.xmlbeans.impl.xb.xsdschema.SimpleRestrictionType;
import org.apache.xmlbeans.impl.xb.xsdschema.SimpleType;
import org.apache.xmlbeans.impl.xb.xsdschema.TopLevelAttribute;
import org.apache.xmlbeans.impl.xb.xsdschema.TopLevelComplexType;
import org.apache.xmlbeans.impl.xb.xsdschema.TopLevelElement;
import org.apache.xmlbeans.impl.xb.xsdschema.TopLevelSimpleType;
import org.apache.xmlbeans.impl.xb.xsdschema.TotalDigitsDocument;
import org.apache.xmlbeans.impl.xb.xsdschema.impl.PatternDocumentImpl;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class XSD
{
  /**
   * Logger named after the class; in this class it records only schema parse failures.
   */
  private static final Logger logger = Logger.getLogger(XSD.class.getName());
  private String xsdFileName;
  /**
   * Set at the start of parseXSD, before the XMLBeans parse, so it still holds the file's path
   * when that parse fails.
   */
  private String absolutePath;
  /**
   * Built with a back-reference to this instance when the object is created. parseXSD adds into
   * this same schema without clearing it, and setSchema can replace it.
   */
  private XSDSchema xsdSchema = new XSDSchema(this);
  /**
   * Copied from the schema element's version attribute by parseXSD.
   */
  private String version;
  /**
   * Public, static and mutable, so one indentation depth is shared by every instance and thread;
   * toString changes it while it builds its text.
   */
  public static int TAB_COUNT = 0;
  
  /**
   * Leaves the schema empty; parseXSD must be called before the model holds anything.
   */
  public XSD() {}
  
  /**
   * Parses at once and resolves references, so a file that cannot be parsed makes this constructor
   * throw IllegalArgumentException.
   */
  public XSD(String filename)
  {
    xsdFileName = filename;
    parseXSD(xsdFileName);
  }
  
  /**
   * Turns the name into a File through SaferFile.getInstance, then parses and resolves references
   * like parseXSD(File).
   */
  public void parseXSD(String filename)
  {
    parseXSD(SaferFile.getInstance(filename));
  }
  
  /**
   * Passes true, so this form resolves references right after parsing.
   */
  public void parseXSD(File file)
  {
    parseXSD(file, true);
  }
  
  /**
   * Parses one file into xsdSchema. With populateXSD false, references stay unresolved until
   * populateXSD is called separately. Only the XMLBeans parse is guarded; a failure during the
   * conversion that follows propagates unchanged.
   */
  public void parseXSD(File file, boolean populateXSD)
  {
    // Keeps only the last path segment, and it replaces any name set by the String constructor.
    xsdFileName = file.getName();
    setAbsolutePath(file.getAbsolutePath());
    SchemaDocument document = null;
    try
    {
      document = SchemaDocument.Factory.parse(file);
    }
    catch (Exception e)
    {
      // A parse failure is logged and rethrown with its cause, so no null document is used.
      logger.log(Level.SEVERE, null, e);
      throw new IllegalArgumentException("Could not parse schema file " + file.getName(), e);
    }
    org.apache.xmlbeans.impl.xb.xsdschema.SchemaDocument.Schema schema = document.getSchema();
    setVersion(schema.getVersion());
    xsdSchema.setTargetNamespace(schema.getTargetNamespace());
    // populateImport and populateInclude only copy attribute values from each import and include.
    ImportDocument.Import[] importArray = schema.getImportArray();
    int importCount = importArray.length;
    for (int i = 0; i < importCount; i++)
    {
      ImportDocument.Import imp = importArray[i];
      XSDImport xsdi = new XSDImport();
      populateImport(imp, xsdi);
      xsdSchema.addImport(xsdi);
    }
    IncludeDocument.Include[] includeArray = schema.getIncludeArray();
    int includeCount = includeArray.length;
    for (int i = 0; i < includeCount; i++)
    {
      IncludeDocument.Include include = includeArray[i];
      XSDInclude xsdInclude = new XSDInclude(xsdSchema);
      populateInclude(include, xsdInclude);
      xsdSchema.addInclude(xsdInclude);
    }
    // Namespace declarations are read from the raw DOM attributes, from last to first. Only
    // attributes whose prefix is xmlns match, e.g. xmlns:tns="urn:a" adds the pair ("tns",
    // "urn:a"). A default declaration xmlns="..." has no prefix in DOM, so it is not added.
    NamedNodeMap attributes = schema.getDomNode().getAttributes();
    for (int i = attributes.getLength() - 1; i >= 0; i--)
    {
      Node node = attributes.item(i);
      String namespace;
      if ("xmlns".equals(node.getPrefix()))
      {
        namespace = node.getLocalName();
        String targetNamespace = node.getNodeValue();
        xsdSchema.addXMLNamespace(namespace, targetNamespace);
      }
    }
    NamedGroup[] groupArray = schema.getGroupArray();
    int groupCount = groupArray.length;
    for (int i = 0; i < groupCount; i++)
    {
      NamedGroup group = groupArray[i];
      XSDGroup xsdGroup = new XSDGroup();
      populateGroup(group, xsdGroup);
      xsdSchema.addGroup(xsdGroup);
    }
    NamedAttributeGroup[] attributeGroupArray = schema.getAttributeGroupArray();
    int attributeGroupCount = attributeGroupArray.length;
    for (int i = 0; i < attributeGroupCount; i++)
    {
      NamedAttributeGroup group = attributeGroupArray[i];
      XSDAttributeGroup xsdAttributeGroup = new XSDAttributeGroup();
      populateAttributeGroup(group, xsdAttributeGroup);
      xsdSchema.addAttributeGroup(xsdAttributeGroup);
    }
    // Top-level attributes are converted before the top-level simple types are added, so the
    // findSimpleType call inside populateAttribute runs against the schema as filled up to this
    // point.
    TopLevelAttribute[] attributeArray = schema.getAttributeArray();
    int attributeCount = attributeArray.length;
    for (int i = 0; i < attributeCount; i++)
    {
      TopLevelAttribute attribute = attributeArray[i];
      XSDAttribute xsdAttribute = new XSDAttribute();
      populateAttribute(attribute, xsdAttribute);
      xsdSchema.addAttribute(xsdAttribute);
    }
    TopLevelElement[] elementArray = schema.getElementArray();
    int elementCount = elementArray.length;
    for (int i = 0; i < elementCount; i++)
    {
      TopLevelElement element = elementArray[i];
      XSDElement xsdElement = new XSDElement();
      populateElement(element, xsdElement);
      xsdSchema.addElement(xsdElement);
    }
    TopLevelSimpleType[] simpleTypeArray = schema.getSimpleTypeArray();
    int simpleTypeCount = simpleTypeArray.length;
    for (int i = 0; i < simpleTypeCount; i++)
    {
      TopLevelSimpleType simpleType = simpleTypeArray[i];
      XSDSimpleType xsdSimpleType = new XSDSimpleType();
      populateSimpleType(simpleType, xsdSimpleType);
      xsdSchema.addSimpleType(xsdSimpleType);
    }
    TopLevelComplexType[] complexTypeArray = schema.getComplexTypeArray();
    int complexTypeCount = complexTypeArray.length;
    for (int i = 0; i < complexTypeCount; i++)
    {
      TopLevelComplexType complexType = complexTypeArray[i];
      XSDComplexType xsdComplexType = new XSDComplexType();
      populateComplexType(complexType, xsdComplexType);
      xsdSchema.addComplexType(xsdComplexType);
    }
    // Skipping this leaves every ref recorded only by name until populateXSD is called.
    if (populateXSD) {
      populateXSD();
    }
  }
  
  /**
   * Resolution runs in a fixed order: attribute, element, attribute-group and group references,
   * then the complex types' internal references. It should run only after every component has been
   * added to xsdSchema.
   */
  public void populateXSD()
  {
    xsdSchema.populateSchemaAttributeReferences();
    xsdSchema.populateSchemaElementReferences();
    xsdSchema.populateSchemaAttributeGroupReferences();
    xsdSchema.populateSchemaGroupReferences();
    xsdSchema.populateComplexTypeInternalReferences();
  }
  
  /**
   * Copies the name, annotation and each content model the complex type holds. Each optional part
   * is set only when present, so missing parts keep whatever a new XSDComplexType holds. Attribute
   * groups here are references and go through the AttributeGroupRef overload. A null type returns
   * without touching xsdComplexType.
   */
  private void populateComplexType(ComplexType complexType, XSDComplexType xsdComplexType)
  {
    if (complexType == null) {
      return;
    }
    xsdComplexType.setName(complexType.getName());
    xsdComplexType.setAnnotation(populateAnnotation(complexType.getAnnotation()));
    org.apache.xmlbeans.impl.xb.xsdschema.ExplicitGroup choice = complexType.getChoice();
    if (choice != null)
    {
      XSDChoice xsdChoice = new XSDChoice();
      populateChoice(choice, xsdChoice);
      xsdComplexType.setChoice(xsdChoice);
    }
    org.apache.xmlbeans.impl.xb.xsdschema.ExplicitGroup sequence = complexType.getSequence();
    if (sequence != null)
    {
      XSDSequence xsdSequence = new XSDSequence();
      populateSequence(sequence, xsdSequence);
      xsdComplexType.setSequence(xsdSequence);
    }
    ComplexContentDocument.ComplexContent complexContent = complexType.getComplexContent();
    if (complexContent != null)
    {
      XSDComplexContent xsdComplexContent = new XSDComplexContent();
      populateComplexContent(complexContent, xsdComplexContent);
      xsdComplexType.setComplexContent(xsdComplexContent);
    }
    SimpleContentDocument.SimpleContent simpleContent = complexType.getSimpleContent();
    if (simpleContent != null)
    {
      XSDSimpleContent xsdSimpleContent = new XSDSimpleContent();
      populateSimpleContent(simpleContent, xsdSimpleContent);
      xsdComplexType.setSimpleContent(xsdSimpleContent);
    }
    AttributeGroupRef[] attributeGroupArray = complexType.getAttributeGroupArray();
    int length = attributeGroupArray.length;
    for (int i = 0; i < length; i++)
    {
      AttributeGroupRef ref = attributeGroupArray[i];
      XSDAttributeGroup xsdAttributeGroup = new XSDAttributeGroup();
      populateAttributeGroup(ref, xsdAttributeGroup);
      xsdComplexType.addAttributeGroup(xsdAttributeGroup);
    }
    Attribute[] attributeArray = complexType.getAttributeArray();
    length = attributeArray.length;
    for (int i = 0; i < length; i++)
    {
      Attribute attribute = attributeArray[i];
      XSDAttribute xsdAttribute = new XSDAttribute();
      populateAttribute(attribute, xsdAttribute);
      xsdComplexType.addAttribute(xsdAttribute);
    }
    All all = complexType.getAll();
    if (all != null)
    {
      XSDAll xsdAll = new XSDAll();
      populateXSDAll(all, xsdAll);
      xsdComplexType.setXSDAll(xsdAll);
    }
    GroupRef group = complexType.getGroup();
    if (group != null)
    {
      XSDGroup xsdGroup = new XSDGroup();
      populateGroup(group, xsdGroup);
      xsdComplexType.setGroup(xsdGroup);
    }
  }
  
  /**
   * Serves both complex and simple content; populateSimpleContent passes a SimpleExtensionType
   * here as an ExtensionType. The base QName is split into local part and prefix, e.g. base
   * "tns:Address" stores base "Address". The extension's own prefix comes from its DOM node, not
   * from the base. Callers check for null before calling.
   */
  private void populateExtension(ExtensionType extension, XSDExtension xsdExtension)
  {
    xsdExtension.setAnnotation(populateAnnotation(extension.getAnnotation()));
    xsdExtension.setPrefix(extension.getDomNode().getPrefix());
    xsdExtension.setBase(extension.getBase().getLocalPart());
    xsdExtension.setBasePrefix(extension.getBase().getPrefix());
    Attribute[] attributeArray = extension.getAttributeArray();
    int length = attributeArray.length;
    for (int i = 0; i < length; i++)
    {
      Attribute attribute = attributeArray[i];
      XSDAttribute xsdAttribute = new XSDAttribute();
      populateAttribute(attribute, xsdAttribute);
      xsdExtension.addAttribute(xsdAttribute);
    }
    org.apache.xmlbeans.impl.xb.xsdschema.ExplicitGroup sequence = extension.getSequence();
    if (sequence != null)
    {
      XSDSequence xsdSequence = new XSDSequence();
      populateSequence(sequence, xsdSequence);
      xsdExtension.setSequence(xsdSequence);
    }
    GroupRef group = extension.getGroup();
    if (group != null)
    {
      XSDGroup xsdGroup = new XSDGroup();
      populateGroup(group, xsdGroup);
      xsdExtension.setGroup(xsdGroup);
    }
    All all = extension.getAll();
    if (all != null)
    {
      XSDAll xsdAll = new XSDAll();
      populateXSDAll(all, xsdAll);
      xsdExtension.setAll(xsdAll);
    }
    org.apache.xmlbeans.impl.xb.xsdschema.ExplicitGroup choice = extension.getChoice();
    if (choice != null)
    {
      XSDChoice xsdChoice = new XSDChoice();
      populateChoice(choice, xsdChoice);
      xsdExtension.setChoice(xsdChoice);
    }
  }
  
  /**
   * Used for restrictions under complex or simple content. Unlike the
   * RestrictionDocument.Restriction overload below, it also copies a nested sequence, attributes
   * and a group reference.
   */
  private void populateRestriction(RestrictionType restriction, XSDRestriction xsdRestriction)
  {
    if (restriction == null) {
      return;
    }
    xsdRestriction.setAnnotation(populateAnnotation(restriction.getAnnotation()));
    xsdRestriction.setBase(restriction.getBase().getLocalPart());
    xsdRestriction.setPrefix(restriction.getBase().getPrefix());
    
    // Each facet takes its first entry only. A missing or non-integer facet gives 0, except
    // maxLength, which falls back to the value the XSDRestriction already holds.
    xsdRestriction.setLength(getFirstArrayElementAsInt(restriction.getLengthArray(), 0));
    xsdRestriction.setFractionDigits(getFirstArrayElementAsInt(restriction.getFractionDigitsArray(), 0));
    xsdRestriction.setTotalDigits(getFirstArrayElementAsInt(restriction.getTotalDigitsArray(), 0));
    xsdRestriction.setMinExclusive(getFirstArrayElementAsInt(restriction.getMinExclusiveArray(), 0));
    xsdRestriction.setMaxExclusive(getFirstArrayElementAsInt(restriction.getMaxExclusiveArray(), 0));
    xsdRestriction.setMinInclusive(getFirstArrayElementAsInt(restriction.getMinInclusiveArray(), 0));
    xsdRestriction.setMaxInclusive(getFirstArrayElementAsInt(restriction.getMaxInclusiveArray(), 0));
    xsdRestriction.setMaxLength(getFirstArrayElementAsInt(restriction.getMaxLengthArray(), xsdRestriction.getMaxLength()));
    xsdRestriction.setMinLength(getFirstArrayElementAsInt(restriction.getMinLengthArray(), 0));
    // After these two checks, length is the largest of length, totalDigits and maxLength. Example:
    // length absent (0), totalDigits 10 and maxLength 5 give 10; with maxLength 12 instead, the
    // result is 12.
    if (xsdRestriction.getTotalDigits() > xsdRestriction.getLength()) {
      xsdRestriction.setLength(xsdRestriction.getTotalDigits());
    }
    if (xsdRestriction.getMaxLength() > xsdRestriction.getLength()) {
      xsdRestriction.setLength(xsdRestriction.getMaxLength());
    }
    org.apache.xmlbeans.impl.xb.xsdschema.ExplicitGroup sequence = restriction.getSequence();
    if (sequence != null)
    {
      XSDSequence xsdSequence = new XSDSequence();
      populateSequence(restriction.getSequence(), xsdSequence);
      xsdRestriction.setSequence(xsdSequence);
    }
    Attribute[] attributeArray = restriction.getAttributeArray();
    int length = attributeArray.length;
    for (int i = 0; i < length; i++)
    {
      Attribute attribute = attributeArray[i];
      XSDAttribute xsdAttribute = new XSDAttribute();
      populateAttribute(attribute, xsdAttribute);
      xsdRestriction.addAttribute(xsdAttribute);
    }
    // An inline simple type is converted into a new XSDSimpleType; without one, the restriction's
    // simple type is left unset.
    LocalSimpleType simpleType = restriction.getSimpleType();
    if (simpleType != null)
    {
      XSDSimpleType xsdSimpleType = new XSDSimpleType();
      populateSimpleType(simpleType, xsdSimpleType);
      xsdRestriction.setSimpleType(xsdSimpleType);
    }
    GroupRef group = restriction.getGroup();
    if (group != null)
    {
      XSDGroup xsdGroup = new XSDGroup();
      populateGroup(group, xsdGroup);
      xsdRestriction.setGroup(xsdGroup);
    }
  }
  
  /**
   * Visits the sequence's particles grouped by kind (elements, then choices, then group
   * references, then nested sequences), not in document order. Nested sequences recurse through
   * this method and nested choices through populateChoice.
   */
  private void populateSequence(org.apache.xmlbeans.impl.xb.xsdschema.ExplicitGroup sequence, XSDSequence xsdSequence)
  {
    xsdSequence.setAnnotation(populateAnnotation(sequence.getAnnotation()));
    LocalElement[] elementArray = sequence.getElementArray();
    int length = elementArray.length;
    for (int i = 0; i < length; i++)
    {
      LocalElement element = elementArray[i];
      XSDElement xsdElement = new XSDElement();
      populateElement(element, xsdElement);
      xsdSequence.addElement(xsdElement);
    }
    org.apache.xmlbeans.impl.xb.xsdschema.ExplicitGroup[] choiceArray = sequence.getChoiceArray();
    length = choiceArray.length;
    for (int i = 0; i < length; i++)
    {
      org.apache.xmlbeans.impl.xb.xsdschema.ExplicitGroup group = choiceArray[i];
      XSDChoice choice = new XSDChoice();
      populateChoice(group, choice);
      xsdSequence.addChoice(choice);
    }
    GroupRef[] groupArray = sequence.getGroupArray();
    length = groupArray.length;
    for (int i = 0; i < length; i++)
    {
      GroupRef ref = groupArray[i];
      XSDGroup group = new XSDGroup();
      populateGroup(ref, group);
      xsdSequence.addGroup(group);
    }
    org.apache.xmlbeans.impl.xb.xsdschema.ExplicitGroup[] sequenceArray = sequence.getSequenceArray();
    length = sequenceArray.length;
    for (int i = 0; i < length; i++)
    {
      org.apache.xmlbeans.impl.xb.xsdschema.ExplicitGroup group = sequenceArray[i];
      XSDSequence childSequence = new XSDSequence();
      populateSequence(group, childSequence);
      xsdSequence.addSequence(childSequence);
    }
  }
  
  /**
   * Fills one attribute from a top-level or local declaration. The type QName, when present, is
   * split into local part and prefix. The prefix stored first comes from the attribute's own DOM
   * node.
   */
  private void populateAttribute(Attribute attribute, XSDAttribute xsdAttribute)
  {
    xsdAttribute.setName(attribute.getName());
    xsdAttribute.setPrefix(attribute.getDomNode().getPrefix());
    xsdAttribute.setAnnotation(populateAnnotation(attribute.getAnnotation()));
    if (attribute.getType() != null)
    {
      xsdAttribute.setType(attribute.getType().getLocalPart());
      xsdAttribute.setTypePrefix(attribute.getType().getPrefix());
    }
    if (attribute.getUse() != null) {
      // intValue gives the XMLBeans enumeration code of the use value (optional, prohibited or
      // required), not a count.
      xsdAttribute.setUse(attribute.getUse().intValue());
    }
    xsdAttribute.setFixedValue(attribute.getFixed());
    xsdAttribute.setDefaultValue(attribute.getDefault());
    if (attribute.getSimpleType() != null)
    {
      XSDSimpleType xsdSimpleType = new XSDSimpleType();
      populateSimpleType(attribute.getSimpleType(), xsdSimpleType);
      xsdAttribute.setSimpleType(xsdSimpleType);
    }
    else
    {
      // Without an inline type, the simple type is looked up by the type prefix and local name
      // stored above. If the attribute has no type attribute, both are whatever a new XSDAttribute
      // holds.
      xsdAttribute.setSimpleType(xsdSchema.findSimpleType(xsdAttribute.getTypePrefix(), xsdAttribute.getType()));
    }
    if (attribute.getRef() != null)
    {
      // A ref such as "tns:lang" stores the reference "lang", with the prefix kept apart.
      xsdAttribute.setReference(attribute.getRef().getLocalPart());
      xsdAttribute.setReferencePrefix(attribute.getRef().getPrefix());
    }
  }
  
  /**
   * Copies the name, the annotation and, when present, the restriction through the
   * RestrictionDocument.Restriction overload. A null type returns without touching xsdSimpleType.
   */
  private void populateSimpleType(SimpleType simpleType, XSDSimpleType xsdSimpleType)
  {
    if (simpleType == null) {
      return;
    }
    xsdSimpleType.setName(simpleType.getName());
    xsdSimpleType.setAnnotation(populateAnnotation(simpleType.getAnnotation()));
    RestrictionDocument.Restriction restriction = simpleType.getRestriction();
    if (restriction != null)
    {
      XSDRestriction xsdRestriction = new XSDRestriction();
      populateRestriction(restriction, xsdRestriction);
      xsdSimpleType.setRestriction(xsdRestriction);
    }
  }
  
  /**
   * Gives the first entry as text: the value string for a pattern facet, and toString() for
   * anything else. An empty or null array, or a null first entry, gives "".
   */
  private String getFirstElementAsString(Object[] arr)
  {
    Object o = null;
    if ((arr != null) && (arr.length > 0)) {
      o = arr[0];
    }
    if (o != null)
    {
      if ((o instanceof PatternDocumentImpl.PatternImpl)) {
        return ((PatternDocumentImpl.PatternImpl)o).getValue().getStringValue();
      }
      return o.toString();
    }
    return "";
  }
  
  /**
   * Returns the live schema object, so changes made through it show up in this XSD.
   */
  public XSDSchema getSchema()
  {
    return xsdSchema;
  }
  
  /**
   * Later parseXSD calls fill the schema given here rather than the one created with this
   * instance.
   */
  public void setSchema(XSDSchema schema)
  {
    xsdSchema = schema;
  }
  
  public String getVersion()
  {
    return version;
  }
  
  public void setVersion(String version)
  {
    this.version = version;
  }
  
  /**
   * Builds its text around the static TAB_COUNT. Starting from 0, "XSD=>" has no tab, the schema
   * body follows one tab, and "XSD<=" is printed after one tab. Because the counter is static,
   * concurrent or nested calls change the same depth.
   */
  @Override
  public String toString()
  {
    StringBuilder sbu = new StringBuilder();
    printTabs(TAB_COUNT++, sbu);
    sbu.append("XSD=>\n");
    printTabs(TAB_COUNT++, sbu);
    xsdSchema.toString(sbu);
    sbu.append('\n');
    printTabs(--TAB_COUNT, sbu);
    sbu.append("XSD<=\n");
    return sbu.toString();
  }
  
  /**
   * Appends count tab characters; a zero or negative count appends nothing.
   */
  public static void printTabs(int count, StringBuilder sbu)
  {
    for (int i = 0; i < count; i++) {
      sbu.append('\t');
    }
  }
  
  /**
   * Handles both top-level and local elements. The ref and type QNames are each split into local
   * part and prefix, and an inline simple or complex type is converted in place. Keys and keyrefs
   * are copied last.
   */
  private void populateElement(Element element, XSDElement xsdElement)
  {
    xsdElement.setName(element.getName());
    xsdElement.setAnnotation(populateAnnotation(element.getAnnotation()));
    
    xsdElement.setPrefix(element.getDomNode().getPrefix());
    QName ref;
    if ((ref = element.getRef()) != null)
    {
      xsdElement.setReference(ref.getLocalPart());
      xsdElement.setReferencePrefix(ref.getPrefix());
    }
    if (element.getType() != null)
    {
      xsdElement.setType(element.getType().getLocalPart());
      xsdElement.setTypePrefix(element.getType().getPrefix());
    }
    if (element.getSimpleType() != null)
    {
      XSDSimpleType xsdSimpleType = new XSDSimpleType();
      populateSimpleType(element.getSimpleType(), xsdSimpleType);
      xsdElement.setSimpleType(xsdSimpleType);
    }
    if (element.getComplexType() != null)
    {
      XSDComplexType xsdComplexType = new XSDComplexType();
      populateComplexType(element.getComplexType(), xsdComplexType);
      // An anonymous inline complex type takes the element's name, e.g. an element named "order"
      // with an unnamed complexType produces a complex type named "order".
      if (xsdComplexType.getName() == null) {
        xsdComplexType.setName(xsdElement.getName());
      }
      xsdElement.setComplexType(xsdComplexType);
    }
    xsdElement.setDefaultValue(element.getDefault());
    xsdElement.setFixedValue(element.getFixed());
    xsdElement.setMaxOccurs(XSDElement.UNBOUND, false);
    // getMaxOccurs turns a missing maxOccurs into 1.
    xsdElement.setMaxOccurs(getMaxOccurs(element.getMaxOccurs()), true);
    populateKeyType(element.getKeyArray(), xsdElement);
    populateKeyRefType(element.getKeyrefArray(), xsdElement);
  }
  
  /**
   * Null gives 1, and "unbounded" in any letter case gives XSDElement.UNBOUND. Other text is
   * parsed as an int, and anything that fails gives 1. Examples: "5" gives 5, "UNBOUNDED" gives
   * UNBOUND, and "99999999999" gives 1 because it overflows int.
   */
  private static int getMaxOccurs(Object obj)
  {
    if (obj == null) {
      return 1;
    }
    if ("unbounded".equalsIgnoreCase(obj.toString())) {
      return XSDElement.UNBOUND;
    }
    return toInt(obj.toString(), 1);
  }
  
  /**
   * Reads only the first entry. TotalDigits is tested before NumFacet. Any other entry type, an
   * empty or null array, a null first entry, or text that is not an int yields fallback. Example:
   * a first maxLength value of "20" gives 20, and "2.5" gives fallback.
   */
  private static int getFirstArrayElementAsInt(Object[] obj, int fallback)
  {
    if ((obj != null) && (obj.length > 0) && (obj[0] != null)) {
      if ((obj[0] instanceof TotalDigitsDocument.TotalDigits)) {
        return toInt(((TotalDigitsDocument.TotalDigits)obj[0]).getValue().getStringValue(), fallback);
      }
      if ((obj[0] instanceof NumFacet)) {
        return toInt(((NumFacet)obj[0]).getValue().getStringValue(), fallback);
      }
    }
    return fallback;
  }
  
  /**
   * Simple-type restriction: copies the base, the facets and a nested simple type, using the same
   * facet rules and length adjustment as the RestrictionType overload.
   */
  private void populateRestriction(RestrictionDocument.Restriction restriction, XSDRestriction xsdRestriction)
  {
    if (restriction == null) {
      return;
    }
    xsdRestriction.setAnnotation(populateAnnotation(restriction.getAnnotation()));
    xsdRestriction.setBase(restriction.getBase().getLocalPart());
    xsdRestriction.setPrefix(restriction.getBase().getPrefix());
    
    xsdRestriction.setLength(getFirstArrayElementAsInt(restriction.getLengthArray(), 0));
    xsdRestriction.setFractionDigits(getFirstArrayElementAsInt(restriction.getFractionDigitsArray(), 0));
    xsdRestriction.setTotalDigits(getFirstArrayElementAsInt(restriction.getTotalDigitsArray(), 0));
    xsdRestriction.setMinExclusive(getFirstArrayElementAsInt(restriction.getMinExclusiveArray(), 0));
    xsdRestriction.setMaxExclusive(getFirstArrayElementAsInt(restriction.getMaxExclusiveArray(), 0));
    xsdRestriction.setMinInclusive(getFirstArrayElementAsInt(restriction.getMinInclusiveArray(), 0));
    xsdRestriction.setMaxInclusive(getFirstArrayElementAsInt(restriction.getMaxInclusiveArray(), 0));
    xsdRestriction.setMaxLength(getFirstArrayElementAsInt(restriction.getMaxLengthArray(), xsdRestriction.getMaxLength()));
    xsdRestriction.setMinLength(getFirstArrayElementAsInt(restriction.getMinLengthArray(), 0));
    if (xsdRestriction.getTotalDigits() > xsdRestriction.getLength()) {
      xsdRestriction.setLength(xsdRestriction.getTotalDigits());
    }
    if (xsdRestriction.getMaxLength() > xsdRestriction.getLength()) {
      xsdRestriction.setLength(xsdRestriction.getMaxLength());
    }
    LocalSimpleType simpleType = restriction.getSimpleType();
    if (simpleType != null)
    {
      XSDSimpleType xsdSimpleType = new XSDSimpleType();
      populateSimpleType(simpleType, xsdSimpleType);
      xsdRestriction.setSimpleType(xsdSimpleType);
    }
  }
  
  /**
   * Any exception from Integer.parseInt is swallowed, so null, "", " 7" with its leading space, or
   * text beyond the int range all return fallback.
   */
  private static int toInt(String val, int fallback)
  {
    try
    {
      return Integer.parseInt(val);
    }
    catch (Exception e) {}
    return fallback;
  }
  
  /**
   * Named attribute group at schema level. It copies the name, prefix, annotation, ref, id and
   * each direct attribute child.
   */
  private void populateAttributeGroup(NamedAttributeGroup attributeGroup, XSDAttributeGroup xsdAttributeGroup)
  {
    xsdAttributeGroup.setName(attributeGroup.getName());
    xsdAttributeGroup.setPrefix(attributeGroup.getDomNode().getPrefix());
    xsdAttributeGroup.setAnnotation(populateAnnotation(attributeGroup.getAnnotation()));
    QName ref;
    if ((ref = attributeGroup.getRef()) != null)
    {
      xsdAttributeGroup.setReference(ref.getLocalPart());
      xsdAttributeGroup.setReferencePrefix(ref.getPrefix());
    }
    xsdAttributeGroup.setId(attributeGroup.getId());
    Attribute[] attributeArray = attributeGroup.getAttributeArray();
    int length = attributeArray.length;
    for (int i = 0; i < length; i++)
    {
      Attribute attribute = attributeArray[i];
      XSDAttribute xsdAttribute = new XSDAttribute();
      populateAttribute(attribute, xsdAttribute);
      xsdAttributeGroup.addAttribute(xsdAttribute);
    }
  }
  
  /**
   * Reference form found inside complex types. It copies the same fields as the named overload, so
   * a ref such as "tns:common" stores the reference "common" with its prefix kept apart.
   */
  private void populateAttributeGroup(AttributeGroupRef attributeGroup, XSDAttributeGroup xsdAttributeGroup)
  {
    xsdAttributeGroup.setName(attributeGroup.getName());
    xsdAttributeGroup.setAnnotation(populateAnnotation(attributeGroup.getAnnotation()));
    xsdAttributeGroup.setPrefix(attributeGroup.getDomNode().getPrefix());
    QName ref;
    if ((ref = attributeGroup.getRef()) != null)
    {
      xsdAttributeGroup.setReference(ref.getLocalPart());
      xsdAttributeGroup.setReferencePrefix(ref.getPrefix());
    }
    xsdAttributeGroup.setId(attributeGroup.getId());
    Attribute[] attributeArray = attributeGroup.getAttributeArray();
    int length = attributeArray.length;
    for (int i = 0; i < length; i++)
    {
      Attribute attribute = attributeArray[i];
      XSDAttribute xsdAttribute = new XSDAttribute();
      populateAttribute(attribute, xsdAttribute);
      xsdAttributeGroup.addAttribute(xsdAttribute);
    }
  }
  
  /**
   * Only the element children of the all group are converted, each through populateElement.
   */
  private void populateXSDAll(All all, XSDAll xsdAll)
  {
    xsdAll.setAnnotation(populateAnnotation(all.getAnnotation()));
    LocalElement[] elementArray = all.getElementArray();
    int length = elementArray.length;
    for (int i = 0; i < length; i++)
    {
      LocalElement element = elementArray[i];
      XSDElement xsdElement = new XSDElement();
      populateElement(element, xsdElement);
      xsdAll.addElement(xsdElement);
    }
  }
  
  /**
   * A null annotation gives null, so callers can pass an optional annotation straight through. An
   * annotation with no documentation children still yields an empty XSDAnnotation, which is not
   * the same as null.
   */
  private XSDAnnotation populateAnnotation(AnnotationDocument.Annotation annotation)
  {
    if (annotation == null) {
      return null;
    }
    XSDAnnotation xsdAnnotation = new XSDAnnotation();
    DocumentationDocument.Documentation[] documentationArray = annotation.getDocumentationArray();
    int length = documentationArray.length;
    for (int i = 0; i < length; i++)
    {
      XSDDocumentation documentation;
      if ((documentation = populateDocumentation(documentationArray[i])) != null) {
        xsdAnnotation.addDocumentation(documentation);
      }
    }
    return xsdAnnotation;
  }
  
  /**
   * The text comes from XSDDocumentation.concatenateDocumentation; lang and source are copied as
   * they are.
   */
  private XSDDocumentation populateDocumentation(DocumentationDocument.Documentation documentation)
  {
    if (documentation == null) {
      return null;
    }
    XSDDocumentation xsdDocumentation = new XSDDocumentation();
    xsdDocumentation.setLang(documentation.getLang());
    xsdDocumentation.setSource(documentation.getSource());
    xsdDocumentation.setTextContent(XSDDocumentation.concatenateDocumentation(documentation));
    return xsdDocumentation;
  }
  
  /**
   * Mirrors populateSequence for a choice: elements, nested choices, nested sequences, then group
   * references. Each kind is added in its own pass, and a null choice returns without touching
   * xsdChoice.
   */
  private void populateChoice(org.apache.xmlbeans.impl.xb.xsdschema.ExplicitGroup choice, XSDChoice xsdChoice)
  {
    if (choice == null) {
      return;
    }
    xsdChoice.setAnnotation(populateAnnotation(choice.getAnnotation()));
    LocalElement[] elementArray = choice.getElementArray();
    int length = elementArray.length;
    for (int i = 0; i < length; i++)
    {
      LocalElement element = elementArray[i];
      XSDElement xsdElement = new XSDElement();
      populateElement(element, xsdElement);
      xsdChoice.addElement(xsdElement);
    }
    org.apache.xmlbeans.impl.xb.xsdschema.ExplicitGroup[] choiceArray = choice.getChoiceArray();
    length = choiceArray.length;
    for (int i = 0; i < length; i++)
    {
      org.apache.xmlbeans.impl.xb.xsdschema.ExplicitGroup group = choiceArray[i];
      XSDChoice childChoice = new XSDChoice();
      populateChoice(group, childChoice);
      xsdChoice.addChoice(childChoice);
    }
    org.apache.xmlbeans.impl.xb.xsdschema.ExplicitGroup[] sequenceArray = choice.getSequenceArray();
    length = sequenceArray.length;
    for (int i = 0; i < length; i++)
    {
      org.apache.xmlbeans.impl.xb.xsdschema.ExplicitGroup group = sequenceArray[i];
      XSDSequence xsdSequence = new XSDSequence();
      populateSequence(group, xsdSequence);
      xsdChoice.addSequence(xsdSequence);
    }
    GroupRef[] groupArray = choice.getGroupArray();
    length = groupArray.length;
    for (int i = 0; i < length; i++)
    {
      GroupRef ref = groupArray[i];
      XSDGroup xsdGroup = new XSDGroup();
      populateGroup(ref, xsdGroup);
      xsdChoice.addGroup(xsdGroup);
    }
  }
  
  /**
   * Records a group reference and walks only the GroupRef's own children. The referenced group's
   * content is not fetched, so recursion follows only the document's own nesting.
   */
  private void populateGroup(GroupRef groupRef, XSDGroup xsdGroup)
  {
    if (groupRef == null) {
      return;
    }
    xsdGroup.setName(groupRef.getName());
    xsdGroup.setPrefix(groupRef.getDomNode().getPrefix());
    QName ref;
    if ((ref = groupRef.getRef()) != null)
    {
      xsdGroup.setReference(ref.getLocalPart());
      xsdGroup.setReferencePrefix(ref.getPrefix());
    }
    xsdGroup.setAnnotation(populateAnnotation(groupRef.getAnnotation()));
    All[] allArray = groupRef.getAllArray();
    int length = allArray.length;
    for (int i = 0; i < length; i++)
    {
      All all = allArray[i];
      XSDAll xsdAll = new XSDAll();
      populateXSDAll(all, xsdAll);
      xsdGroup.addXSDAll(xsdAll);
    }
    org.apache.xmlbeans.impl.xb.xsdschema.ExplicitGroup[] choiceArray = groupRef.getChoiceArray();
    length = choiceArray.length;
    for (int i = 0; i < length; i++)
    {
      org.apache.xmlbeans.impl.xb.xsdschema.ExplicitGroup group = choiceArray[i];
      XSDChoice choice = new XSDChoice();
      populateChoice(group, choice);
      xsdGroup.addChoice(choice);
    }
    org.apache.xmlbeans.impl.xb.xsdschema.ExplicitGroup[] sequenceArray = groupRef.getSequenceArray();
    length = sequenceArray.length;
    for (int i = 0; i < length; i++)
    {
      org.apache.xmlbeans.impl.xb.xsdschema.ExplicitGroup group = sequenceArray[i];
      XSDSequence sequence = new XSDSequence();
      populateSequence(group, sequence);
      xsdGroup.addSequence(sequence);
    }
  }
  
  /**
   * The mixed flag is copied. Extension and restriction are each converted when present.
   * ComplexRestrictionType goes through the RestrictionType overload of populateRestriction.
   */
  private void populateComplexContent(ComplexContentDocument.ComplexContent complexContent, XSDComplexContent xsdComplexContent)
  {
    if (complexContent == null) {
      return;
    }
    xsdComplexContent.setMixed(complexContent.getMixed());
    ExtensionType extension = complexContent.getExtension();
    if (extension != null)
    {
      XSDExtension xsdExtension = new XSDExtension();
      populateExtension(extension, xsdExtension);
      xsdComplexContent.setExtension(xsdExtension);
    }
    ComplexRestrictionType restriction = complexContent.getRestriction();
    if (restriction != null)
    {
      XSDRestriction xsdRestriction = new XSDRestriction();
      populateRestriction(restriction, xsdRestriction);
      xsdComplexContent.setRestriction(xsdRestriction);
    }
  }
  
  /**
   * Like populateComplexContent, except that there is no mixed flag and the SimpleRestrictionType
   * goes through the RestrictionType overload.
   */
  private void populateSimpleContent(SimpleContentDocument.SimpleContent simpleContent, XSDSimpleContent xsdSimpleContent)
  {
    if (simpleContent == null) {
      return;
    }
    SimpleExtensionType extension = simpleContent.getExtension();
    if (extension != null)
    {
      XSDExtension xsdExtension = new XSDExtension();
      populateExtension(extension, xsdExtension);
      xsdSimpleContent.setExtension(xsdExtension);
    }
    SimpleRestrictionType restriction = simpleContent.getRestriction();
    if (restriction != null)
    {
      XSDRestriction xsdRestriction = new XSDRestriction();
      populateRestriction(restriction, xsdRestriction);
      xsdSimpleContent.setRestriction(xsdRestriction);
    }
  }
  
  /**
   * Top-level named group. It follows the same walk as the GroupRef overload: all groups, then
   * choices, then sequences.
   */
  private void populateGroup(NamedGroup group, XSDGroup xsdGroup)
  {
    if (group == null) {
      return;
    }
    xsdGroup.setName(group.getName());
    xsdGroup.setPrefix(group.getDomNode().getPrefix());
    QName ref;
    if ((ref = group.getRef()) != null)
    {
      xsdGroup.setReference(ref.getLocalPart());
      xsdGroup.setReferencePrefix(ref.getPrefix());
    }
    xsdGroup.setAnnotation(populateAnnotation(group.getAnnotation()));
    All[] allArray = group.getAllArray();
    int length = allArray.length;
    for (int i = 0; i < length; i++)
    {
      All all = allArray[i];
      XSDAll xsdAll = new XSDAll();
      populateXSDAll(all, xsdAll);
      xsdGroup.addXSDAll(xsdAll);
    }
    org.apache.xmlbeans.impl.xb.xsdschema.ExplicitGroup[] choiceArray = group.getChoiceArray();
    length = choiceArray.length;
    for (int i = 0; i < length; i++)
    {
      org.apache.xmlbeans.impl.xb.xsdschema.ExplicitGroup childGroup = choiceArray[i];
      XSDChoice choice = new XSDChoice();
      populateChoice(childGroup, choice);
      xsdGroup.addChoice(choice);
    }
    org.apache.xmlbeans.impl.xb.xsdschema.ExplicitGroup[] sequenceArray = group.getSequenceArray();
    length = sequenceArray.length;
    for (int i = 0; i < length; i++)
    {
      org.apache.xmlbeans.impl.xb.xsdschema.ExplicitGroup childGroup = sequenceArray[i];
      XSDSequence sequence = new XSDSequence();
      populateSequence(childGroup, sequence);
      xsdGroup.addSequence(sequence);
    }
  }
  
  /**
   * One XSDKey is built for each key, in array order, and added to the element.
   */
  private void populateKeyType(Keybase[] keyArray, XSDElement xsdElement)
  {
    for (Keybase keybase : keyArray) {
      populateKeyType(keybase, xsdElement);
    }
  }
  
  /**
   * Each key is fully filled (selector, fields and annotation) before addKey is called.
   */
  private void populateKeyType(Keybase keybase, XSDElement xsdElement)
  {
    XSDKey key = new XSDKey();
    key.setId(keybase.getId());
    key.setName(keybase.getName());
    key.setSelector(populateSelector(keybase.getSelector()));
    populateFields(keybase.getFieldArray(), key);
    key.setAnnotation(populateAnnotation(keybase.getAnnotation()));
    xsdElement.addKey(key);
  }
  
  /**
   * Copies the id, XPath and annotation into a new XSDSelector.
   */
  private XSDSelector populateSelector(SelectorDocument.Selector selector)
  {
    XSDSelector xsdSelector = new XSDSelector();
    xsdSelector.setId(selector.getId());
    xsdSelector.setXPath(selector.getXpath());
    xsdSelector.setAnnotation(populateAnnotation(selector.getAnnotation()));
    return xsdSelector;
  }
  
  /**
   * populateKeyRefType also passes XSDKeyRef objects here, so XSDKeyRef is a kind of XSDKey, and
   * fields are added to it the same way.
   */
  private void populateFields(FieldDocument.Field[] fieldArray, XSDKey xsdKey)
  {
    for (FieldDocument.Field field : fieldArray)
    {
      xsdKey.addField(populateFields(field));
    }
  }
  
  /**
   * Copies one field's id, XPath and annotation into a new XSDField.
   */
  private XSDField populateFields(FieldDocument.Field field)
  {
    XSDField xsdField = new XSDField();
    xsdField.setId(field.getId());
    xsdField.setXPath(field.getXpath());
    xsdField.setAnnotation(populateAnnotation(field.getAnnotation()));
    return xsdField;
  }
  
  /**
   * One XSDKeyRef is built for each keyref, in array order, and added to the element.
   */
  private void populateKeyRefType(KeyrefDocument.Keyref[] keyrefArray, XSDElement xsdElement)
  {
    for (KeyrefDocument.Keyref keyref : keyrefArray) {
      populateKeyRefType(keyref, xsdElement);
    }
  }
  
  private void populateKeyRefType(KeyrefDocument.Keyref keyref, XSDElement xsdElement)
  {
    XSDKeyRef ref = new XSDKeyRef();
    ref.setId(keyref.getId());
    ref.setName(keyref.getName());
    ref.setSelector(populateSelector(keyref.getSelector()));
    // Only the local part of refer is kept, e.g. "tns:orderKey" becomes "orderKey"; a missing
    // refer gives "".
    ref.setRefer(extractLocalPart(keyref.getRefer()));
    populateFields(keyref.getFieldArray(), ref);
    ref.setAnnotation(populateAnnotation(keyref.getAnnotation()));
    xsdElement.addKeyRef(ref);
  }
  
  /**
   * Null gives "" rather than null, so setRefer never receives null from here.
   */
  private String extractLocalPart(QName qname)
  {
    if (qname != null) {
      return qname.getLocalPart();
    }
    return "";
  }
  
  /**
   * Copies namespace and schemaLocation as XMLBeans returns them.
   */
  private void populateImport(ImportDocument.Import imp, XSDImport xsdImport)
  {
    xsdImport.setNamespace(imp.getNamespace());
    xsdImport.setSchemaLocation(imp.getSchemaLocation());
  }
  
  /**
   * Copies only schemaLocation into the XSDInclude, which was created with xsdSchema.
   */
  private void populateInclude(IncludeDocument.Include include, XSDInclude xsdInclude)
  {
    xsdInclude.setSchemaLocation(include.getSchemaLocation());
  }
  
  /**
   * Holds the absolute path of the most recent parseXSD call, or of a later setAbsolutePath call.
   */
  public String getAbsolutePath()
  {
    return absolutePath;
  }
  
  public void setAbsolutePath(String absolutePath)
  {
    this.absolutePath = absolutePath;
  }
}
