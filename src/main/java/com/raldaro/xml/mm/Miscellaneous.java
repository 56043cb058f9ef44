/*
 * Holds the free-form values attached to a mapping or a mapping row and moves them between XML and
 * objects. Plain text values and two numbers are kept as fields, and two string arrays back the
 * numbered MapUserDefined and UserDefined values. The numbered accessors at the end expose each
 * array slot as a bean property. populateDigester registers a body-text setter for every child
 * element name, generating the names for the numbered slots. toXML writes those elements back in
 * one fixed order, with the numbered slots last.
 */
package com.raldaro.xml.mm;

import com.raldaro.xml.XMLBase;
import com.raldaro.xml.XMLState;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import org.apache.commons.digester3.Digester;

/**
 * Miscellaneous values of a mapping or of one mapping row. On a mapping it carries the
 * project, subject and hierarchy names, the five map notes and user defined fields 1 to 40; on a row
 * it carries the audit values, status, order, sequence id and user defined fields 1 to 50. Values
 * that are not set are not written.
 */
public class Miscellaneous extends XMLBase {
    private static final Logger LOGGER = Logger.getLogger(Miscellaneous.class.getName());

    /**
     * Slot k of this array backs MapUserDefinedN with N = k + 1, so MapUserDefined1 is index 0 and
     * MapUserDefined5 is index 4; the size must match the 1 to 5 loops in populateDigester and
     * toXML.
     */
    private final String[] mapUserDefined = new String[5];
    /**
     * Backs UserDefined1 to UserDefined50 the same way, with UserDefined50 at index 49; the loops
     * and accessors assume exactly 50 slots.
     */
    private final String[] userDefined = new String[50];
    private String projectName;
    private String subjectName;
    private String subjectHierarchy;
    private String specificationArtifacts;
    private String mapSpecRowComments;
    private String status;
    /**
     * Held as BigDecimal, so a row order may carry a fraction such as 2.5.
     */
    private BigDecimal rowOrder;
    /**
     * Held as BigInteger, so the sequence id is a whole number with no fixed upper limit.
     */
    private BigInteger sequenceID;
    private String createdBy;
    private String createdDateTime;
    private String lastModifiedBy;
    private String lastModifiedDateTime;

    public static void populateDigester(XMLState xmlState, String prefix, Digester digester) {
        populateDigester(xmlState, false, prefix, digester);
    }

    /**
     * Rules are added once per full path: the loop state is read and then set, so a repeat call
     * for the same prefix returns at once, while this class under a different parent path
     * registers its own set.
     */
    public static void populateDigester(XMLState xmlState, boolean isRoot, String prefix, Digester digester) {
        prefix = prefix + "Miscellaneous";
        if (xmlState.getPrefixLoopState(prefix)) {
            return;
        }

        xmlState.setPrefixLoopState(prefix, true);

        digester.addObjectCreate(prefix, Miscellaneous.class);
        // Attributes on the element, if any, are copied onto same-named bean properties.
        digester.addSetProperties(prefix);

        if (!isRoot) {
            // The parent on the Digester stack must expose setMiscellaneous; MappingDetails does,
            // and it receives this object when the element ends.
            digester.addSetNext(prefix, "setMiscellaneous");
        }

        // Each rule copies the text of one child element into the named property through its
        // setter when that child ends.
        digester.addBeanPropertySetter(prefix + "/ProjectName", "projectName");
        digester.addBeanPropertySetter(prefix + "/SubjectName", "subjectName");
        digester.addBeanPropertySetter(prefix + "/SubjectHierarchy", "subjectHierarchy");
        digester.addBeanPropertySetter(prefix + "/SpecificationArtifacts", "specificationArtifacts");
        digester.addBeanPropertySetter(prefix + "/MapSpecRowComments", "mapSpecRowComments");
        digester.addBeanPropertySetter(prefix + "/Status", "status");
        // The element text is converted to the setter's type: BigDecimal for RowOrder here, and
        // BigInteger for SequenceID on the next line.
        digester.addBeanPropertySetter(prefix + "/RowOrder", "rowOrder");
        digester.addBeanPropertySetter(prefix + "/SequenceID", "sequenceID");
        digester.addBeanPropertySetter(prefix + "/CreatedBy", "createdBy");
        digester.addBeanPropertySetter(prefix + "/CreatedDateTime", "createdDateTime");
        digester.addBeanPropertySetter(prefix + "/LastModifiedBy", "lastModifiedBy");
        digester.addBeanPropertySetter(prefix + "/LastModifiedDateTime", "lastModifiedDateTime");
        // Property names are built at runtime: for i = 3 the element MapUserDefined3 maps to
        // property mapUserDefined3, which Digester reaches through setMapUserDefined3 and so
        // stores in mapUserDefined[2].
        for (int i = 1; i <= 5; i++) {
            digester.addBeanPropertySetter(prefix + "/MapUserDefined" + i, "mapUserDefined" + i);
        }
        // The 50 general slots follow the same scheme, e.g. UserDefined12 goes through
        // setUserDefined12 into userDefined[11]. Each loop count must match an accessor pair, or
        // the rule has no property to set.
        for (int i = 1; i <= 50; i++) {
            digester.addBeanPropertySetter(prefix + "/UserDefined" + i, "userDefined" + i);
        }
    }

    @Override
    public void toXML(boolean isRoot, int tabNum, XMLStreamWriter xmlOut) {
        try {
            // Written at the received depth; tabNum then rises so every child element sits one
            // level deeper.
            writeStartElement(tabNum++, xmlOut, "Miscellaneous", "https://www.datatools.example/di/xml/mm/mapping", "map");
            if (isRoot) {
                // Namespace declarations appear only when this element is written as the document
                // root.
                writeNamespaces(Namespaces.getInstance(), xmlOut);
            }
            // Children are written in this fixed order: named values first, then the five map
            // slots and the fifty general slots.
            writeElement(tabNum, xmlOut, "ProjectName", projectName);
            writeElement(tabNum, xmlOut, "SubjectName", subjectName);
            writeElement(tabNum, xmlOut, "SubjectHierarchy", subjectHierarchy);
            writeElement(tabNum, xmlOut, "SpecificationArtifacts", specificationArtifacts);
            writeElement(tabNum, xmlOut, "MapSpecRowComments", mapSpecRowComments);
            writeElement(tabNum, xmlOut, "Status", status);
            // The two numeric fields go through separate writers that take BigDecimal and
            // BigInteger rather than text.
            writeBigDecimalElement(tabNum, xmlOut, "RowOrder", rowOrder);
            writeBigIntegerElement(tabNum, xmlOut, "SequenceID", sequenceID);
            writeElement(tabNum, xmlOut, "CreatedBy", createdBy);
            writeElement(tabNum, xmlOut, "CreatedDateTime", createdDateTime);
            writeElement(tabNum, xmlOut, "LastModifiedBy", lastModifiedBy);
            writeElement(tabNum, xmlOut, "LastModifiedDateTime", lastModifiedDateTime);
            // The element number is one above the array index, so i = 1 writes mapUserDefined[0]
            // as MapUserDefined1.
            for (int i = 1; i <= 5; i++) {
                writeElement(tabNum, xmlOut, "MapUserDefined" + i, mapUserDefined[i - 1]);
            }
            // The same offset applies here: i = 50 writes userDefined[49] as UserDefined50.
            for (int i = 1; i <= 50; i++) {
                writeElement(tabNum, xmlOut, "UserDefined" + i, userDefined[i - 1]);
            }

            // Decrementing first puts the end tag back at the depth this call received.
            writeEndElement(--tabNum, xmlOut);
        } catch (XMLStreamException ex) {
            // A stream error is logged and not thrown, so the output may hold a partly written
            // element.
            LOGGER.log(Level.SEVERE, null, ex);
        }
    }

    /**
     * The project, subject and hierarchy values are kept as plain strings, exactly as the setter
     * receives them.
     */
    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public String getSubjectHierarchy() {
        return subjectHierarchy;
    }

    public void setSubjectHierarchy(String subjectHierarchy) {
        this.subjectHierarchy = subjectHierarchy;
    }

    public String getSpecificationArtifacts() {
        return specificationArtifacts;
    }

    public void setSpecificationArtifacts(String specificationArtifacts) {
        this.specificationArtifacts = specificationArtifacts;
    }

    public String getMapSpecRowComments() {
        return mapSpecRowComments;
    }

    public void setMapSpecRowComments(String mapSpecRowComments) {
        this.mapSpecRowComments = mapSpecRowComments;
    }

    /**
     * Status is one plain string, with no check against a list of allowed values.
     */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public BigDecimal getRowOrder() {
        return rowOrder;
    }

    public void setRowOrder(BigDecimal rowOrder) {
        this.rowOrder = rowOrder;
    }

    /**
     * SequenceID comes back exactly as parsed or set, as a BigInteger that is null when never
     * assigned.
     */
    public BigInteger getSequenceID() {
        return sequenceID;
    }

    public void setSequenceID(BigInteger sequenceID) {
        this.sequenceID = sequenceID;
    }

    /**
     * The created and last modified values are plain strings; no date parsing or format check
     * happens in this class.
     */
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

    /**
     * The numbered accessors are the only bean properties over the arrays, and the Digester rules
     * find them by exact name, so renaming one stops its element from being read.
     */
    public String getMapUserDefined1() {
        return mapUserDefined[0];
    }

    public void setMapUserDefined1(String value) {
        mapUserDefined[0] = value;
    }

    public String getMapUserDefined2() {
        return mapUserDefined[1];
    }

    public void setMapUserDefined2(String value) {
        mapUserDefined[1] = value;
    }

    public String getMapUserDefined3() {
        return mapUserDefined[2];
    }

    public void setMapUserDefined3(String value) {
        mapUserDefined[2] = value;
    }

    public String getMapUserDefined4() {
        return mapUserDefined[3];
    }

    public void setMapUserDefined4(String value) {
        mapUserDefined[3] = value;
    }

    /**
     * This is the last map slot, at index 4; a sixth slot would need a larger array, both loops
     * raised to 6 and a new accessor pair.
     */
    public String getMapUserDefined5() {
        return mapUserDefined[4];
    }

    public void setMapUserDefined5(String value) {
        mapUserDefined[4] = value;
    }

    /**
     * From here on each pair maps UserDefinedN to userDefined[N - 1], e.g. UserDefined1 to index
     * 0.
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

    /**
     * UserDefined10 uses index 9; the offset of one holds for every pair below.
     */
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

    public void setUserDefined15(String value) {
        userDefined[14] = value;
    }

    public String getUserDefined16() {
        return userDefined[15];
    }

    public void setUserDefined16(String value) {
        userDefined[15] = value;
    }

    public String getUserDefined17() {
        return userDefined[16];
    }

    public void setUserDefined17(String value) {
        userDefined[16] = value;
    }

    public String getUserDefined18() {
        return userDefined[17];
    }

    public void setUserDefined18(String value) {
        userDefined[17] = value;
    }

    public String getUserDefined19() {
        return userDefined[18];
    }

    public void setUserDefined19(String value) {
        userDefined[18] = value;
    }

    public String getUserDefined20() {
        return userDefined[19];
    }

    public void setUserDefined20(String value) {
        userDefined[19] = value;
    }

    public String getUserDefined21() {
        return userDefined[20];
    }

    public void setUserDefined21(String value) {
        userDefined[20] = value;
    }

    public String getUserDefined22() {
        return userDefined[21];
    }

    public void setUserDefined22(String value) {
        userDefined[21] = value;
    }

    public String getUserDefined23() {
        return userDefined[22];
    }

    public void setUserDefined23(String value) {
        userDefined[22] = value;
    }

    public String getUserDefined24() {
        return userDefined[23];
    }

    public void setUserDefined24(String value) {
        userDefined[23] = value;
    }

    public String getUserDefined25() {
        return userDefined[24];
    }

    public void setUserDefined25(String value) {
        userDefined[24] = value;
    }

    public String getUserDefined26() {
        return userDefined[25];
    }

    public void setUserDefined26(String value) {
        userDefined[25] = value;
    }

    public String getUserDefined27() {
        return userDefined[26];
    }

    public void setUserDefined27(String value) {
        userDefined[26] = value;
    }

    public String getUserDefined28() {
        return userDefined[27];
    }

    public void setUserDefined28(String value) {
        userDefined[27] = value;
    }

    public String getUserDefined29() {
        return userDefined[28];
    }

    public void setUserDefined29(String value) {
        userDefined[28] = value;
    }

    public String getUserDefined30() {
        return userDefined[29];
    }

    public void setUserDefined30(String value) {
        userDefined[29] = value;
    }

    public String getUserDefined31() {
        return userDefined[30];
    }

    public void setUserDefined31(String value) {
        userDefined[30] = value;
    }

    public String getUserDefined32() {
        return userDefined[31];
    }

    public void setUserDefined32(String value) {
        userDefined[31] = value;
    }

    public String getUserDefined33() {
        return userDefined[32];
    }

    public void setUserDefined33(String value) {
        userDefined[32] = value;
    }

    public String getUserDefined34() {
        return userDefined[33];
    }

    public void setUserDefined34(String value) {
        userDefined[33] = value;
    }

    public String getUserDefined35() {
        return userDefined[34];
    }

    public void setUserDefined35(String value) {
        userDefined[34] = value;
    }

    public String getUserDefined36() {
        return userDefined[35];
    }

    public void setUserDefined36(String value) {
        userDefined[35] = value;
    }

    public String getUserDefined37() {
        return userDefined[36];
    }

    public void setUserDefined37(String value) {
        userDefined[36] = value;
    }

    public String getUserDefined38() {
        return userDefined[37];
    }

    public void setUserDefined38(String value) {
        userDefined[37] = value;
    }

    public String getUserDefined39() {
        return userDefined[38];
    }

    public void setUserDefined39(String value) {
        userDefined[38] = value;
    }

    /**
     * Slots 41 to 50 are read and written by the same loops as the rest, whichever kind of owner
     * this object has.
     */
    public String getUserDefined40() {
        return userDefined[39];
    }

    public void setUserDefined40(String value) {
        userDefined[39] = value;
    }

    public String getUserDefined41() {
        return userDefined[40];
    }

    public void setUserDefined41(String value) {
        userDefined[40] = value;
    }

    public String getUserDefined42() {
        return userDefined[41];
    }

    public void setUserDefined42(String value) {
        userDefined[41] = value;
    }

    public String getUserDefined43() {
        return userDefined[42];
    }

    public void setUserDefined43(String value) {
        userDefined[42] = value;
    }

    public String getUserDefined44() {
        return userDefined[43];
    }

    public void setUserDefined44(String value) {
        userDefined[43] = value;
    }

    public String getUserDefined45() {
        return userDefined[44];
    }

    public void setUserDefined45(String value) {
        userDefined[44] = value;
    }

    public String getUserDefined46() {
        return userDefined[45];
    }

    public void setUserDefined46(String value) {
        userDefined[45] = value;
    }

    public String getUserDefined47() {
        return userDefined[46];
    }

    public void setUserDefined47(String value) {
        userDefined[46] = value;
    }

    public String getUserDefined48() {
        return userDefined[47];
    }

    public void setUserDefined48(String value) {
        userDefined[47] = value;
    }

    public String getUserDefined49() {
        return userDefined[48];
    }

    public void setUserDefined49(String value) {
        userDefined[48] = value;
    }

    /**
     * This is the final slot, at index 49; reading an unset slot returns null, since entries of a
     * new String array start as null.
     */
    public String getUserDefined50() {
        return userDefined[49];
    }

    public void setUserDefined50(String value) {
        userDefined[49] = value;
    }
}
