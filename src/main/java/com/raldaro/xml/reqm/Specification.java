/*
 * Maps one Specification element between XML and a Java bean, in both directions. During parsing,
 * the static populateDigester registers Apache Commons Digester rules at the prefixed path. These
 * rules create a Specification, copy its attributes and child element text into the matching bean
 * properties, and, unless it is the root, hand it to the parent's addSpecification. The template's
 * rules are then delegated to SpecificationTemplate. For output, toXML writes the same fields in a
 * fixed order through the XMLBase helpers, then the template when one is set. Both directions rely
 * on the getter and setter pairs below.
 */
package com.raldaro.xml.reqm;

import com.raldaro.xml.XMLBase;
import com.raldaro.xml.XMLState;

import java.util.logging.Level;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import org.apache.commons.digester3.Digester;

/**
 * A requirements specification written as the Specification element in the specifications
 * namespace: its details, version and audit, and the SpecificationTemplate it was made from (with
 * the template's artifact tree).
 */
public class Specification extends XMLBase {

    /**
     * Receives the XMLStreamException that toXML catches; the exception is not rethrown, so this
     * log entry is the only report of a failed write.
     */
    private static final java.util.logging.Logger LOGGER = java.util.logging.Logger.getLogger(Specification.class.getName());

    /**
     * Entry point for the nested case: root is false, so the registered rules also attach each
     * parsed Specification to its parent through addSpecification.
     */
    public static void populateDigester(XMLState ss, String prefix, Digester digester) {
        populateDigester(ss, false, prefix, digester);
    }

    /**
     * Registers the parse rules of a Specification at the given path prefix; nested in
     * Specifications it is handed to addSpecification.
     */
    public static void populateDigester(XMLState ss, boolean root, String prefix, Digester digester) {
        // The rule pattern is the caller's path plus the element name. For example, a prefix of
        // "Specifications/" gives "Specifications/Specification", and every child pattern below
        // extends that, such as "Specifications/Specification/Id".
        prefix = prefix + "Specification";
        // XMLState remembers which patterns already have rules, so a second call for the same
        // pattern returns here. Without the check, duplicate Digester rules would be registered,
        // and Digester fires every rule that matches.
        if (ss.getPrefixLoopState(prefix)) {
            return;
        }
        // The flag is set before the nested populateDigester call. If the nested rule chain ever
        // leads back to this same pattern, the guard above then stops the recursion.
        ss.setPrefixLoopState(prefix, true);

        // Object creation is registered first for this pattern, so the new Specification is
        // already on top of the Digester stack when the setter and set-next rules fire.
        digester.addObjectCreate(prefix, Specification.class);
        // Attributes on the Specification element are copied onto bean properties with the same
        // names.
        digester.addSetProperties(prefix);
        if (!root) {
            // At the element's end, Digester passes the finished Specification to addSpecification
            // on the object beneath it on the stack, so that parent must offer this method. As
            // root there is no parent, and the object is what the parse returns.
            digester.addSetNext(prefix, "addSpecification");
        }
        // Each child element's body text goes into the named bean property through its setter. A
        // name here that matches no setter below leaves that element's text unused.
        digester.addBeanPropertySetter(prefix + "/Id", "id");
        digester.addBeanPropertySetter(prefix + "/Name", "name");
        digester.addBeanPropertySetter(prefix + "/Description", "description");
        digester.addBeanPropertySetter(prefix + "/Owner", "owner");
        digester.addBeanPropertySetter(prefix + "/ProgressStatus", "progressStatus");
        digester.addBeanPropertySetter(prefix + "/Status", "status");
        digester.addBeanPropertySetter(prefix + "/Version", "version");
        digester.addBeanPropertySetter(prefix + "/VersionLabel", "versionLabel");
        digester.addBeanPropertySetter(prefix + "/VersionDescription", "versionDescription");
        digester.addBeanPropertySetter(prefix + "/CreatedBy", "createdBy");
        digester.addBeanPropertySetter(prefix + "/LastModifiedBy", "lastModifiedBy");
        digester.addBeanPropertySetter(prefix + "/CreatedDate", "createdDate");
        digester.addBeanPropertySetter(prefix + "/LastModifiedDate", "lastModifiedDate");

        // Registers the template's rules beneath this element, giving SpecificationTemplate this
        // element's pattern plus a slash as its prefix.
        SpecificationTemplate.populateDigester(ss, prefix + "/", digester);
    }

    @Override
    public void toXML(boolean root, int tab, XMLStreamWriter xmlStreamWriter) {
        try {
            // The post-increment writes the start tag at the caller's indent and leaves tab one
            // level deeper for every child. The "spec" prefix is bound to the specifications
            // namespace URI.
            writeStartElement(tab++, xmlStreamWriter, "Specification", "https://www.vendor.example/di/xml/reqm/specifications", "spec");
            if (root) {
                // Namespace declarations go only on the outermost element; nested objects get root
                // false so they do not repeat them.
                writeNamespaces(Namespaces.getInstance(), xmlStreamWriter);
            }
            // Children are written in this fixed order, so changing the order of these calls
            // changes the element order of every document produced.
            writeElement(tab, xmlStreamWriter, "Id", id);
            writeElement(tab, xmlStreamWriter, "Name", name);
            writeElement(tab, xmlStreamWriter, "Description", description);
            writeElement(tab, xmlStreamWriter, "Owner", owner);
            writeElement(tab, xmlStreamWriter, "ProgressStatus", progressStatus);
            writeElement(tab, xmlStreamWriter, "Status", status);
            writeElement(tab, xmlStreamWriter, "Version", version);
            writeElement(tab, xmlStreamWriter, "VersionLabel", versionLabel);
            writeElement(tab, xmlStreamWriter, "VersionDescription", versionDescription);
            writeElement(tab, xmlStreamWriter, "CreatedBy", createdBy);
            writeElement(tab, xmlStreamWriter, "LastModifiedBy", lastModifiedBy);
            writeElement(tab, xmlStreamWriter, "CreatedDate", createdDate);
            writeElement(tab, xmlStreamWriter, "LastModifiedDate", lastModifiedDate);
            // The template is optional; with none set, the element closes right after
            // LastModifiedDate.
            if (specificationTemplate != null) {
                specificationTemplate.toXML(false, tab, xmlStreamWriter);
            }
            // Brings tab back to the caller's level so the end tag lines up with the start tag
            // above.
            tab--;
            writeEndElement(tab, xmlStreamWriter);
        } catch (XMLStreamException ex) {
            // A failure ends the output at the point where it happened and is only logged, so the
            // caller gets no exception and the writer may hold a partly written element.
            LOGGER.log(Level.SEVERE, null, ex);
        }
    }

    private SpecificationTemplate specificationTemplate;
    private String id;
    private String name;
    private String description;
    private String owner;
    private String progressStatus;
    private String status;
    private String version;
    private String versionLabel;
    private String versionDescription;
    private String createdBy;
    private String lastModifiedBy;
    private String createdDate;
    private String lastModifiedDate;

    public SpecificationTemplate getSpecificationTemplate() {
        return specificationTemplate;
    }

    public void setSpecificationTemplate(SpecificationTemplate specificationTemplate) {
        // Setting null drops the template from the toXML output.
        this.specificationTemplate = specificationTemplate;
    }

    /**
     * Replaces any template with a fresh empty one and returns it for filling.
     */
    public SpecificationTemplate addNewSpecificationTemplate() {
        specificationTemplate = new SpecificationTemplate();
        return specificationTemplate;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public String getProgressStatus() {
        return progressStatus;
    }

    public void setProgressStatus(String progressStatus) {
        this.progressStatus = progressStatus;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getVersionLabel() {
        return versionLabel;
    }

    public void setVersionLabel(String versionLabel) {
        this.versionLabel = versionLabel;
    }

    public String getVersionDescription() {
        return versionDescription;
    }

    public void setVersionDescription(String versionDescription) {
        this.versionDescription = versionDescription;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public String getLastModifiedBy() {
        return lastModifiedBy;
    }

    public void setLastModifiedBy(String lastModifiedBy) {
        this.lastModifiedBy = lastModifiedBy;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    /**
     * Dates are held as plain text: the string read during parsing is written back unchanged, with
     * no date parsing or formatting.
     */
    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public String getLastModifiedDate() {
        return lastModifiedDate;
    }

    public void setLastModifiedDate(String lastModifiedDate) {
        this.lastModifiedDate = lastModifiedDate;
    }
}
