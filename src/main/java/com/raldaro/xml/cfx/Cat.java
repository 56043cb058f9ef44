/*
 * Holds one Cat element as a bean: an Id attribute, a long run of text, number and boolean child
 * elements, and four nested containers. The static populate methods register Commons Digester
 * rules that create a Cat at a path pattern and copy its attribute and child texts into
 * properties. They then call each nested type's registration with the longer prefix. XMLState
 * marks each registered prefix, which stops repeat registration and ends the cycle that arises
 * because Component registers Cat again under three fixed paths. toXML writes the same structure
 * back in a fixed order, with children one depth level below its own start tag.
 */
package com.raldaro.xml.cfx;

import com.raldaro.xml.XMLBase;
import com.raldaro.xml.XMLState;

import java.math.BigDecimal;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import org.apache.commons.digester3.Digester;

public class Cat extends XMLBase {

	private static final Logger LOGGER = Logger.getLogger(Cat.class.getName());

	// Nested Elements
	// 1. ExecutableProperties
	// 2. Components
	// 3. Workflows
	// 4. ScheduledJobs
	private ExecutableProperties executableProperties;
	/**
	 * The nested containers stay null until a setter or an addNew method supplies one.
	 */
	private Components components;
	private Workflows workflows;
	private ScheduledJobs scheduledJobs;

	// Attribute cases
	// 1. Id
	// Element cases
	// 1. Name
	// 2. Description
	// 3. ImageContent
	// 4. StockImage
	// 5. CategoryName
	// 6. ScriptingLanguage
	// 7. ScriptContent
	// 8. ActionURL
	// 9. OutputContentType
	// 10. OutputFileExtension
	// 11. Order
	// 12. Enabled
	// 13. SystemBased
	// 14. CreatedBy
	// 15. CreatedDateTime
	// 16. LastModifiedBy
	// 17. LastModifiedDateTime
	// 18. EnableFileUploadDialog
	// 19. EnableMappingDialog
	// 20. EnableMetadataDialog
	// 21. ShowAtMappingLevel
	// 22. ShowAtMetadataLevel
	// 23. Encrypted
	// 24. Imported
	// 25. FormProperties
	// 26. Version
	// 27. DefaultWorkflowId
	private String id;
	/**
	 * Text elements are stored as the string Digester hands over, with no checks in this class.
	 */
	private String name;
	private String description;
	private String imageContent;
	private String stockImage;
	private String categoryName;
	private String scriptingLanguage;
	private String scriptContent;
	private String actionURL;
	private String outputContentType;
	private String outputFileExtension;
	/**
	 * Digester's bean property setter converts the Order text to BigDecimal through BeanUtils; the
	 * field stays null if the element is absent.
	 */
	private BigDecimal order;
	/**
	 * Primitive booleans start false, so an absent flag element reads as false and toXML still
	 * writes it out as an element.
	 */
	private boolean enabled;
	private boolean systemBased;
	private String createdBy;
	/**
	 * Date-time values are kept as strings and written back unchanged; nothing here parses or
	 * validates them.
	 */
	private String createdDateTime;
	private String lastModifiedBy;
	private String lastModifiedDateTime;
	private boolean enableFileUploadDialog;
	private boolean enableMappingDialog;
	private boolean enableMetadataDialog;
	private boolean showAtMappingLevel;
	private boolean showAtMetadataLevel;
	private boolean encrypted;
	private boolean imported;
	private boolean formProperties;
	/**
	 * Version is a boolean in this class, filled and written like the other flags.
	 */
	private boolean version;
	private String defaultWorkflowId;

	/**
	 * Used when a Cat sits under a parent object: root false makes the registered rules hand the
	 * new Cat to the parent's setCat.
	 */
	public static void populateDigester(XMLState xmlState, String currentPrefix, Digester digester) {
		populateDigester(xmlState, false, currentPrefix, digester);
	}

	/**
	 * Appends the element name to the caller's prefix, so "Cats/" becomes the pattern "Cats/Cat".
	 */
	public static void populateDigester(XMLState xmlState, boolean root, String currentPrefix, Digester digester) {
		String prefix;

		prefix = currentPrefix + "Cat";

		populateDigesterprefix(xmlState, root, prefix, digester);
	}

	/**
	 * Ignores currentPrefix and registers three fixed absolute patterns for a Cat nested inside a
	 * Component. Once all three patterns are marked in xmlState, later calls register nothing,
	 * which is what ends the Cat and Component recursion.
	 */
	public static void populateLoopDigester(XMLState xmlState, boolean root, String currentPrefix, Digester digester) {
		populateDigesterprefix(xmlState, root, "Cats/Cat/Components/Component/Cat", digester);
		populateDigesterprefix(xmlState, root, "Workflows/Workflow/Components/Component/Cat", digester);
		populateDigesterprefix(xmlState, root, "Components/Component/Cat", digester);
	}

	/**
	 * Registers the full rule set for one exact pattern. Digester creates the Cat on the start
	 * tag, fills it while the element is open, and links it to its parent when the element ends.
	 */
	public static void populateDigesterprefix(XMLState xmlState, boolean root, String currentPrefix, Digester digester) {
		String prefix = currentPrefix;

		// Registering the same pattern twice would stack a second set of rules on it, and the Cat
		// and Component cycle would never end; the mark set on the next line prevents both.
		if (xmlState.getPrefixLoopState(prefix)) {
			return;
		}
		xmlState.setPrefixLoopState(prefix, true);

		// The new Cat sits on top of Digester's stack while its element is open, so the Id
		// attribute mapping and the property rules below apply to it.
		digester.addObjectCreate(prefix, Cat.class);

		// attributes
		// Id
		digester.addSetProperties(prefix, new String[]{"Id"}, new String[]{"id"});

		// A root Cat is the parse result itself and has no parent to be handed to, so only nested
		// Cats get the setCat link to the object beneath them on the stack.
		if (!root) {
			digester.addSetNext(prefix, "setCat");
		}

		// elements
		digester.addBeanPropertySetter(prefix + "/Name", "name");
		digester.addBeanPropertySetter(prefix + "/Description", "description");
		digester.addBeanPropertySetter(prefix + "/ImageContent", "imageContent");
		digester.addBeanPropertySetter(prefix + "/StockImage", "stockImage");
		digester.addBeanPropertySetter(prefix + "/CategoryName", "categoryName");
		digester.addBeanPropertySetter(prefix + "/ScriptingLanguage", "scriptingLanguage");
		digester.addBeanPropertySetter(prefix + "/ScriptContent", "scriptContent");
		digester.addBeanPropertySetter(prefix + "/ActionURL", "actionURL");
		digester.addBeanPropertySetter(prefix + "/OutputContentType", "outputContentType");
		digester.addBeanPropertySetter(prefix + "/OutputFileExtension", "outputFileExtension");
		// The Order text reaches setOrder only after conversion to BigDecimal.
		digester.addBeanPropertySetter(prefix + "/Order", "order");
		// The flag elements are converted to boolean the same way before the primitive setters
		// receive them.
		digester.addBeanPropertySetter(prefix + "/Enabled", "enabled");
		digester.addBeanPropertySetter(prefix + "/SystemBased", "systemBased");
		digester.addBeanPropertySetter(prefix + "/CreatedBy", "createdBy");
		digester.addBeanPropertySetter(prefix + "/CreatedDateTime", "createdDateTime");
		digester.addBeanPropertySetter(prefix + "/LastModifiedBy", "lastModifiedBy");
		digester.addBeanPropertySetter(prefix + "/LastModifiedDateTime", "lastModifiedDateTime");
		digester.addBeanPropertySetter(prefix + "/EnableFileUploadDialog", "enableFileUploadDialog");
		digester.addBeanPropertySetter(prefix + "/EnableMappingDialog", "enableMappingDialog");
		digester.addBeanPropertySetter(prefix + "/EnableMetadataDialog", "enableMetadataDialog");
		digester.addBeanPropertySetter(prefix + "/ShowAtMappingLevel", "showAtMappingLevel");
		digester.addBeanPropertySetter(prefix + "/ShowAtMetadataLevel", "showAtMetadataLevel");
		digester.addBeanPropertySetter(prefix + "/Encrypted", "encrypted");
		digester.addBeanPropertySetter(prefix + "/Imported", "imported");
		digester.addBeanPropertySetter(prefix + "/FormProperties", "formProperties");
		digester.addBeanPropertySetter(prefix + "/Version", "version");
		digester.addBeanPropertySetter(prefix + "/DefaultWorkflowId", "defaultWorkflowId");

		// Handle_Child_Elements
		ExecutableProperties.populateDigester(xmlState, prefix + "/", digester);
		// Child types get the prefix with a trailing slash, for example "Cats/Cat/", and append
		// their own element names to it.
		Components.populateDigester(xmlState, prefix + "/", digester);
		Workflows.populateDigester(xmlState, prefix + "/", digester);
		ScheduledJobs.populateDigester(xmlState, prefix + "/", digester);
	}

	/**
	 * Writes the start tag at the given depth, then the Id attribute, every simple child element
	 * and the nested containers at depth plus one, and finally the end tag at the original depth.
	 */
	@Override
	public void toXML(boolean root, int depth, XMLStreamWriter xmlStreamWriter) {
		int index = depth;
		try {
			// The post-increment writes this start tag at depth and leaves index one higher for
			// everything inside it. The Id attribute must follow before any child is written,
			// since StAX accepts attributes only right after a start tag.
			writeStartElement(index++, xmlStreamWriter, "Cat", "https://www.vendor.example/di/xml/cfx/cats", "cat");
			// Only the top element declares the namespaces; nested elements are always written
			// with root false.
			if (root) {
				writeNamespaces(Namespaces.getInstance(), xmlStreamWriter);
			}
			// Handle_Attributes 
			// Id
			writeAttribute(xmlStreamWriter, "Id", id);

			// Handle_Elements 
			// Name
			writeElement(index, xmlStreamWriter, "Name", name);

			// Description
			writeElement(index, xmlStreamWriter, "Description", description);

			// ImageContent
			writeElement(index, xmlStreamWriter, "ImageContent", imageContent);

			// StockImage
			writeElement(index, xmlStreamWriter, "StockImage", stockImage);

			// CategoryName
			writeElement(index, xmlStreamWriter, "CategoryName", categoryName);

			// ScriptingLanguage
			writeElement(index, xmlStreamWriter, "ScriptingLanguage", scriptingLanguage);

			// ScriptContent
			writeElement(index, xmlStreamWriter, "ScriptContent", scriptContent);

			// ActionURL
			writeElement(index, xmlStreamWriter, "ActionURL", actionURL);

			// OutputContentType
			writeElement(index, xmlStreamWriter, "OutputContentType", outputContentType);

			// OutputFileExtension
			writeElement(index, xmlStreamWriter, "OutputFileExtension", outputFileExtension);

			// Order
			writeBigDecimalElement(index, xmlStreamWriter, "Order", order);

			// Enabled
			writeBooleanElement(index, xmlStreamWriter, "Enabled", enabled);

			// SystemBased
			writeBooleanElement(index, xmlStreamWriter, "SystemBased", systemBased);

			// CreatedBy
			writeElement(index, xmlStreamWriter, "CreatedBy", createdBy);

			// CreatedDateTime
			writeElement(index, xmlStreamWriter, "CreatedDateTime", createdDateTime);

			// LastModifiedBy
			writeElement(index, xmlStreamWriter, "LastModifiedBy", lastModifiedBy);

			// LastModifiedDateTime
			writeElement(index, xmlStreamWriter, "LastModifiedDateTime", lastModifiedDateTime);

			// EnableFileUploadDialog
			writeBooleanElement(index, xmlStreamWriter, "EnableFileUploadDialog", enableFileUploadDialog);

			// EnableMappingDialog
			writeBooleanElement(index, xmlStreamWriter, "EnableMappingDialog", enableMappingDialog);

			// EnableMetadataDialog
			writeBooleanElement(index, xmlStreamWriter, "EnableMetadataDialog", enableMetadataDialog);

			// ShowAtMappingLevel
			writeBooleanElement(index, xmlStreamWriter, "ShowAtMappingLevel", showAtMappingLevel);

			// ShowAtMetadataLevel
			writeBooleanElement(index, xmlStreamWriter, "ShowAtMetadataLevel", showAtMetadataLevel);

			// Encrypted
			writeBooleanElement(index, xmlStreamWriter, "Encrypted", encrypted);

			// Imported
			writeBooleanElement(index, xmlStreamWriter, "Imported", imported);

			// FormProperties
			writeBooleanElement(index, xmlStreamWriter, "FormProperties", formProperties);

			// Version
			writeBooleanElement(index, xmlStreamWriter, "Version", version);

			// DefaultWorkflowId
			writeElement(index, xmlStreamWriter, "DefaultWorkflowId", defaultWorkflowId);

			// Nested_Elements_Handling
			// ExecutableProperties
			writeNestedXML(executableProperties, false, index, xmlStreamWriter);
			// Components
			writeNestedXML(components, false, index, xmlStreamWriter);
			// Workflows
			writeNestedXML(workflows, false, index, xmlStreamWriter);
			// ScheduledJobs
			writeNestedXML(scheduledJobs, false, index, xmlStreamWriter);

			// Restoring index makes the end tag use the same depth as the start tag.
			index--;
			writeEndElement(index, xmlStreamWriter);
		} catch (XMLStreamException ex) {
			// The error is only logged; the caller receives no exception.
			LOGGER.log(Level.SEVERE, null, ex);
		}
	}

	public ExecutableProperties getExecutableProperties() {
		return executableProperties;
	}

	public void setExecutableProperties(ExecutableProperties executableProperties) {
		this.executableProperties = executableProperties;
	}

	/**
	 * Replaces any existing ExecutableProperties with an empty one and returns it for filling; the
	 * previous object is dropped from this Cat.
	 */
	public ExecutableProperties addNewExecutableProperties() {
		executableProperties = new ExecutableProperties();
		return executableProperties;
	}

	public Components getComponents() {
		return components;
	}

	public void setComponents(Components components) {
		this.components = components;
	}

	/**
	 * Same replace-and-return pattern for Components.
	 */
	public Components addNewComponents() {
		components = new Components();
		return components;
	}

	public Workflows getWorkflows() {
		return workflows;
	}

	public void setWorkflows(Workflows workflows) {
		this.workflows = workflows;
	}

	/**
	 * Same replace-and-return pattern for Workflows.
	 */
	public Workflows addNewWorkflows() {
		workflows = new Workflows();
		return workflows;
	}

	public ScheduledJobs getScheduledJobs() {
		return scheduledJobs;
	}

	public void setScheduledJobs(ScheduledJobs scheduledJobs) {
		this.scheduledJobs = scheduledJobs;
	}

	/**
	 * Same replace-and-return pattern for ScheduledJobs.
	 */
	public ScheduledJobs addNewScheduledJobs() {
		scheduledJobs = new ScheduledJobs();
		return scheduledJobs;
	}

	public String getName() {
		return name;
	}

	/**
	 * Digester finds these setters by property name, so renaming one breaks the element mapping
	 * registered in populateDigesterprefix.
	 */
	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getImageContent() {
		return imageContent;
	}

	public void setImageContent(String imageContent) {
		this.imageContent = imageContent;
	}

	public String getStockImage() {
		return stockImage;
	}

	public void setStockImage(String stockImage) {
		this.stockImage = stockImage;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public String getScriptingLanguage() {
		return scriptingLanguage;
	}

	public void setScriptingLanguage(String scriptingLanguage) {
		this.scriptingLanguage = scriptingLanguage;
	}

	public String getScriptContent() {
		return scriptContent;
	}

	public void setScriptContent(String scriptContent) {
		this.scriptContent = scriptContent;
	}

	public String getActionURL() {
		return actionURL;
	}

	public void setActionURL(String actionURL) {
		this.actionURL = actionURL;
	}

	public String getOutputContentType() {
		return outputContentType;
	}

	public void setOutputContentType(String outputContentType) {
		this.outputContentType = outputContentType;
	}

	public String getOutputFileExtension() {
		return outputFileExtension;
	}

	public void setOutputFileExtension(String outputFileExtension) {
		this.outputFileExtension = outputFileExtension;
	}

	public BigDecimal getOrder() {
		return order;
	}

	/**
	 * Digester calls this with the converted value; null is what the field holds when Order is
	 * absent.
	 */
	public void setOrder(BigDecimal order) {
		this.order = order;
	}

	public boolean isEnabled() {
		return enabled;
	}

	/**
	 * Flag setters take a primitive, so Digester must convert the element text before calling
	 * them.
	 */
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public boolean isSystemBased() {
		return systemBased;
	}

	public void setSystemBased(boolean systemBased) {
		this.systemBased = systemBased;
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

	public boolean isEnableFileUploadDialog() {
		return enableFileUploadDialog;
	}

	public void setEnableFileUploadDialog(boolean enableFileUploadDialog) {
		this.enableFileUploadDialog = enableFileUploadDialog;
	}

	public boolean isEnableMappingDialog() {
		return enableMappingDialog;
	}

	public void setEnableMappingDialog(boolean enableMappingDialog) {
		this.enableMappingDialog = enableMappingDialog;
	}

	public boolean isEnableMetadataDialog() {
		return enableMetadataDialog;
	}

	public void setEnableMetadataDialog(boolean enableMetadataDialog) {
		this.enableMetadataDialog = enableMetadataDialog;
	}

	public boolean isShowAtMappingLevel() {
		return showAtMappingLevel;
	}

	public void setShowAtMappingLevel(boolean showAtMappingLevel) {
		this.showAtMappingLevel = showAtMappingLevel;
	}

	public boolean isShowAtMetadataLevel() {
		return showAtMetadataLevel;
	}

	public void setShowAtMetadataLevel(boolean showAtMetadataLevel) {
		this.showAtMetadataLevel = showAtMetadataLevel;
	}

	public boolean isEncrypted() {
		return encrypted;
	}

	public void setEncrypted(boolean encrypted) {
		this.encrypted = encrypted;
	}

	public boolean isImported() {
		return imported;
	}

	public void setImported(boolean imported) {
		this.imported = imported;
	}

	public boolean isFormProperties() {
		return formProperties;
	}

	public void setFormProperties(boolean formProperties) {
		this.formProperties = formProperties;
	}

	public boolean isVersion() {
		return version;
	}

	public void setVersion(boolean version) {
		this.version = version;
	}

	public String getDefaultWorkflowId() {
		return defaultWorkflowId;
	}

	public void setDefaultWorkflowId(String defaultWorkflowId) {
		this.defaultWorkflowId = defaultWorkflowId;
	}

	public String getId() {
		return id;
	}

	/**
	 * The Id attribute is mapped to the property name "id" explicitly in populateDigesterprefix,
	 * so this setter name must stay in step with that mapping.
	 */
	public void setId(String id) {
		this.id = id;
	}

}
