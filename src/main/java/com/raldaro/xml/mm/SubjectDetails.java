/*
 * Stores the header values of one subject and converts them between XML and the bean.
 * populateDigester registers a Digester rule for each of ten named children, plus UserDefined1 to
 * UserDefined15 built in a loop, and toXML writes the same elements in the same order. The fifteen
 * user defined values share one array. The read loop reaches that array through the numbered
 * accessors by property name, while the write loop reads it directly.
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
 * Header of one subject: id, name, description, its path within the project (for example
 * "/Parent/Child/"), order, audit values, tags as one JSON array string and user defined fields 1 to 15.
 */
public class SubjectDetails extends XMLBase {
    private static final Logger LOGGER = Logger.getLogger(SubjectDetails.class.getName());

    /**
     * Slot i - 1 holds UserDefined i, so UserDefined1 is index 0 and UserDefined15 is index 14.
     * The array reference is final, but its entries change through the setters, and any entry
     * never set stays null.
     */
    private final String[] userDefined = new String[15];
    /**
     * subjectId and order are ints. A missing element leaves them at 0, and when the element is
     * present Digester converts its text to an int.
     */
    private int subjectId;
    private String subjectName;
    private String subjectDescription;
    private String subjectPath;
    private int order;
    private String createdBy;
    private String createdDateTime;
    private String modifiedBy;
    private String modifiedDateTime;
    /**
     * Tags is kept as one string, and nothing here parses the JSON.
     */
    private String tags;

    public static void populateDigester(XMLState xmlState, String prefix, Digester digester) {
        populateDigester(xmlState, false, prefix, digester);
    }

    public static void populateDigester(XMLState xmlState, boolean isRoot, String prefix, Digester digester) {
        // Subject passes a prefix such as "X/Subject/", which gives the pattern
        // "X/Subject/SubjectDetails".
        prefix = prefix + "SubjectDetails";
        // Once the pattern is marked in the shared state, a repeat call returns here and adds no
        // duplicate rules.
        if (xmlState.getPrefixLoopState(prefix)) {
            return;
        }

        xmlState.setPrefixLoopState(prefix, true);

        digester.addObjectCreate(prefix, SubjectDetails.class);
        digester.addSetProperties(prefix);

        // A nested element is passed to the parent's setSubjectDetails when it closes. For a
        // Subject parent, this replaces any details it already held.
        if (!isRoot) {
            digester.addSetNext(prefix, "setSubjectDetails");
        }

        digester.addBeanPropertySetter(prefix + "/SubjectId", "subjectId");
        digester.addBeanPropertySetter(prefix + "/SubjectName", "subjectName");
        digester.addBeanPropertySetter(prefix + "/SubjectDescription", "subjectDescription");
        digester.addBeanPropertySetter(prefix + "/SubjectPath", "subjectPath");
        digester.addBeanPropertySetter(prefix + "/Order", "order");
        digester.addBeanPropertySetter(prefix + "/CreatedBy", "createdBy");
        digester.addBeanPropertySetter(prefix + "/CreatedDateTime", "createdDateTime");
        digester.addBeanPropertySetter(prefix + "/ModifiedBy", "modifiedBy");
        digester.addBeanPropertySetter(prefix + "/ModifiedDateTime", "modifiedDateTime");
        digester.addBeanPropertySetter(prefix + "/Tags", "tags");
        // This loop registers UserDefined1 to UserDefined15 against the properties userDefined1 to
        // userDefined15. For i = 7, the text of "UserDefined7" goes through setUserDefined7 into
        // userDefined[6]. Because the number is part of the property name, each one needs its own
        // setter.
        for (int i = 1; i <= 15; i++) {
            digester.addBeanPropertySetter(prefix + "/UserDefined" + i, "userDefined" + i);
        }
    }

    @Override
    public void toXML(boolean isRoot, int tabNum, XMLStreamWriter xmlOut) {
        try {
            // Like Subject, this element uses the subject namespace and prefix.
            writeStartElement(tabNum++, xmlOut, "SubjectDetails", "https://www.datatools.example/di/xml/subject", "subject");
            if (isRoot) {
                writeNamespaces(Namespaces.getInstance(), xmlOut);
            }
            // The int fields go through writeIntElement, so an unset id or order is passed as 0
            // rather than as an absent value.
            writeIntElement(tabNum, xmlOut, "SubjectId", subjectId);
            writeElement(tabNum, xmlOut, "SubjectName", subjectName);
            writeElement(tabNum, xmlOut, "SubjectDescription", subjectDescription);
            writeElement(tabNum, xmlOut, "SubjectPath", subjectPath);
            writeIntElement(tabNum, xmlOut, "Order", order);
            writeElement(tabNum, xmlOut, "CreatedBy", createdBy);
            writeElement(tabNum, xmlOut, "CreatedDateTime", createdDateTime);
            writeElement(tabNum, xmlOut, "ModifiedBy", modifiedBy);
            writeElement(tabNum, xmlOut, "ModifiedDateTime", modifiedDateTime);
            writeElement(tabNum, xmlOut, "Tags", tags);
            // i runs from 1 to 15 for the element name, while the array is read at i - 1. So i = 1
            // writes UserDefined1 from userDefined[0], and i = 15 writes UserDefined15 from
            // userDefined[14].
            for (int i = 1; i <= 15; i++) {
                writeElement(tabNum, xmlOut, "UserDefined" + i, userDefined[i - 1]);
            }

            writeEndElement(--tabNum, xmlOut);
        } catch (XMLStreamException ex) {
            LOGGER.log(Level.SEVERE, null, ex);
        }
    }

    public int getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(int subjectId) {
        this.subjectId = subjectId;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public String getSubjectDescription() {
        return subjectDescription;
    }

    public void setSubjectDescription(String subjectDescription) {
        this.subjectDescription = subjectDescription;
    }

    public String getSubjectPath() {
        return subjectPath;
    }

    public void setSubjectPath(String subjectPath) {
        this.subjectPath = subjectPath;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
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

    public String getModifiedBy() {
        return modifiedBy;
    }

    public void setModifiedBy(String modifiedBy) {
        this.modifiedBy = modifiedBy;
    }

    public String getModifiedDateTime() {
        return modifiedDateTime;
    }

    public void setModifiedDateTime(String modifiedDateTime) {
        this.modifiedDateTime = modifiedDateTime;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    /**
     * The Digester rules find these numbered accessors by name, and each one maps number N to
     * userDefined[N - 1].
     */
    public String getUserDefined1() {
        return userDefined[0];
    }

    public void setUserDefined1(String value) {
        userDefined[0] = value;
    }

    public String getUserDefined2() {
        return userDefined[1];
    }

    public void setUserDefined2(String value) {
        userDefined[1] = value;
    }

    public String getUserDefined3() {
        return userDefined[2];
    }

    public void setUserDefined3(String value) {
        userDefined[2] = value;
    }

    public String getUserDefined4() {
        return userDefined[3];
    }

    public void setUserDefined4(String value) {
        userDefined[3] = value;
    }

    public String getUserDefined5() {
        return userDefined[4];
    }

    public void setUserDefined5(String value) {
        userDefined[4] = value;
    }

    public String getUserDefined6() {
        return userDefined[5];
    }

    public void setUserDefined6(String value) {
        userDefined[5] = value;
    }

    public String getUserDefined7() {
        return userDefined[6];
    }

    public void setUserDefined7(String value) {
        userDefined[6] = value;
    }

    public String getUserDefined8() {
        return userDefined[7];
    }

    public void setUserDefined8(String value) {
        userDefined[7] = value;
    }

    public String getUserDefined9() {
        return userDefined[8];
    }

    public void setUserDefined9(String value) {
        userDefined[8] = value;
    }

    public String getUserDefined10() {
        return userDefined[9];
    }

    public void setUserDefined10(String value) {
        userDefined[9] = value;
    }

    public String getUserDefined11() {
        return userDefined[10];
    }

    public void setUserDefined11(String value) {
        userDefined[10] = value;
    }

    public String getUserDefined12() {
        return userDefined[11];
    }

    public void setUserDefined12(String value) {
        userDefined[11] = value;
    }

    public String getUserDefined13() {
        return userDefined[12];
    }

    public void setUserDefined13(String value) {
        userDefined[12] = value;
    }

    public String getUserDefined14() {
        return userDefined[13];
    }

    public void setUserDefined14(String value) {
        userDefined[13] = value;
    }

    public String getUserDefined15() {
        return userDefined[14];
    }

    /**
     * UserDefined15 maps to index 14, the last slot of the fifteen-element array.
     */
    public void setUserDefined15(String value) {
        userDefined[14] = value;
    }
}
