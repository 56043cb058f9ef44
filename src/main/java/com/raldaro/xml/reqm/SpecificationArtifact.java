/*
 * Models one specification artifact: identity and audit text fields plus an optional Properties
 * child. populateDigester registers Digester rules that create the object under its parent's path
 * and copy each child element's text into the matching property. Those rules then pass the object
 * to the enclosing SpecificationArtifacts through addSpecificationArtifact, and Properties
 * registers its rules under the same path. toXML writes the fields in a fixed order, followed by
 * the properties if present.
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

public class SpecificationArtifact extends XMLBase {

    private static final Logger LOGGER = Logger.getLogger(SpecificationArtifact.class.getName());

    // Elements

    private Properties properties;
    /**
     * Each field stays null when its element is absent from the input and is passed to
     * writeElement unchanged.
     */
    private String id;
    private String name;
    private String description;
    private String createdBy;
    private String lastModifiedBy;
    private String createdDate;
    private String lastModifiedDate;


    public SpecificationArtifact() {
    }


    /**
     * Overload for the nested case, so the new object is always attached to its parent.
     */
    public static void populateDigester(XMLState xmlState, String prefix, Digester digester) {
        populateDigester(xmlState, false, prefix, digester);
    }

    public static void populateDigester(XMLState xmlState, boolean makeRoot, String prefix, Digester digester) {

        // Only the pattern under the given path is registered, with no wildcard form. For example,
        // "ArtifactTemplates/ArtifactTemplate/SpecificationArtifacts/" becomes
        // "ArtifactTemplates/ArtifactTemplate/SpecificationArtifacts/SpecificationArtifact".
        prefix = prefix + "SpecificationArtifact";
        // Returning early keeps a repeated call for the same path from adding a second set of
        // rules, which would create two objects per element.
        if (xmlState.getPrefixLoopState(prefix)) { // check for loops + return if true
            return;
        }
        xmlState.setPrefixLoopState(prefix, true); // set flag to check for loops

        // A new object is pushed at element start, and any XML attributes are copied onto bean
        // properties with the same names.
        digester.addObjectCreate(prefix, SpecificationArtifact.class);
        digester.addSetProperties(prefix);

        if (!makeRoot) {
            // At element end, the object goes to addSpecificationArtifact on the object beneath it
            // on the stack, which SpecificationArtifacts provides.
            digester.addSetNext(prefix, "addSpecificationArtifact");
        }

        // Each child element's body text is passed to the setter of the named property; element
        // names must match exactly.
        digester.addBeanPropertySetter(prefix + "/Id", "id");
        digester.addBeanPropertySetter(prefix + "/Name", "name");
        digester.addBeanPropertySetter(prefix + "/Description", "description");
        digester.addBeanPropertySetter(prefix + "/CreatedBy", "createdBy");
        digester.addBeanPropertySetter(prefix + "/LastModifiedBy", "lastModifiedBy");
        digester.addBeanPropertySetter(prefix + "/CreatedDate", "createdDate");
        digester.addBeanPropertySetter(prefix + "/LastModifiedDate", "lastModifiedDate");

        // Properties rules extend this element's path, so a Properties element is picked up only
        // directly under SpecificationArtifact.
        Properties.populateDigester(xmlState, prefix + "/", digester);
    }


    @Override
    public void toXML(boolean makeRoot, int nesting, XMLStreamWriter xmlStreamWriter) {

        try {
            // With nesting 0, the start tag is at level 0, the fields at level 1, and the end tag
            // back at 0 after the decrement.
            writeStartElement(nesting++, xmlStreamWriter, "SpecificationArtifact", "https://www.vendor.example/xml/reqm/artifacts","art");
            if (makeRoot) {
                // Namespace declarations are written only when this element is the document root.
                writeNamespaces(Namespaces.getInstance(), xmlStreamWriter);
            }

            // The fields are written in this fixed order whatever order they had in the input.
            writeElement(nesting, xmlStreamWriter, "Id", this.id);
            writeElement(nesting, xmlStreamWriter, "Name", name);
            writeElement(nesting, xmlStreamWriter, "Description", description);
            writeElement(nesting, xmlStreamWriter, "CreatedBy", createdBy);
            writeElement(nesting, xmlStreamWriter, "LastModifiedBy", lastModifiedBy);
            writeElement(nesting, xmlStreamWriter, "CreatedDate", createdDate);
            writeElement(nesting, xmlStreamWriter, "LastModifiedDate", lastModifiedDate);

            // Elements
            if (properties != null) {
                // Written without namespace declarations; nothing is written when properties is
                // null.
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

    public Properties getProperties() {
        return properties;
    }

    public void setProperties(Properties s) {
        properties = s;
    }

    public Properties addNewProperties() {
        // Replaces any existing Properties; the previous one is no longer referenced here.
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
