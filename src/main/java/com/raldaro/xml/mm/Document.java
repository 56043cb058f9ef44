/*
 * Holds one attached document's details as thirteen text fields, read from and written to thirteen
 * child elements of a Document element. populateDigester registers a create rule, attribute
 * copying, a set-next to the parent's addDocument unless it is the root, and one text setter per
 * child. toXML writes the start tag, namespaces on the root only, the thirteen children in the
 * same order and the end tag. Every field is a plain string, so dates, the approval flag and the
 * link are kept exactly as the text found.
 */
package com.raldaro.xml.mm;

import com.raldaro.xml.XMLBase;
import com.raldaro.xml.XMLState;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import org.apache.commons.digester3.Digester;

/**
 * A document attached to a project or mapping: its name, owner, intended use, the stored object or
 * link, its approval and status, and audit values, each kept as a simple text child element.
 */
public class Document extends XMLBase {
    /**
     * Used only to record XMLStreamException failures from toXML.
     */
    private static final Logger LOGGER = Logger.getLogger(Document.class.getName());

    /**
     * Each field stays null until its child element is parsed or its setter is called.
     */
    private String documentName;
    private String documentOwner;
    private String documentDescription;
    private String documentObject;
    private String documentStatus;
    private String documentLink;
    /**
     * This is a text flag, not a boolean: whatever text the ApprovalRequiredFlag element held is
     * kept and written back unchanged.
     */
    private String approvalRequiredFlag;
    private String approvedBy;
    /**
     * Dates and times are kept as raw text, and nothing here parses or checks their format.
     */
    private String approvalDate;
    private String createdBy;
    private String createdDateTime;
    private String lastModifiedBy;
    private String lastModifiedDateTime;

    /**
     * Shorthand for a nested Document, so the set-next rule to addDocument is always registered.
     */
    public static void populateDigester(XMLState xmlState, String prefix, Digester digester) {
        populateDigester(xmlState, false, prefix, digester);
    }

    public static void populateDigester(XMLState xmlState, boolean isRoot, String prefix, Digester digester) {
        prefix = prefix + "Document";
        // Rules for one full path are added only once per XMLState, so a repeat call for, say,
        // Documents/Document returns here.
        if (xmlState.getPrefixLoopState(prefix)) {
            return;
        }

        xmlState.setPrefixLoopState(prefix, true);

        // Create Document
        digester.addObjectCreate(prefix, Document.class);

        // Set Document properties
        digester.addSetProperties(prefix);

        // Assign Document to parent element
        if (!isRoot) {
            // Requires the parent on the Digester stack (the Documents list) to expose addDocument.
            digester.addSetNext(prefix, "addDocument");
        }

        // Configure bean properties
        digester.addBeanPropertySetter(prefix + "/DocumentName", "documentName");
        // Each child element's body text is copied into the named property through its setter. A
        // missing child leaves the field null, and a repeated child overwrites the earlier text.
        digester.addBeanPropertySetter(prefix + "/DocumentOwner", "documentOwner");
        digester.addBeanPropertySetter(prefix + "/DocumentDescription", "documentDescription");
        digester.addBeanPropertySetter(prefix + "/DocumentObject", "documentObject");
        digester.addBeanPropertySetter(prefix + "/DocumentStatus", "documentStatus");
        digester.addBeanPropertySetter(prefix + "/DocumentLink", "documentLink");
        digester.addBeanPropertySetter(prefix + "/ApprovalRequiredFlag", "approvalRequiredFlag");
        digester.addBeanPropertySetter(prefix + "/ApprovedBy", "approvedBy");
        digester.addBeanPropertySetter(prefix + "/ApprovalDate", "approvalDate");
        digester.addBeanPropertySetter(prefix + "/CreatedBy", "createdBy");
        digester.addBeanPropertySetter(prefix + "/CreatedDateTime", "createdDateTime");
        digester.addBeanPropertySetter(prefix + "/LastModifiedBy", "lastModifiedBy");
        digester.addBeanPropertySetter(prefix + "/LastModifiedDateTime", "lastModifiedDateTime");
    }

    @Override
    public void toXML(boolean isRoot, int tabNum, XMLStreamWriter xmlOut) {
        // tabNum++ writes the start tag at the caller's depth and leaves tabNum one level deeper
        // for the thirteen children. The end tag below uses --tabNum to come back: for example 1,
        // then 2 for the children, then 1.
        try {
            // Start element
            writeStartElement(tabNum++, xmlOut, "Document", "https://www.datatools.example/di/xml/mm/mapping",
                    "map");

            // Write namespaces if root
            if (isRoot) {
                // Documents nested in a Documents list are written with isRoot false, so only a
                // standalone root Document declares the namespaces.
                writeNamespaces(Namespaces.getInstance(), xmlOut);
            }

            // Write bean properties in the order of the digester rules
            writeElement(tabNum, xmlOut, "DocumentName", documentName);
            writeElement(tabNum, xmlOut, "DocumentOwner", documentOwner);
            writeElement(tabNum, xmlOut, "DocumentDescription", documentDescription);
            writeElement(tabNum, xmlOut, "DocumentObject", documentObject);
            writeElement(tabNum, xmlOut, "DocumentStatus", documentStatus);
            writeElement(tabNum, xmlOut, "DocumentLink", documentLink);
            writeElement(tabNum, xmlOut, "ApprovalRequiredFlag", approvalRequiredFlag);
            writeElement(tabNum, xmlOut, "ApprovedBy", approvedBy);
            writeElement(tabNum, xmlOut, "ApprovalDate", approvalDate);
            writeElement(tabNum, xmlOut, "CreatedBy", createdBy);
            writeElement(tabNum, xmlOut, "CreatedDateTime", createdDateTime);
            writeElement(tabNum, xmlOut, "LastModifiedBy", lastModifiedBy);
            writeElement(tabNum, xmlOut, "LastModifiedDateTime", lastModifiedDateTime);

            // End element
            writeEndElement(--tabNum, xmlOut);
        } catch (XMLStreamException ex) {
            // A failure is logged and swallowed. The caller gets no exception, and the output may
            // stop with Document still open.
            LOGGER.log(Level.SEVERE, null, ex);
        }
    }

    public String getDocumentName() {
        return documentName;
    }

    /**
     * The Digester rules find this setter by the property name documentName, so renaming it
     * without changing the rule leaves that child unread.
     */
    public void setDocumentName(String documentName) {
        this.documentName = documentName;
    }

    public String getDocumentOwner() {
        return documentOwner;
    }

    public void setDocumentOwner(String documentOwner) {
        this.documentOwner = documentOwner;
    }

    public String getDocumentDescription() {
        return documentDescription;
    }

    public void setDocumentDescription(String documentDescription) {
        this.documentDescription = documentDescription;
    }

    public String getDocumentObject() {
        return documentObject;
    }

    public void setDocumentObject(String documentObject) {
        this.documentObject = documentObject;
    }

    public String getDocumentStatus() {
        return documentStatus;
    }

    public void setDocumentStatus(String documentStatus) {
        this.documentStatus = documentStatus;
    }

    public String getDocumentLink() {
        return documentLink;
    }

    public void setDocumentLink(String documentLink) {
        this.documentLink = documentLink;
    }

    public String getApprovalRequiredFlag() {
        return approvalRequiredFlag;
    }

    public void setApprovalRequiredFlag(String approvalRequiredFlag) {
        this.approvalRequiredFlag = approvalRequiredFlag;
    }

    public String getApprovedBy() {
        return approvedBy;
    }

    public void setApprovedBy(String approvedBy) {
        this.approvedBy = approvedBy;
    }

    public String getApprovalDate() {
        return approvalDate;
    }

    public void setApprovalDate(String approvalDate) {
        this.approvalDate = approvalDate;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public String getCreatedDateTime() {
        return createdDateTime;
    }

    public void setCreatedDateTime(String createdDateTime) {
        this.createdDateTime = createdDateTime;
    }

    public String getLastModifiedBy() {
        return lastModifiedBy;
    }

    public void setLastModifiedBy(String lastModifiedBy) {
        this.lastModifiedBy = lastModifiedBy;
    }

    public String getLastModifiedDateTime() {
        return lastModifiedDateTime;
    }

    public void setLastModifiedDateTime(String lastModifiedDateTime) {
        this.lastModifiedDateTime = lastModifiedDateTime;
    }

}
