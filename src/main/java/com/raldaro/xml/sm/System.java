/*
 * Models one system record: an optional Environments child plus scalar text and integer
 * properties. populateDigester registers Digester rules that create an instance at the System path
 * and copy XML attributes onto bean properties. They also fill each property from the body text of
 * the matching child element, hand the object to its parent through addSystem when nested, and
 * register Environments rules beneath it. toXML writes the same properties back in a fixed order
 * through the XMLBase helpers, with the Environments element first and the namespace declarations
 * only when this object is the root.
 */
package com.raldaro.xml.sm;

import com.raldaro.xml.XMLBase;
import com.raldaro.xml.XMLState;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import org.apache.commons.digester3.Digester;

/**
 * Because this class is named System, the simple name System anywhere in this package means this
 * class, so code here that needs the platform class must use java.lang.System.
 */
public class System extends XMLBase {
    /**
     * Receives the stream failures that toXML catches.
     */
    private final static Logger LOGGER = Logger.getLogger(System.class.getName());

    /**
     * Stays null until parsing meets an Environments element under this System or a caller sets or
     * creates one; toXML skips it while null.
     */
    private Environments environments;
    private String createdBy;
    private String lastModifiedBy;
    private String createdDate;
    private String lastModifiedDate;
    private String dailyBatchExtractWindow;
    private String DBMSPlatform;
    private String DBMSVersion;
    private String endOfDayDefinition;
    private String ESBPlatformType;
    private String ESBQManagerName;
    private String fileLocation;
    private String fileManagmentSystemType;
    private String release;
    private String serverOSVersion;
    private String serverPlatform;
    private String specialInsructionsComments;
    private String systemBusinessPurposeShort;
    private String systemDescriptionLong;
    private String systemName;
    private String systemOwnerEmail;
    private String systemOwnerFullName;
    private String systemOwnerTelephone;
    private String systemPrimaryMoveType;
    /**
     * Held as text, so no numeric conversion happens on parse or write.
     */
    private String totalDBSizeInGB;
    /**
     * Integer properties start at 0, so an absent element and an explicit 0 cannot be told apart
     * by getters or by toXML.
     */
    private int averageConcurrentUsersCount;
    private int averageNamedUsersCount;
    private int systemId;
    private int totalTableCount;
    /**
     * Filled from either a DataProfileScoreId or a DataProfileScore child element, and written
     * back under the second name.
     */
    private int dataProfileScoreId;


    public static void populateDigester(XMLState xmlState,String xmlMapPrefix, Digester digester) {
        populateDigester(xmlState,false,xmlMapPrefix, digester);
    }

    /**
     * Appends "System" to the incoming prefix, so a prefix of "Systems/" gives the pattern
     * "Systems/System".
     */
    public static void populateDigester(XMLState xmlState,boolean rootElement,String xmlMapPrefix, Digester digester) {
        xmlMapPrefix += "System";
        // The check and mark come before any rule is added and before recursing into Environments.
        // Registering the same rules twice would make Digester fire each of them twice for one
        // element.
        if ( !xmlState.getPrefixLoopState(xmlMapPrefix)) {
            xmlState.setPrefixLoopState(xmlMapPrefix, true);

            // ObjectCreate pushes a new System when the element opens and pops it when it closes,
            // so the property rules below act on that instance.
            digester.addObjectCreate(xmlMapPrefix, System.class);
            // Copies the element's XML attributes onto bean properties of the same name.
            digester.addSetProperties(xmlMapPrefix);

                // When nested, set-next calls addSystem on the object beneath this one on the
                // Digester stack, such as an enclosing Systems, once the element closes. A root
                // System is attached to nothing and is left for the caller of the parse.
                if ( !rootElement) {
                    digester.addSetNext(xmlMapPrefix,"addSystem");
                }

            // Each rule sets the named property from the body text of one child element through
            // its setter. The second argument must therefore match a setter declared below.
            digester.addBeanPropertySetter(xmlMapPrefix + "/CreatedBy", "createdBy");
            digester.addBeanPropertySetter(xmlMapPrefix + "/LastModifiedBy", "lastModifiedBy");
            digester.addBeanPropertySetter(xmlMapPrefix + "/CreatedDate", "createdDate");
            digester.addBeanPropertySetter(xmlMapPrefix + "/LastModifiedDate", "lastModifiedDate");
            digester.addBeanPropertySetter(xmlMapPrefix + "/DailyBatchExtractWindow", "dailyBatchExtractWindow");
            // Names like DBMSPlatform and ESBPlatformType keep their leading capitals. JavaBeans
            // introspection does not decapitalize a property name whose first two letters are
            // upper case, so setDBMSPlatform maps to "DBMSPlatform" and a lower-cased
            // "dBMSPlatform" would find no setter.
            digester.addBeanPropertySetter(xmlMapPrefix + "/DBMSPlatform", "DBMSPlatform");
            digester.addBeanPropertySetter(xmlMapPrefix + "/DBMSVersion", "DBMSVersion");
            digester.addBeanPropertySetter(xmlMapPrefix + "/EndOfDayDefinition", "endOfDayDefinition");
            digester.addBeanPropertySetter(xmlMapPrefix + "/ESBPlatformType", "ESBPlatformType");
            digester.addBeanPropertySetter(xmlMapPrefix + "/ESBQManagerName", "ESBQManagerName");
            digester.addBeanPropertySetter(xmlMapPrefix + "/FileLocation", "fileLocation");
            digester.addBeanPropertySetter(xmlMapPrefix + "/FileManagmentSystemType", "fileManagmentSystemType");
            digester.addBeanPropertySetter(xmlMapPrefix + "/Release", "release");
            digester.addBeanPropertySetter(xmlMapPrefix + "/ServerOSVersion", "serverOSVersion");
            digester.addBeanPropertySetter(xmlMapPrefix + "/ServerPlatform", "serverPlatform");
            digester.addBeanPropertySetter(xmlMapPrefix + "/SpecialInsructionsComments", "specialInsructionsComments");
            digester.addBeanPropertySetter(xmlMapPrefix + "/SystemBusinessPurposeShort", "systemBusinessPurposeShort");
            digester.addBeanPropertySetter(xmlMapPrefix + "/SystemDescriptionLong", "systemDescriptionLong");
            digester.addBeanPropertySetter(xmlMapPrefix + "/SystemName", "systemName");
            digester.addBeanPropertySetter(xmlMapPrefix + "/SystemOwnerEmail", "systemOwnerEmail");
            digester.addBeanPropertySetter(xmlMapPrefix + "/SystemOwnerFullName", "systemOwnerFullName");
            digester.addBeanPropertySetter(xmlMapPrefix + "/SystemOwnerTelephone", "systemOwnerTelephone");
            digester.addBeanPropertySetter(xmlMapPrefix + "/SystemPrimaryMoveType", "systemPrimaryMoveType");
            digester.addBeanPropertySetter(xmlMapPrefix + "/TotalDBSizeInGB", "totalDBSizeInGB");
            // These targets have int setters, so the element text is converted to int before the
            // setter runs.
            digester.addBeanPropertySetter(xmlMapPrefix + "/AverageConcurrentUsersCount", "averageConcurrentUsersCount");
            digester.addBeanPropertySetter(xmlMapPrefix + "/AverageNamedUsersCount", "averageNamedUsersCount");
            digester.addBeanPropertySetter(xmlMapPrefix + "/SystemId", "systemId");
            digester.addBeanPropertySetter(xmlMapPrefix + "/TotalTableCount", "totalTableCount");
            digester.addBeanPropertySetter(xmlMapPrefix + "/DataProfileScoreId", "dataProfileScoreId");
            // Two element names feed one property. If both appear, the one that closes later wins,
            // because the value is set when each element ends.
            digester.addBeanPropertySetter(xmlMapPrefix + "/DataProfileScore", "dataProfileScoreId");
            // Registers the nested Environments rules beneath "…/System/".
            Environments.populateDigester(xmlState,xmlMapPrefix + "/",digester);

        }
    }

    public Environments getEnvironments() {
        return environments;
    }

    /**
     * Stores the reference as given; later changes to the passed object show through
     * getEnvironments.
     */
    public void setEnvironments(Environments value) {
        this.environments = value;
    }

    /**
     * Replaces any existing Environments with a new empty one and returns it so the caller can
     * fill it in place.
     */
    public Environments addNewEnvironments() {
        this.environments = new Environments();
        return this.environments;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(String value) {
        this.createdBy = value;
    }

    public String getLastModifiedBy() {
        return lastModifiedBy;
    }

    public void setLastModifiedBy(String value) {
        this.lastModifiedBy = value;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String value) {
        this.createdDate = value;
    }

    public String getLastModifiedDate() {
        return lastModifiedDate;
    }

    public void setLastModifiedDate(String value) {
        this.lastModifiedDate = value;
    }

    public String getDailyBatchExtractWindow() {
        return dailyBatchExtractWindow;
    }

    public void setDailyBatchExtractWindow(String value) {
        this.dailyBatchExtractWindow = value;
    }


    /**
     * No field backs this pair: the getter returns a fixed value, and neither parsing rules nor
     * toXML refer to it.
     */
    @Deprecated
    public String getDataStewardName() {
        return "";
    }

    /**
     * Accepts and discards its argument.
     */
    @Deprecated
    public void setDataStewardName(String value) {
     }


    public String getDBMSPlatform() {
        return DBMSPlatform;
    }

    public void setDBMSPlatform(String value) {
        this.DBMSPlatform = value;
    }

    public String getDBMSVersion() {
        return DBMSVersion;
    }

    public void setDBMSVersion(String value) {
        this.DBMSVersion = value;
    }

    public String getEndOfDayDefinition() {
        return endOfDayDefinition;
    }

    public void setEndOfDayDefinition(String value) {
        this.endOfDayDefinition = value;
    }

    public String getESBPlatformType() {
        return ESBPlatformType;
    }

    public void setESBPlatformType(String value) {
        this.ESBPlatformType = value;
    }

    public String getESBQManagerName() {
        return ESBQManagerName;
    }

    public void setESBQManagerName(String value) {
        this.ESBQManagerName = value;
    }

    public String getFileLocation() {
        return fileLocation;
    }

    public void setFileLocation(String value) {
        this.fileLocation = value;
    }

    public String getFileManagmentSystemType() {
        return fileManagmentSystemType;
    }

    public void setFileManagmentSystemType(String value) {
        this.fileManagmentSystemType = value;
    }

    public String getRelease() {
        return release;
    }

    public void setRelease(String value) {
        this.release = value;
    }

    public String getServerOSVersion() {
        return serverOSVersion;
    }

    public void setServerOSVersion(String value) {
        this.serverOSVersion = value;
    }

    public String getServerPlatform() {
        return serverPlatform;
    }

    public void setServerPlatform(String value) {
        this.serverPlatform = value;
    }

    public String getSpecialInsructionsComments() {
        return specialInsructionsComments;
    }

    public void setSpecialInsructionsComments(String value) {
        this.specialInsructionsComments = value;
    }

    public String getSystemBusinessPurposeShort() {
        return systemBusinessPurposeShort;
    }

    public void setSystemBusinessPurposeShort(String value) {
        this.systemBusinessPurposeShort = value;
    }

    public String getSystemDescriptionLong() {
        return systemDescriptionLong;
    }

    public void setSystemDescriptionLong(String value) {
        this.systemDescriptionLong = value;
    }

    public String getSystemName() {
        return systemName;
    }

    public void setSystemName(String value) {
        this.systemName = value;
    }

    public String getSystemOwnerEmail() {
        return systemOwnerEmail;
    }

    public void setSystemOwnerEmail(String value) {
        this.systemOwnerEmail = value;
    }

    public String getSystemOwnerFullName() {
        return systemOwnerFullName;
    }

    public void setSystemOwnerFullName(String value) {
        this.systemOwnerFullName = value;
    }

    public String getSystemOwnerTelephone() {
        return systemOwnerTelephone;
    }

    public void setSystemOwnerTelephone(String value) {
        this.systemOwnerTelephone = value;
    }

    public String getSystemPrimaryMoveType() {
        return systemPrimaryMoveType;
    }

    public void setSystemPrimaryMoveType(String value) {
        this.systemPrimaryMoveType = value;
    }

    public String getTotalDBSizeInGB() {
        return totalDBSizeInGB;
    }

    public void setTotalDBSizeInGB(String value) {
        this.totalDBSizeInGB = value;
    }

    public int getAverageConcurrentUsersCount() {
        return averageConcurrentUsersCount;
    }

    public void setAverageConcurrentUsersCount(int value) {
        this.averageConcurrentUsersCount = value;
    }

    public int getAverageNamedUsersCount() {
        return averageNamedUsersCount;
    }

    public void setAverageNamedUsersCount(int value) {
        this.averageNamedUsersCount = value;
    }

    public int getSystemId() {
        return systemId;
    }

    public void setSystemId(int value) {
        this.systemId = value;
    }

    public int getTotalTableCount() {
        return totalTableCount;
    }

    public void setTotalTableCount(int value) {
        this.totalTableCount = value;
    }

    public int getDataProfileScoreId() {
        return dataProfileScoreId;
    }

    /**
     * Also the target of the DataProfileScore element rule, not just DataProfileScoreId.
     */
    public void setDataProfileScoreId(int value) {
        this.dataProfileScoreId = value;
    }


    @Override
    public void toXML(boolean isRoot, int tabLevel, XMLStreamWriter xmlStreamWriter) {
        try {
           // Passes the current level for the start tag and then increments it, so every child
           // element is written one level deeper.
           writeStartElement(tabLevel++, xmlStreamWriter, "System","https://www.vendor.example/erwin/di/xml/sm/systems", "sys");
           // Namespace declarations come from the System entry of Namespaces and are written only
           // for the outermost element.
           if ( isRoot) {
               writeNamespaces(Namespaces.getInstance(), xmlStreamWriter);
           }
           // Environments is written before the scalar elements. Parsing matches by path, so input
           // order does not have to follow this order.
           if (environments != null) {
               environments.toXML(false,tabLevel, xmlStreamWriter);
           }

            // Written in this fixed order whatever order they had when parsed.
            writeElement(tabLevel,xmlStreamWriter, "CreatedBy",createdBy);
            writeElement(tabLevel,xmlStreamWriter, "LastModifiedBy",lastModifiedBy);
            writeElement(tabLevel,xmlStreamWriter, "CreatedDate",createdDate);
            writeElement(tabLevel,xmlStreamWriter, "LastModifiedDate",lastModifiedDate);
            writeElement(tabLevel,xmlStreamWriter, "DailyBatchExtractWindow",dailyBatchExtractWindow);
            writeElement(tabLevel,xmlStreamWriter, "DBMSPlatform",DBMSPlatform);
            writeElement(tabLevel,xmlStreamWriter, "DBMSVersion",DBMSVersion);
            writeElement(tabLevel,xmlStreamWriter, "EndOfDayDefinition",endOfDayDefinition);
            writeElement(tabLevel,xmlStreamWriter, "ESBPlatformType",ESBPlatformType);
            writeElement(tabLevel,xmlStreamWriter, "ESBQManagerName",ESBQManagerName);
            writeElement(tabLevel,xmlStreamWriter, "FileLocation",fileLocation);
            writeElement(tabLevel,xmlStreamWriter, "FileManagmentSystemType",fileManagmentSystemType);
            writeElement(tabLevel,xmlStreamWriter, "Release",release);
            writeElement(tabLevel,xmlStreamWriter, "ServerOSVersion",serverOSVersion);
            writeElement(tabLevel,xmlStreamWriter, "ServerPlatform",serverPlatform);
            writeElement(tabLevel,xmlStreamWriter, "SpecialInsructionsComments",specialInsructionsComments);
            writeElement(tabLevel,xmlStreamWriter, "SystemBusinessPurposeShort",systemBusinessPurposeShort);
            writeElement(tabLevel,xmlStreamWriter, "SystemDescriptionLong",systemDescriptionLong);
            writeElement(tabLevel,xmlStreamWriter, "SystemName",systemName);
            writeElement(tabLevel,xmlStreamWriter, "SystemOwnerEmail",systemOwnerEmail);
            writeElement(tabLevel,xmlStreamWriter, "SystemOwnerFullName",systemOwnerFullName);
            writeElement(tabLevel,xmlStreamWriter, "SystemOwnerTelephone",systemOwnerTelephone);
            writeElement(tabLevel,xmlStreamWriter, "SystemPrimaryMoveType",systemPrimaryMoveType);
            writeElement(tabLevel,xmlStreamWriter, "TotalDBSizeInGB",totalDBSizeInGB);
            // The int values are passed unchanged, so a property never set reaches the writer as
            // 0.
            writeIntElement(tabLevel,xmlStreamWriter, "AverageConcurrentUsersCount", averageConcurrentUsersCount);
            writeIntElement(tabLevel,xmlStreamWriter, "AverageNamedUsersCount", averageNamedUsersCount);
            writeIntElement(tabLevel,xmlStreamWriter, "SystemId", systemId);
            writeIntElement(tabLevel,xmlStreamWriter, "TotalTableCount", totalTableCount);
            // Written as "DataProfileScore"; parsing reads both "DataProfileScore" and
            // "DataProfileScoreId", so the value survives a round trip.
            writeIntElement(tabLevel,xmlStreamWriter, "DataProfileScore", dataProfileScoreId);


           // Restores the level that the start tag used, so the end tag lines up with it.
           tabLevel--;
           writeEndElement(tabLevel, xmlStreamWriter);
        }
        catch(XMLStreamException e) {
            // A stream failure is logged at SEVERE and not rethrown, so callers get no exception
            // and the writer may hold an unclosed element.
            LOGGER.log(Level.SEVERE, null, e);
        }
    }

}
