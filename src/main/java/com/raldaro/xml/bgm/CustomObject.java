/*
 * Maps one catalog item element to a CustomObject bean and back. populateDigester registers
 * Digester rules that create the bean at the element's start, copy each child element's text into
 * the field of the same name, and delegate nested ExtendedProperties and Associations elements to
 * their own rule builders. toXML writes every field back in one fixed order and then the nested
 * parts that are set. The shared XMLState keeps each pattern from getting its rules twice. Items
 * of every kind use this one class, so the field set is the union of what the kinds need.
 */
package com.raldaro.xml.bgm;

import com.raldaro.xml.XMLBase;
import com.raldaro.xml.XMLState;
import com.raldaro.xml.common.Associations;
import com.raldaro.xml.sm.ExtendedProperties;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import org.apache.commons.digester3.Digester;

/**
 * One glossary item of a catalog (business term, policy, rule or custom object), parsed by Digester
 * rules and written back with the same element names. Fields a kind of item does not use stay null
 * and are written empty.
 */
public class CustomObject extends XMLBase {

	/**
	 * A primitive, so an item read without an Id element keeps 0, and toXML passes that 0 on like
	 * any real id.
	 */
	private int id;
	private String name;
	private String description;
	/**
	 * Definition, acronym and the classification and type fields are plain text; nothing here
	 * checks them against allowed values.
	 */
	private String definition;
	private String acronym;
	private String classification;
	private String dataCollectionType;
	private String dataObjectType;
	private String meaningCategoryType;
	private String notes;
	private String objective;
	private String criticality;
	/**
	 * The policy dates are kept as the element text and never parsed, so their format is whatever
	 * the input used.
	 */
	private String policyStartDate;
	private String policyEndDate;
	private String policyHierarchy;
	private String policyValidity;
	/**
	 * Publish is a String, not a boolean, so its text is kept as read with no conversion.
	 */
	private String publish;
	private String workflowStatus;
	/**
	 * Unlike the text fields this is a primitive: with no SDIFlag element it stays false and toXML
	 * writes false, so absent and false look the same after a round trip.
	 */
	private boolean sDIFlag;
	private String sDIClassificationName;
	private String sDIDescription;
	/**
	 * One string; nothing in this class splits it into separate tags.
	 */
	private String tags;
	/**
	 * Ten generic slots, each bound to the element with the same number, UserDefined1 through
	 * UserDefined10.
	 */
	private String userDefined1;
	private String userDefined2;
	private String userDefined3;
	private String userDefined4;
	private String userDefined5;
	private String userDefined6;
	private String userDefined7;
	private String userDefined8;
	private String userDefined9;
	private String userDefined10;
	/**
	 * The audit names and dates are plain text like the other fields and are read and written with
	 * no checks.
	 */
	private String createdBy;
	private String lastModifiedBy;
	private String createdDate;
	private String lastModifiedDate;
	/**
	 * Both nested parts stay null until their element is read or an addNew method is called; toXML
	 * skips a null part.
	 */
	private ExtendedProperties extendedProperties;
	private Associations associations;

	private final static Logger LOGGER = Logger.getLogger(CustomObject.class.getName());

	/**
	 * Calls the four-argument form with rootElement false, so the parent link is always
	 * registered.
	 */
	public static void populateDigester(XMLState state, String path, Digester digester) {
		populateDigester(state, false, path, digester);
	}

	/**
	 * When nested, the parent receives each object through addCustomObject. Properties whose name
	 * starts with two capitals (SDIFlag...) keep that name as bean property.
	 */
	public static void populateDigester(XMLState state, boolean rootElement, String path, Digester digester) {

		// With the prefix "CustomObjects/" the pattern becomes "CustomObjects/CustomObject", and
		// each field rule below appends its own element name to it.
		path = path + ("CustomObject");
		// A repeat call for the same pattern returns at once, so the rules exist once per pattern
		// even if several parents route here.
		if (state.getPrefixLoopState(path)) {
			return;
		}
		state.setPrefixLoopState(path, true);

		digester.addObjectCreate(path, CustomObject.class);
		// Attributes of the element are copied onto bean properties of the same name.
		digester.addSetProperties(path);
		if (!rootElement) {
			// Digester runs this at the element's end, once all child elements have filled the
			// object, handing it to the parent beneath it on the stack.
			digester.addSetNext(path, "addCustomObject");
		}
		// Each rule passes the element's body text to the named property's setter; an element that
		// never appears leaves its field at the default.
		digester.addBeanPropertySetter((path + ("/Id")), ("id"));
		digester.addBeanPropertySetter((path + ("/Name")), ("name"));
		digester.addBeanPropertySetter((path + ("/Description")), ("description"));
		digester.addBeanPropertySetter((path + ("/Definition")), ("definition"));
		digester.addBeanPropertySetter((path + ("/Acronym")), ("acronym"));
		digester.addBeanPropertySetter((path + ("/Classification")), ("classification"));
		digester.addBeanPropertySetter((path + ("/DataCollectionType")), ("dataCollectionType"));
		digester.addBeanPropertySetter((path + ("/DataObjectType")), ("dataObjectType"));
		digester.addBeanPropertySetter((path + ("/MeaningCategoryType")), ("meaningCategoryType"));
		digester.addBeanPropertySetter((path + ("/Notes")), ("notes"));
		digester.addBeanPropertySetter((path + ("/Objective")), ("objective"));
		digester.addBeanPropertySetter((path + ("/Criticality")), ("criticality"));
		digester.addBeanPropertySetter((path + ("/PolicyStartDate")), ("policyStartDate"));
		digester.addBeanPropertySetter((path + ("/PolicyEndDate")), ("policyEndDate"));
		digester.addBeanPropertySetter((path + ("/PolicyHierarchy")), ("policyHierarchy"));
		digester.addBeanPropertySetter((path + ("/PolicyValidity")), ("policyValidity"));
		digester.addBeanPropertySetter((path + ("/Publish")), ("publish"));
		digester.addBeanPropertySetter((path + ("/WorkflowStatus")), ("workflowStatus"));
		// Under JavaBeans naming, setSDIFlag defines the property "SDIFlag", not "sDIFlag", and
		// its element text is converted to boolean before the setter runs.
		digester.addBeanPropertySetter((path + ("/SDIFlag")), ("SDIFlag"));
		digester.addBeanPropertySetter((path + ("/SDIClassificationName")), ("SDIClassificationName"));
		digester.addBeanPropertySetter((path + ("/SDIDescription")), ("SDIDescription"));
		digester.addBeanPropertySetter((path + ("/Tags")), ("tags"));
		digester.addBeanPropertySetter((path + ("/UserDefined1")), ("userDefined1"));
		digester.addBeanPropertySetter((path + ("/UserDefined2")), ("userDefined2"));
		digester.addBeanPropertySetter((path + ("/UserDefined3")), ("userDefined3"));
		digester.addBeanPropertySetter((path + ("/UserDefined4")), ("userDefined4"));
		digester.addBeanPropertySetter((path + ("/UserDefined5")), ("userDefined5"));
		digester.addBeanPropertySetter((path + ("/UserDefined6")), ("userDefined6"));
		digester.addBeanPropertySetter((path + ("/UserDefined7")), ("userDefined7"));
		digester.addBeanPropertySetter((path + ("/UserDefined8")), ("userDefined8"));
		digester.addBeanPropertySetter((path + ("/UserDefined9")), ("userDefined9"));
		digester.addBeanPropertySetter((path + ("/UserDefined10")), ("userDefined10"));
		digester.addBeanPropertySetter((path + ("/CreatedBy")), ("createdBy"));
		digester.addBeanPropertySetter((path + ("/LastModifiedBy")), ("lastModifiedBy"));
		digester.addBeanPropertySetter((path + ("/CreatedDate")), ("createdDate"));
		digester.addBeanPropertySetter((path + ("/LastModifiedDate")), ("lastModifiedDate"));

		// Nested builders get this pattern plus a slash, so their rules match only inside a
		// CustomObject.
		ExtendedProperties.populateDigester(state, path + ("/"), digester);

		Associations.populateDigester(state, path + ("/"), digester);
	}

	public ExtendedProperties getExtendedProperties() {
		return extendedProperties;
	}

	public void setExtendedProperties(ExtendedProperties extendedProperties) {
		this.extendedProperties = extendedProperties;
	}

	/**
	 * Replaces any ExtendedProperties already held rather than merging with it, then returns the
	 * new one for the caller to fill.
	 */
	public ExtendedProperties addNewExtendedProperties() {
		this.setExtendedProperties(new ExtendedProperties());
		return this.getExtendedProperties();
	}

	public Associations getAssociations() {
		return associations;
	}

	public void setAssociations(Associations associations) {
		this.associations = associations;
	}

	/**
	 * Replaces any existing Associations rather than merging with it.
	 */
	public Associations addNewAssociations() {
		this.setAssociations(new Associations());
		return this.getAssociations();
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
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

	public String getDefinition() {
		return definition;
	}

	public void setDefinition(String definition) {
		this.definition = definition;
	}

	public String getAcronym() {
		return acronym;
	}

	public void setAcronym(String acronym) {
		this.acronym = acronym;
	}

	public String getClassification() {
		return classification;
	}

	public void setClassification(String classification) {
		this.classification = classification;
	}

	public String getDataCollectionType() {
		return dataCollectionType;
	}

	public void setDataCollectionType(String dataCollectionType) {
		this.dataCollectionType = dataCollectionType;
	}

	public String getDataObjectType() {
		return dataObjectType;
	}

	public void setDataObjectType(String dataObjectType) {
		this.dataObjectType = dataObjectType;
	}

	public String getMeaningCategoryType() {
		return meaningCategoryType;
	}

	public void setMeaningCategoryType(String meaningCategoryType) {
		this.meaningCategoryType = meaningCategoryType;
	}

	public String getNotes() {
		return notes;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}

	public String getObjective() {
		return objective;
	}

	public void setObjective(String objective) {
		this.objective = objective;
	}

	public String getCriticality() {
		return criticality;
	}

	public void setCriticality(String criticality) {
		this.criticality = criticality;
	}

	public String getPolicyStartDate() {
		return policyStartDate;
	}

	public void setPolicyStartDate(String policyStartDate) {
		this.policyStartDate = policyStartDate;
	}

	public String getPolicyEndDate() {
		return policyEndDate;
	}

	public void setPolicyEndDate(String policyEndDate) {
		this.policyEndDate = policyEndDate;
	}

	public String getPolicyHierarchy() {
		return policyHierarchy;
	}

	public void setPolicyHierarchy(String policyHierarchy) {
		this.policyHierarchy = policyHierarchy;
	}

	public String getPolicyValidity() {
		return policyValidity;
	}

	public void setPolicyValidity(String policyValidity) {
		this.policyValidity = policyValidity;
	}

	public String getPublish() {
		return publish;
	}

	public void setPublish(String publish) {
		this.publish = publish;
	}

	public String getWorkflowStatus() {
		return workflowStatus;
	}

	public void setWorkflowStatus(String workflowStatus) {
		this.workflowStatus = workflowStatus;
	}

	/**
	 * The is prefix is the JavaBeans form for a boolean getter, so it and setSDIFlag describe the
	 * same SDIFlag property.
	 */
	public boolean isSDIFlag() {
		return sDIFlag;
	}

	public void setSDIFlag(boolean sDIFlag) {
		this.sDIFlag = sDIFlag;
	}

	public String getSDIClassificationName() {
		return sDIClassificationName;
	}

	public void setSDIClassificationName(String sDIClassificationName) {
		this.sDIClassificationName = sDIClassificationName;
	}

	public String getSDIDescription() {
		return sDIDescription;
	}

	public void setSDIDescription(String sDIDescription) {
		this.sDIDescription = sDIDescription;
	}

	public String getTags() {
		return tags;
	}

	public void setTags(String tags) {
		this.tags = tags;
	}

	public String getUserDefined1() {
		return userDefined1;
	}

	public void setUserDefined1(String userDefined1) {
		this.userDefined1 = userDefined1;
	}

	public String getUserDefined2() {
		return userDefined2;
	}

	public void setUserDefined2(String userDefined2) {
		this.userDefined2 = userDefined2;
	}

	public String getUserDefined3() {
		return userDefined3;
	}

	public void setUserDefined3(String userDefined3) {
		this.userDefined3 = userDefined3;
	}

	public String getUserDefined4() {
		return userDefined4;
	}

	public void setUserDefined4(String userDefined4) {
		this.userDefined4 = userDefined4;
	}

	public String getUserDefined5() {
		return userDefined5;
	}

	public void setUserDefined5(String userDefined5) {
		this.userDefined5 = userDefined5;
	}

	public String getUserDefined6() {
		return userDefined6;
	}

	public void setUserDefined6(String userDefined6) {
		this.userDefined6 = userDefined6;
	}

	public String getUserDefined7() {
		return userDefined7;
	}

	public void setUserDefined7(String userDefined7) {
		this.userDefined7 = userDefined7;
	}

	public String getUserDefined8() {
		return userDefined8;
	}

	public void setUserDefined8(String userDefined8) {
		this.userDefined8 = userDefined8;
	}

	public String getUserDefined9() {
		return userDefined9;
	}

	public void setUserDefined9(String userDefined9) {
		this.userDefined9 = userDefined9;
	}

	public String getUserDefined10() {
		return userDefined10;
	}

	public void setUserDefined10(String userDefined10) {
		this.userDefined10 = userDefined10;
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

	public void setCreatedDate(String createdDate) {
		this.createdDate = createdDate;
	}

	public String getLastModifiedDate() {
		return lastModifiedDate;
	}

	public void setLastModifiedDate(String lastModifiedDate) {
		this.lastModifiedDate = lastModifiedDate;
	}

	@Override
	public void toXML(boolean rootElement, int indent, XMLStreamWriter writer) {

		try {
			// Same namespace and prefix as CustomObjects, so both share one declaration.
			this.writeStartElement((indent++), writer, ("CustomObject"),
					("https://www.vendor.example/product/di/xml/bgm/customobjects"), ("cusobj"));

			// Only a top-level element declares the namespace set; nested calls pass false so it
			// is not repeated.
			if (rootElement)
				this.writeNamespaces(Namespaces.getInstance(), writer);

			// The output order comes from these calls, not from the input, so elements read in any
			// order are written in this order.
			this.writeIntElement(indent, writer, ("Id"), id);
			this.writeElement(indent, writer, ("Name"), name);
			this.writeElement(indent, writer, ("Description"), description);
			this.writeElement(indent, writer, ("Definition"), definition);
			this.writeElement(indent, writer, ("Acronym"), acronym);
			this.writeElement(indent, writer, ("Classification"), classification);
			this.writeElement(indent, writer, ("DataCollectionType"), dataCollectionType);
			this.writeElement(indent, writer, ("DataObjectType"), dataObjectType);
			this.writeElement(indent, writer, ("MeaningCategoryType"), meaningCategoryType);
			this.writeElement(indent, writer, ("Notes"), notes);
			this.writeElement(indent, writer, ("Objective"), objective);
			this.writeElement(indent, writer, ("Criticality"), criticality);
			this.writeElement(indent, writer, ("PolicyStartDate"), policyStartDate);
			this.writeElement(indent, writer, ("PolicyEndDate"), policyEndDate);
			this.writeElement(indent, writer, ("PolicyHierarchy"), policyHierarchy);
			this.writeElement(indent, writer, ("PolicyValidity"), policyValidity);
			this.writeElement(indent, writer, ("Publish"), publish);
			this.writeElement(indent, writer, ("WorkflowStatus"), workflowStatus);
			// The only non-text field apart from the id, so it needs the boolean writer.
			this.writeBooleanElement(indent, writer, ("SDIFlag"), sDIFlag);
			this.writeElement(indent, writer, ("SDIClassificationName"), sDIClassificationName);
			this.writeElement(indent, writer, ("SDIDescription"), sDIDescription);
			this.writeElement(indent, writer, ("Tags"), tags);
			this.writeElement(indent, writer, ("UserDefined1"), userDefined1);
			this.writeElement(indent, writer, ("UserDefined2"), userDefined2);
			this.writeElement(indent, writer, ("UserDefined3"), userDefined3);
			this.writeElement(indent, writer, ("UserDefined4"), userDefined4);
			this.writeElement(indent, writer, ("UserDefined5"), userDefined5);
			this.writeElement(indent, writer, ("UserDefined6"), userDefined6);
			this.writeElement(indent, writer, ("UserDefined7"), userDefined7);
			this.writeElement(indent, writer, ("UserDefined8"), userDefined8);
			this.writeElement(indent, writer, ("UserDefined9"), userDefined9);
			this.writeElement(indent, writer, ("UserDefined10"), userDefined10);
			this.writeElement(indent, writer, ("CreatedBy"), createdBy);
			this.writeElement(indent, writer, ("LastModifiedBy"), lastModifiedBy);
			this.writeElement(indent, writer, ("CreatedDate"), createdDate);
			this.writeElement(indent, writer, ("LastModifiedDate"), lastModifiedDate);

			// Nested parts go after all simple fields, at the same inner depth.
			if (extendedProperties != null)
				extendedProperties.toXML(false, indent, writer);

			if (associations != null)
				associations.toXML(false, indent, writer);

			this.writeEndElement(--indent, writer);
		} catch (XMLStreamException ex) {
			LOGGER.log(Level.SEVERE, null, ex);
		}
	}
}
