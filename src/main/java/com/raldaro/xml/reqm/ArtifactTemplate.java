/*
 * Models one artifact template as read from and written to XML: text fields, two flags, and up to
 * three optional child containers. populateDigester registers Commons Digester rules that build
 * the object from its element. Those rules copy each child element's text into a property and hand
 * the object to the enclosing ArtifactTemplates through addArtifactTemplate. It then has
 * SpecificationArtifacts and Properties register their rules under its own path, sharing one
 * XMLState so that each pattern is registered only once. toXML writes the object back out, with
 * the fields in a fixed order followed by each non-null child container.
 */
package com.raldaro.xml.reqm;

import com.raldaro.xml.XMLBase;
import com.raldaro.xml.XMLState;
import com.raldaro.xml.common.Properties;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import org.apache.commons.digester3.Digester;

public class ArtifactTemplate extends XMLBase {

    private static final Logger LOGGER = Logger.getLogger(ArtifactTemplate.class.getName());

    // Elements

    private ArtifactTemplates artifactTemplates;
    /**
     * Filled by Digester through setSpecificationArtifacts when a nested SpecificationArtifacts
     * element closes; it stays null when the input has none, and toXML then leaves it out.
     */
    private SpecificationArtifacts specificationArtifacts;
    private Properties properties;

    /**
     * These fields take the body text of the child elements with the same names and stay null when
     * that element is absent.
     */
    private String id;
    private String name;
    private String description;
    private String notes;
    private String treeNodePolicy;
    /**
     * Both flags are false unless the input supplies them; the bean property setter converts the
     * element text to boolean.
     */
    private boolean documentUploadEnabled;
    private boolean descriptionEnabled;
    private String createdBy;
    private String lastModifiedBy;
    private String createdDate;
    private String lastModifiedDate;

    public ArtifactTemplate() {
    }

    /**
     * Overload for the nested case, so the rules always attach the new object to its parent.
     */
    public static void populateDigester(XMLState xmlState, String prefix, Digester digester) {
        populateDigester(xmlState, false, prefix, digester);
    }

    public static void populateDigester(XMLState xmlState, boolean makeRoot, String prefix, Digester digester) {

        // Example: a prefix of "ArtifactTemplates/" gives the pattern
        // "ArtifactTemplates/ArtifactTemplate".
        populateDigesterWithPrefix(xmlState, makeRoot, prefix + "ArtifactTemplate", digester);
        // The wildcard pattern matches an ArtifactTemplate inside an ArtifactTemplates at any
        // depth, including one nested under another ArtifactTemplate. It is never root. Every call
        // to populateDigester tries to register it, but after the first call the loop flag makes
        // each later attempt return at once.
        populateDigesterWithPrefix(xmlState, false, "*/ArtifactTemplates/ArtifactTemplate", digester);
    }


    public static void populateDigesterWithPrefix(XMLState x,
                                                  boolean makeRoot, String prefix, Digester digester) {

        // The flag is stored per pattern in the shared XMLState. Without it, a second registration
        // of the same pattern would add another set of rules and create a second object for each
        // matching element.
        if (x.getPrefixLoopState(prefix)) { // check for loops + return if true
            return;
        }
        x.setPrefixLoopState(prefix, true); // set flag to check for loops

        // When the pattern matches, a new ArtifactTemplate is pushed on the Digester stack and
        // popped at element end; addSetProperties copies any XML attributes onto bean properties
        // with the same names.
        digester.addObjectCreate(prefix, ArtifactTemplate.class);
        digester.addSetProperties(prefix);

        if (!makeRoot) {
            // At element end, the object is passed to addArtifactTemplate on the object beneath it
            // on the stack, so the enclosing element must map to a type with that method, such as
            // ArtifactTemplates. As root, no such call is made, and the object is what
            // Digester.parse returns.
            digester.addSetNext(prefix, "addArtifactTemplate");
        }
        // Each rule maps one exactly named child element to the setter of the named bean property.
        digester.addBeanPropertySetter(prefix + "/Id", "id");
        digester.addBeanPropertySetter(prefix + "/Name", "name");
        digester.addBeanPropertySetter(prefix + "/Description", "description");
        digester.addBeanPropertySetter(prefix + "/Notes", "notes");
        digester.addBeanPropertySetter(prefix + "/TreeNodePolicy", "treeNodePolicy");
        digester.addBeanPropertySetter(prefix + "/DocumentUploadEnabled", "documentUploadEnabled");
        digester.addBeanPropertySetter(prefix + "/DescriptionEnabled", "descriptionEnabled");
        digester.addBeanPropertySetter(prefix + "/CreatedBy", "createdBy");
        digester.addBeanPropertySetter(prefix + "/LastModifiedBy", "lastModifiedBy");
        digester.addBeanPropertySetter(prefix + "/CreatedDate", "createdDate");
        digester.addBeanPropertySetter(prefix + "/LastModifiedDate", "lastModifiedDate");

        // Child rules extend this element's path; for example,
        // "ArtifactTemplates/ArtifactTemplate" yields
        // "ArtifactTemplates/ArtifactTemplate/SpecificationArtifacts".
        SpecificationArtifacts.populateDigester(x, prefix + "/", digester);
        Properties.populateDigester(x, prefix + "/", digester);
    }

    @Override
    public void toXML(boolean makeRoot, int nesting, XMLStreamWriter xmlStreamWriter) {

        try {
            // The post-increment writes the start tag at the caller's level and the children one
            // level deeper. With nesting 0, the tag is at 0, the children are at 1, and the end
            // tag returns to 0 after the decrement.
            writeStartElement(nesting++, xmlStreamWriter, "ArtifactTemplate", "https://www.vendor.example/xml/reqm/artifacts","art");
            if (makeRoot) {
                // Namespace declarations go only on the outermost element of the document.
                writeNamespaces(Namespaces.getInstance(), xmlStreamWriter);
            }

            // Elements are written in this fixed order whatever order they had in the input.
            writeElement(nesting, xmlStreamWriter, "Id", this.id);
            writeElement(nesting, xmlStreamWriter, "Name", name);
            writeElement(nesting, xmlStreamWriter, "Description", description);
            writeElement(nesting, xmlStreamWriter, "Notes", notes);
            writeElement(nesting, xmlStreamWriter, "TreeNodePolicy", treeNodePolicy);
            writeBooleanElement(nesting, xmlStreamWriter, "DocumentUploadEnabled", documentUploadEnabled);
            writeBooleanElement(nesting, xmlStreamWriter, "DescriptionEnabled", descriptionEnabled);
            writeElement(nesting, xmlStreamWriter, "CreatedBy", createdBy);
            writeElement(nesting, xmlStreamWriter, "LastModifiedBy", lastModifiedBy);
            writeElement(nesting, xmlStreamWriter, "CreatedDate", createdDate);
            writeElement(nesting, xmlStreamWriter, "LastModifiedDate", lastModifiedDate);

            // Elements
            if (artifactTemplates != null) {
                // Child containers are written with makeRoot false so that they declare no
                // namespaces again; null containers produce no element.
                artifactTemplates.toXML(false, nesting, xmlStreamWriter);
            }
            if (specificationArtifacts != null) {
                specificationArtifacts.toXML(false, nesting, xmlStreamWriter);
            }
            if (properties != null) {
                properties.toXML(false, nesting, xmlStreamWriter);
            }


            nesting--;
            writeEndElement(nesting, xmlStreamWriter);
        } catch (XMLStreamException ex) {
            // Stream errors are logged and not rethrown, so toXML returns normally.
            LOGGER.log(Level.SEVERE, null, ex);
        }
    }

    // Elements

    public ArtifactTemplates getArtifactTemplates() {
        // Digester sets this nested container through setArtifactTemplates, using the wildcard
        // rule that ArtifactTemplates registers.
        return artifactTemplates;
    }

    public void setArtifactTemplates(ArtifactTemplates s) {
        artifactTemplates = s;
    }

    public ArtifactTemplates addNewArtifactTemplates() {
        // Replaces any existing container; the previous one and its entries are no longer
        // referenced here.
        artifactTemplates = new ArtifactTemplates();
        return artifactTemplates;
    }

    public SpecificationArtifacts getSpecificationArtifacts() {
        return specificationArtifacts;
    }

    public void setSpecificationArtifacts(SpecificationArtifacts s) {
        specificationArtifacts = s;
    }

    public SpecificationArtifacts addNewSpecificationArtifacts() {
        specificationArtifacts = new SpecificationArtifacts();
        return specificationArtifacts;
    }

    public Properties getProperties() {
        return properties;
    }

    public void setProperties(Properties s) {
        properties = s;
    }

    public Properties addNewProperties() {
        properties = new Properties();
        return properties;
    }


    public String getId() {
        return id;
    }

    public void setId(String s) {
        id = s;
    }

    public String getName() {
        return name;
    }

    public void setName(String s) {
        name = s;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String s) {
        description = s;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String s) {
        notes = s;
    }

    public String getTreeNodePolicy() {
        return treeNodePolicy;
    }

    public void setTreeNodePolicy(String s) {
        treeNodePolicy = s;
    }

    public boolean isDocumentUploadEnabled() {
        return documentUploadEnabled;
    }

    public void setDocumentUploadEnabled(boolean s) {
        documentUploadEnabled = s;
    }

    public boolean isDescriptionEnabled() {
        return descriptionEnabled;
    }

    public void setDescriptionEnabled(boolean s) {
        descriptionEnabled = s;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(String s) {
        createdBy = s;
    }

    public String getLastModifiedBy() {
        return lastModifiedBy;
    }

    public void setLastModifiedBy(String s) {
        lastModifiedBy = s;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String s) {
        createdDate = s;
    }

    public String getLastModifiedDate() {
        return lastModifiedDate;
    }

    public void setLastModifiedDate(String s) {
        lastModifiedDate = s;
    }
}
