/*
 * Converts business glossary data between form beans and XML files in both directions: business
 * terms, policies, rules, custom objects and custom object types. Export groups the items by
 * catalog id and builds one Catalog per supplied category, holding its extended properties and
 * nested CustomObject entries (or one AssetType per custom type). Only then does it open the
 * target file and stream the whole tree through a StAX writer. Import parses a file with a
 * Digester whose rules come from the XML classes, then copies each Catalog and CustomObject back
 * into category and item forms, splitting tag and SDI classification strings and rebuilding audit
 * histories. The user and audit flag given to the constructor are the shared state: the flag gates
 * audit export for catalogs and business terms, and the user fills missing creators and modifiers
 * on import.
 */
package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.common.MastersBag;
import com.ads.api.beans.common.Tag;
import com.ads.api.beans.kv.KeyValue;
import com.ads.businessglossary.form.BGMCategoryForm;
import com.ads.businessglossary.form.BusinessPolicyForm;
import com.ads.businessglossary.form.BusinessRuleForm;
import com.ads.businessglossary.form.BusinessTermForm;
import com.ads.businessglossary.form.CustomObjectForm;
import com.ads.businessglossary.form.CustomTypeForm;
import com.quarazo.sdi.model.SDIAssociation;
import com.quarazo.util.dateutil.DateFormatUtil;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationUtil;
import com.raldaro.xml.XMLBase;
import com.raldaro.xml.XMLState;
import com.raldaro.xml.bgm.AssetType;
import com.raldaro.xml.bgm.AssetTypes;
import com.raldaro.xml.bgm.Catalog;
import com.raldaro.xml.bgm.Catalogs;
import com.raldaro.xml.bgm.CustomObject;
import com.raldaro.xml.bgm.CustomObjects;
import com.raldaro.xml.common.Association;
import com.raldaro.xml.common.Associations;
import com.raldaro.xml.sm.ExtendedProperties;
import com.raldaro.xml.sm.ExtendedProperty;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import lombok.SneakyThrows;

import org.apache.commons.digester3.Digester;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONObject;
import org.xml.sax.SAXException;

/**
 * The Class GlossaryXmlConverter.
 */
public class GlossaryXmlConverter {
	private static final Logger logger = LogManager.getLogger(GlossaryXmlConverter.class.getName());
	/**
	 * The user and the audit flag of this converter, as its constructor was given them. The export
	 * and import helpers read them.
	 */
	private UserDetails currentUser = null;
	private boolean auditEnabled = false;

	/** The default audit history. */
	private static AuditHistory defaultAuditHistory;

	/**
	 * Instantiates a new glossary xml converter.
	 */
	public GlossaryXmlConverter() {
	}

	/**
	 * Instantiates a new glossary xml converter.
	 *
	 * @param user                  the user
	 * @param auditAndAuthIsEnabled whether audit details are exported
	 */
	public GlossaryXmlConverter(UserDetails user, boolean auditAndAuthIsEnabled) {
		// Set once here; the no-argument constructor leaves the user null and the flag false, so
		// that instance skips catalog and term audit fields on export and leaves missing creators
		// unset on import.
		currentUser = user;
		auditEnabled = auditAndAuthIsEnabled;
	}

	/**
	 * Exports the Business Terms to an XML file.
	 *
	 * @param businessTerms    the business terms
	 * @param exportXmlPath    the export xml path
	 * @param keyValueHashMap  the key value hash map
	 * @param businessTermList the business term categories
	 */
	@SneakyThrows
	public final void exportBusinessTerms(List<BusinessTermForm> businessTerms, String exportXmlPath,
			HashMap<Integer, List<KeyValue>> keyValueHashMap, List<BGMCategoryForm> businessTermList) {
		final Catalogs catalogs = new Catalogs();
		// Builds one Catalog for each category, in the order of the category list; terms whose
		// catalog id matches none of the category ids are silently left out of the file.
		addBusinessTermCatalogs(businessTerms, catalogs, keyValueHashMap, businessTermList);

		// FileOutputStream creates or truncates the file; try-with-resources closes it even when
		// writing fails, and an IOException from that close escapes through @SneakyThrows rather
		// than the two catch blocks.
		try (FileOutputStream fileOutputStream = new FileOutputStream(new File(exportXmlPath))) {

			// The catalog tree is built in full before the file is opened, so a failure while
			// building leaves no file behind. Write and file-open errors are logged and
			// rethrown.
			XMLStreamWriter xmlStreamWriter = XMLOutputFactory.newInstance().createXMLStreamWriter(fileOutputStream);
			// Writes the XML declaration with only a version; the writer is created without an
			// explicit encoding, so the factory's default applies.
			xmlStreamWriter.writeStartDocument("1.0");

			catalogs.toXML(true, 0, xmlStreamWriter);

			// Closing an XMLStreamWriter does not close the underlying stream, so flushing here
			// pushes buffered output into the file stream before try-with-resources closes it.
			xmlStreamWriter.flush();
			xmlStreamWriter.close();

		} catch (FileNotFoundException e) {
			logger.fatal(e);
			// Rethrown unchanged; @SneakyThrows lets these checked exceptions leave a method that
			// declares no throws clause, so callers must still be ready for them.
			throw e;
		} catch (XMLStreamException e) {
			logger.fatal(e);
			throw e;
		}
	}

	/**
	 * Adds the business term catalogs.
	 *
	 * @param businessTerms    the business terms
	 * @param catalogs         the catalogs
	 * @param keyValueHashMap  the key value hash map
	 * @param categoryFormList the category form list
	 */
	private void addBusinessTermCatalogs(List<BusinessTermForm> businessTerms, Catalogs catalogs,
			HashMap<Integer, List<KeyValue>> keyValueHashMap, List<BGMCategoryForm> categoryFormList) {
		// Grouping first lets each category pick its terms with a single map lookup instead of
		// scanning the full term list once per category.
		Map<Integer, List<BusinessTermForm>> btByCatalogMap = groupTermsByCatalog(businessTerms);
		for (final BGMCategoryForm businessTermCategoryForm : categoryFormList) {
			// Each category always yields a catalog, even one with no terms; the lookup then
			// returns null, addBusinessTerms returns at once, and the catalog keeps an empty
			// CustomObjects child.
			Catalog catalog = catalogs.addNewCatalog();
			fillCatalogForTerms(businessTermCategoryForm, catalog, keyValueHashMap);

			CustomObjects customObjects = catalog.addNewCustomObjects();
			addBusinessTerms(btByCatalogMap.get(businessTermCategoryForm.getCategoryId()), customObjects);
		}
	}

	/**
	 * Export business policies.
	 *
	 * @param businessPolicies  the business policies
	 * @param exportXmlPath     the export xml path
	 * @param keyValueHashMap   the key value hash map
	 * @param categoryFormList  the business policy categories
	 */
	@SneakyThrows
	public final void exportBusinessPolicies(List<BusinessPolicyForm> businessPolicies, String exportXmlPath,
			HashMap<Integer, List<KeyValue>> keyValueHashMap, List<BGMCategoryForm> categoryFormList) {
		final Catalogs catalogs = new Catalogs();

		// Same layout as the term export: one catalog per category in list order, with policies
		// attached by their catalog id.
		addBusinessPolicyCatalogs(businessPolicies, catalogs, keyValueHashMap, categoryFormList);

		// File handling matches exportBusinessTerms: the file opens only after the tree is
		// complete, and open or write errors are logged at fatal level and rethrown.
		try (FileOutputStream fileOutputStream = new FileOutputStream(new File(exportXmlPath))) {

			XMLStreamWriter xmlStreamWriter = XMLOutputFactory.newInstance().createXMLStreamWriter(fileOutputStream);

			xmlStreamWriter.writeStartDocument("1.0");

			catalogs.toXML(true, 0, xmlStreamWriter);

			xmlStreamWriter.flush();
			xmlStreamWriter.close();

		} catch (FileNotFoundException e) {
			logger.fatal(e);
			throw e;
		} catch (XMLStreamException e) {
			logger.fatal(e);
			throw e;
		}
	}

	/**
	 * Adds the business policy catalogs.
	 *
	 * @param businessPolicies the business policies
	 * @param catalogs         the catalogs
	 * @param keyValueHashMap  the key value hash map
	 * @param categoryFormList the business policy categories
	 */
	private void addBusinessPolicyCatalogs(List<BusinessPolicyForm> businessPolicies, Catalogs catalogs,
			HashMap<Integer, List<KeyValue>> keyValueHashMap, List<BGMCategoryForm> categoryFormList) {
		// Policies are grouped by getCatalogId, and the map is then read with each category's
		// getCategoryId, so the two ids must use the same numbering.
		Map<Integer, List<BusinessPolicyForm>> policyByCatalogMap = groupPoliciesByCatalog(businessPolicies);
		for (final BGMCategoryForm businessPolicyCategoryForm : categoryFormList) {
			Catalog catalog = catalogs.addNewCatalog();
			fillCatalogForPolicies(businessPolicyCategoryForm, catalog, keyValueHashMap);

			CustomObjects customObjects = catalog.addNewCustomObjects();
			// A category with no policies gets a null group and therefore an empty CustomObjects
			// element.
			addBusinessPolicies(policyByCatalogMap.get(businessPolicyCategoryForm.getCategoryId()), customObjects);
		}
	}

	/**
	 * Exports the Business Rules to an XML file.
	 *
	 * @param businessRules     the business rules
	 * @param exportXmlPath     the export xml path
	 * @param keyValueHashMap   the key value hash map
	 * @param categoryFormList  the business rule categories
	 */
	@SneakyThrows
	public final void exportBusinessRules(List<BusinessRuleForm> businessRules, String exportXmlPath,
			HashMap<Integer, List<KeyValue>> keyValueHashMap, List<BGMCategoryForm> categoryFormList) {
		final Catalogs catalogs = new Catalogs();

		// Rules follow the same path as terms and policies: grouping, one catalog per category,
		// then streaming.
		addBusinessRuleCatalogs(businessRules, catalogs, keyValueHashMap, categoryFormList);

		// Open, write and close work exactly as in the term export, including logging and
		// rethrowing.
		try (FileOutputStream fileOutputStream = new FileOutputStream(new File(exportXmlPath))) {

			XMLStreamWriter xmlStreamWriter = XMLOutputFactory.newInstance().createXMLStreamWriter(fileOutputStream);

			xmlStreamWriter.writeStartDocument("1.0");

			catalogs.toXML(true, 0, xmlStreamWriter);

			xmlStreamWriter.flush();
			xmlStreamWriter.close();

		} catch (FileNotFoundException e) {
			logger.fatal(e);
			throw e;
		} catch (XMLStreamException e) {
			logger.fatal(e);
			throw e;
		}
	}

	/**
	 * Adds the business rule catalogs.
	 *
	 * @param businessRules    the business rules
	 * @param catalogs         the catalogs
	 * @param keyValueHashMap  the key value hash map
	 * @param categoryFormList the business rule categories
	 */
	private void addBusinessRuleCatalogs(List<BusinessRuleForm> businessRules, Catalogs catalogs,
			HashMap<Integer, List<KeyValue>> keyValueHashMap, List<BGMCategoryForm> categoryFormList) {
		// Grouped by the rule's catalog id; rules under a catalog id that has no category are
		// never written.
		Map<Integer, List<BusinessRuleForm>> ruleByCatalogMap = groupRulesByCatalog(businessRules);
		for (final BGMCategoryForm businessRuleCategoryForm : categoryFormList) {
			Catalog catalog = catalogs.addNewCatalog();
			fillCatalogForRules(businessRuleCategoryForm, catalog, keyValueHashMap);

			CustomObjects customObjects = catalog.addNewCustomObjects();
			// Empty or missing groups leave the catalog with an empty CustomObjects element.
			addBusinessRules(ruleByCatalogMap.get(businessRuleCategoryForm.getCategoryId()), customObjects);
		}
	}

	/**
	 * Exports the Custom Objects to an XML file.
	 *
	 * @param customObjects    the custom objects
	 * @param exportXmlPath    the export xml path
	 * @param keyValueHashMap  the key value hash map
	 * @param CustomObjectList the custom object categories
	 */
	@SneakyThrows
	public final void exportCustomObjects(List<CustomObjectForm> customObjects, String exportXmlPath,
			HashMap<Integer, List<KeyValue>> keyValueHashMap, List<BGMCategoryForm> CustomObjectList) {

		final Catalogs catalogs = new Catalogs();

		// Unlike the other catalog builders, this one tolerates a null category list; the file is
		// then written with an empty root.
		addCustomObjectCatalogs(customObjects, catalogs, keyValueHashMap, CustomObjectList);

		// Streaming and error handling repeat the pattern of the other catalog exports.
		try (FileOutputStream fileOutputStream = new FileOutputStream(new File(exportXmlPath))) {

			XMLStreamWriter xmlStreamWriter = XMLOutputFactory.newInstance().createXMLStreamWriter(fileOutputStream);

			xmlStreamWriter.writeStartDocument("1.0");

			catalogs.toXML(true, 0, xmlStreamWriter);

			xmlStreamWriter.flush();
			xmlStreamWriter.close();

		} catch (FileNotFoundException e) {
			logger.fatal(e);
			throw e;
		} catch (XMLStreamException e) {
			logger.fatal(e);
			throw e;
		}
	}

	/**
	 * Exports the Custom Object Types defined in the system to XML.
	 *
	 * @param customTypes   the custom types
	 * @param exportXmlPath the export xml path
	 * @param keyValuesHash the key values hash
	 */
	@SneakyThrows
	public final void exportCustomTypes(List<CustomTypeForm> customTypes, String exportXmlPath, HashMap keyValuesHash) {
		AssetTypes assetTypes = new AssetTypes();
		// Custom types are not grouped: each type becomes one AssetType, and its extended
		// properties are looked up in the raw map under a "keyValues_" key.
		addAssetTypes(customTypes, assetTypes, keyValuesHash);
		// The AssetTypes root is written even when no types were added, so a null type list still
		// yields a file with an empty root.
		try (FileOutputStream fileOutputStream = new FileOutputStream(new File(exportXmlPath))) {

			XMLStreamWriter xmlStreamWriter = XMLOutputFactory.newInstance().createXMLStreamWriter(fileOutputStream);
			xmlStreamWriter.writeStartDocument("1.0");
			assetTypes.toXML(true, 0, xmlStreamWriter);
			xmlStreamWriter.flush();
			xmlStreamWriter.close();

		} catch (FileNotFoundException e) {
			logger.fatal(e);
			throw e;
		} catch (XMLStreamException e) {
			logger.fatal(e);
			throw e;
		}
	}

	/**
	 * Adds the asset types.
	 *
	 * @param customTypes   the custom types
	 * @param assetTypes    the asset types
	 * @param keyValuesHash the key values hash
	 */
	private void addAssetTypes(List<CustomTypeForm> customTypes, AssetTypes assetTypes, HashMap keyValuesHash) {
		// A null list leaves the AssetTypes root without children instead of failing.
		if (customTypes == null) {
			return;
		}

		for (CustomTypeForm defaultTypeForm : customTypes) {
			AssetType assetType = assetTypes.addNewAssetType();
			// Each type gets a fresh AssetType child appended in list order, so the output order
			// follows the input list.
			fillAssetType(defaultTypeForm, assetType, keyValuesHash);
		}
	}

	/**
	 * Adds the custom object catalogs.
	 *
	 * @param customObjects    the custom objects
	 * @param catalogs         the catalogs
	 * @param keyValueHashMap  the key value hash map
	 * @param customObjectList the custom object list
	 */
	private void addCustomObjectCatalogs(List<CustomObjectForm> customObjects, Catalogs catalogs,
			HashMap<Integer, List<KeyValue>> keyValueHashMap, List<BGMCategoryForm> customObjectList) {

		// Grouping happens before the category null check; a null object list gives an empty map,
		// so every catalog then ends up with no objects.
		Map<Integer, List<CustomObjectForm>> objectByCatalogMap = groupObjectsByCatalog(customObjects);

		// No categories means no catalogs; the caller still writes an empty Catalogs root.
		if (customObjectList == null) {
			return;
		}

		for (final BGMCategoryForm customObjectCategoryForm : customObjectList) {
			Catalog catalog = catalogs.addNewCatalog();
			fillCatalogForObjects(customObjectCategoryForm, catalog, keyValueHashMap);

			CustomObjects customObjectsArr = catalog.addNewCustomObjects();
			// The object group is looked up by category id; a missing group leaves this catalog's
			// CustomObjects empty.
			addCustomObjects(objectByCatalogMap.get(customObjectCategoryForm.getCategoryId()), customObjectsArr);
		}
	}

	/**
	 * Group terms by catalog.
	 *
	 * @param businessTerms the business terms
	 * @return the map
	 */
	private static Map<Integer, List<BusinessTermForm>> groupTermsByCatalog(List<BusinessTermForm> businessTerms) {
		// Builds catalog id to term list, keeping input order inside each list; for terms with
		// catalog ids 5, 7, 5 the result is {5: [t1, t3], 7: [t2]}.
		Map<Integer, List<BusinessTermForm>> btByCatalogMap = new HashMap<>();

		// A null input gives an empty map, so every later lookup returns null and each catalog
		// stays empty.
		if (businessTerms == null) {
			return btByCatalogMap;
		}

		for (final BusinessTermForm businessTermForm : businessTerms) {
			List<BusinessTermForm> businessTermList = new ArrayList<>();
			// On a repeated id the existing list is fetched, appended to and put back under the
			// same key; the fresh ArrayList made at the top of that iteration is discarded.
			if (btByCatalogMap.containsKey(businessTermForm.getCatalogId())) {
				businessTermList = btByCatalogMap.get(businessTermForm.getCatalogId());
			}
			businessTermList.add(businessTermForm);
			btByCatalogMap.put(businessTermForm.getCatalogId(), businessTermList);

		}

		return btByCatalogMap;
	}

	/**
	 * Group rules by catalog.
	 *
	 * @param businessRules the business rules
	 * @return the map
	 */
	private static Map<Integer, List<BusinessRuleForm>> groupRulesByCatalog(List<BusinessRuleForm> businessRules) {
		// Same grouping as for terms, keyed by the rule's catalog id; a null rule list yields an
		// empty map.
		Map<Integer, List<BusinessRuleForm>> ruleByCatalogMap = new HashMap<>();

		if (businessRules == null) {
			return ruleByCatalogMap;
		}

		for (final BusinessRuleForm businessRuleForm : businessRules) {
			List<BusinessRuleForm> businessRuleList = new ArrayList<>();
			if (ruleByCatalogMap.containsKey(businessRuleForm.getCatalogId())) {
				businessRuleList = ruleByCatalogMap.get(businessRuleForm.getCatalogId());
			}
			businessRuleList.add(businessRuleForm);
			ruleByCatalogMap.put(businessRuleForm.getCatalogId(), businessRuleList);

		}

		return ruleByCatalogMap;
	}

	/**
	 * Group objects by catalog.
	 *
	 * @param customObjects the custom objects
	 * @return the map
	 */
	private static Map<Integer, List<CustomObjectForm>> groupObjectsByCatalog(List<CustomObjectForm> customObjects) {
		// Same grouping, keyed by the custom object's catalog id, with input order kept within
		// each group.
		Map<Integer, List<CustomObjectForm>> objectByCatalogMap = new HashMap<>();

		if (customObjects == null) {
			return objectByCatalogMap;
		}

		for (final CustomObjectForm customObject : customObjects) {
			List<CustomObjectForm> customObjectList = new ArrayList<>();
			if (objectByCatalogMap.containsKey(customObject.getCatalogId())) {
				customObjectList = objectByCatalogMap.get(customObject.getCatalogId());
			}
			customObjectList.add(customObject);
			objectByCatalogMap.put(customObject.getCatalogId(), customObjectList);

		}

		return objectByCatalogMap;
	}

	/**
	 * Group policies by catalog.
	 *
	 * @param businessPolicies the business policies
	 * @return the map
	 */
	private static Map<Integer, List<BusinessPolicyForm>> groupPoliciesByCatalog(
			List<BusinessPolicyForm> businessPolicies) {
		// Same grouping for policies; duplicate ids append to one list rather than replacing it.
		Map<Integer, List<BusinessPolicyForm>> policyByCatalogMap = new HashMap<>();

		if (businessPolicies == null) {
			return policyByCatalogMap;
		}

		for (BusinessPolicyForm businessPolicyForm : businessPolicies) {
			List<BusinessPolicyForm> businessPolicyList = new ArrayList<>();
			if (policyByCatalogMap.containsKey(businessPolicyForm.getCatalogId())) {
				businessPolicyList = policyByCatalogMap.get(businessPolicyForm.getCatalogId());
			}
			businessPolicyList.add(businessPolicyForm);
			policyByCatalogMap.put(businessPolicyForm.getCatalogId(), businessPolicyList);

		}

		return policyByCatalogMap;
	}

	/**
	 * Fill catalog for terms.
	 *
	 * @param businessTermCategoryForm the business term category form
	 * @param catalog                  the catalog
	 * @param keyValueHashMap          the key value hash map
	 */
	private void fillCatalogForTerms(BGMCategoryForm businessTermCategoryForm, Catalog catalog,
			HashMap<Integer, List<KeyValue>> keyValueHashMap) {
		List<KeyValue> keyValues;

		// A category with no entry in the key value map gets an empty list, so the catalog still
		// gains an ExtendedProperties element, only with no children.
		if (keyValueHashMap.get(businessTermCategoryForm.getCategoryId()) == null) {
			keyValues = new ArrayList<>();
		} else {
			keyValues = keyValueHashMap.get(businessTermCategoryForm.getCategoryId());
		}

		catalog.setId(businessTermCategoryForm.getCategoryId());
		catalog.setName(businessTermCategoryForm.getCategoryName());
		// The path drops the first character of the hierarchy and appends the category name;
		// hierarchy "/Finance" with name "Accounts" gives "Finance/Accounts", while an empty or
		// null hierarchy gives just "Accounts".
		catalog.setPath(
				StringUtils.isEmpty(businessTermCategoryForm.getTermHierarchy())
						? businessTermCategoryForm.getCategoryName()
						: businessTermCategoryForm.getTermHierarchy()
								.substring(1, businessTermCategoryForm.getTermHierarchy().length())
								+ "/" + businessTermCategoryForm.getCategoryName());
		catalog.setDescription(businessTermCategoryForm.getCategoryDescription());

		ExtendedProperties extendedProperties = catalog.addNewExtendedProperties();
		addExtendedProperties(keyValues, extendedProperties);

		AuditHistory auditHistory;

		// The history is fetched and tested in one expression; creator, modifier and both dates
		// are written only when the flag from the constructor is on, and each date is written as
		// the decimal string of getTime() on the value returned.
		if ((auditHistory = businessTermCategoryForm.getAuditHistory()) != null && auditEnabled) {
			catalog.setCreatedBy(auditHistory.getCreatedBy());
			catalog.setLastModifiedBy(auditHistory.getLastModifiedBy());
			catalog.setCreatedDate(String.valueOf(auditHistory.getCreatedDate(true).getTime()));
			catalog.setLastModifiedDate(String.valueOf(auditHistory.getLastModifiedDate(true).getTime()));
		}
	}

	/**
	 * Fill catalog for policies.
	 *
	 * @param businessRuleCategoryForm the business policy category form
	 * @param catalog                  the catalog
	 * @param keyValueHashMap          the key value hash map
	 */
	private void fillCatalogForPolicies(BGMCategoryForm businessRuleCategoryForm, Catalog catalog,
			HashMap<Integer, List<KeyValue>> keyValueHashMap) {
		List<KeyValue> keyValues;

		// Same fallback as for term catalogs: a missing key value entry becomes an empty list.
		if (keyValueHashMap.get(businessRuleCategoryForm.getCategoryId()) == null) {
			keyValues = new ArrayList<>();
		} else {
			keyValues = keyValueHashMap.get(businessRuleCategoryForm.getCategoryId());
		}

		catalog.setId(businessRuleCategoryForm.getCategoryId());
		catalog.setName(businessRuleCategoryForm.getCategoryName());
		// Same path rule as fillCatalogForTerms: hierarchy without its first character, a slash,
		// then the category name.
		catalog.setPath(
				StringUtils.isEmpty(businessRuleCategoryForm.getTermHierarchy())
						? businessRuleCategoryForm.getCategoryName()
						: businessRuleCategoryForm.getTermHierarchy()
								.substring(1, businessRuleCategoryForm.getTermHierarchy().length())
								+ "/" + businessRuleCategoryForm.getCategoryName());
		catalog.setDescription(businessRuleCategoryForm.getCategoryDescription());

		ExtendedProperties extendedProperties = catalog.addNewExtendedProperties();
		addExtendedProperties(keyValues, extendedProperties);

		AuditHistory auditHistory;

		// Catalog audit details for policy exports are also gated by the audit flag.
		if ((auditHistory = businessRuleCategoryForm.getAuditHistory()) != null && auditEnabled) {
			catalog.setCreatedBy(auditHistory.getCreatedBy());
			catalog.setLastModifiedBy(auditHistory.getLastModifiedBy());
			catalog.setCreatedDate(String.valueOf(auditHistory.getCreatedDate(true).getTime()));
			catalog.setLastModifiedDate(String.valueOf(auditHistory.getLastModifiedDate(true).getTime()));
		}
	}

	/**
	 * Fill catalog for rules.
	 *
	 * @param businessRuleCategoryForm the business rule category form
	 * @param catalog                  the catalog
	 * @param keyValueHashMap          the key value hash map
	 */
	private void fillCatalogForRules(BGMCategoryForm businessRuleCategoryForm, Catalog catalog,
			HashMap<Integer, List<KeyValue>> keyValueHashMap) {
		List<KeyValue> keyValues;

		// Missing key values again fall back to an empty list, keeping the ExtendedProperties
		// element present.
		if (keyValueHashMap.get(businessRuleCategoryForm.getCategoryId()) == null) {
			keyValues = new ArrayList<>();
		} else {
			keyValues = keyValueHashMap.get(businessRuleCategoryForm.getCategoryId());
		}

		catalog.setId(businessRuleCategoryForm.getCategoryId());
		catalog.setName(businessRuleCategoryForm.getCategoryName());
		// Path is built exactly as for term and policy catalogs.
		catalog.setPath(
				StringUtils.isEmpty(businessRuleCategoryForm.getTermHierarchy())
						? businessRuleCategoryForm.getCategoryName()
						: businessRuleCategoryForm.getTermHierarchy()
								.substring(1, businessRuleCategoryForm.getTermHierarchy().length())
								+ "/" + businessRuleCategoryForm.getCategoryName());
		catalog.setDescription(businessRuleCategoryForm.getCategoryDescription());

		ExtendedProperties extendedProperties = catalog.addNewExtendedProperties();
		addExtendedProperties(keyValues, extendedProperties);

		AuditHistory auditHistory;

		// Rule catalogs carry audit data only when both a history exists and the audit flag is on.
		if ((auditHistory = businessRuleCategoryForm.getAuditHistory()) != null && auditEnabled) {
			catalog.setCreatedBy(auditHistory.getCreatedBy());
			catalog.setLastModifiedBy(auditHistory.getLastModifiedBy());
			catalog.setCreatedDate(String.valueOf(auditHistory.getCreatedDate(true).getTime()));
			catalog.setLastModifiedDate(String.valueOf(auditHistory.getLastModifiedDate(true).getTime()));
		}
	}

	/**
	 * Fill catalog for objects.
	 *
	 * @param customObjectCategoryForm the custom object category form
	 * @param catalog                  the catalog
	 * @param keyValueHashMap          the key value hash map
	 */
	private void fillCatalogForObjects(BGMCategoryForm customObjectCategoryForm, Catalog catalog,
			HashMap<Integer, List<KeyValue>> keyValueHashMap) {
		List<KeyValue> keyValues;

		// Custom object catalogs share the same key value fallback.
		if (keyValueHashMap.get(customObjectCategoryForm.getCategoryId()) == null) {
			keyValues = new ArrayList<>();
		} else {
			keyValues = keyValueHashMap.get(customObjectCategoryForm.getCategoryId());
		}

		catalog.setId(customObjectCategoryForm.getCategoryId());
		catalog.setName(customObjectCategoryForm.getCategoryName());
		// Path derivation matches the other catalog fillers, so every catalog kind produces the
		// same path format.
		catalog.setPath(
				StringUtils.isEmpty(customObjectCategoryForm.getTermHierarchy())
						? customObjectCategoryForm.getCategoryName()
						: customObjectCategoryForm.getTermHierarchy()
								.substring(1, customObjectCategoryForm.getTermHierarchy().length())
								+ "/" + customObjectCategoryForm.getCategoryName());
		catalog.setDescription(customObjectCategoryForm.getCategoryDescription());

		ExtendedProperties extendedProperties = catalog.addNewExtendedProperties();
		addExtendedProperties(keyValues, extendedProperties);

		AuditHistory auditHistory;

		// Audit export here is gated by the flag in the same way.
		if ((auditHistory = customObjectCategoryForm.getAuditHistory()) != null && auditEnabled) {
			catalog.setCreatedBy(auditHistory.getCreatedBy());
			catalog.setLastModifiedBy(auditHistory.getLastModifiedBy());
			catalog.setCreatedDate(String.valueOf(auditHistory.getCreatedDate(true).getTime()));
			catalog.setLastModifiedDate(String.valueOf(auditHistory.getLastModifiedDate(true).getTime()));
		}
	}

	/**
	 * Fill asset type.
	 *
	 * @param customFormType the custom form type
	 * @param assetType      the asset type
	 * @param keyValuesHash  the key values hash
	 */
	private static void fillAssetType(CustomTypeForm customFormType, AssetType assetType, HashMap keyValuesHash) {
		// Copies the type's display and behaviour settings one to one; copyToCustomType has no
		// counterpart and readCustomTypes performs the reverse mapping field by field.
		assetType.setTitle(customFormType.getEntityTitle());
		assetType.setName(customFormType.getName());
		assetType.setDescription(customFormType.getDescription());
		assetType.setEnableDefinition(customFormType.isDefinitionEnabled());
		assetType.setDisplayOrder(customFormType.getDisplayOrder());
		assetType.setColor(customFormType.getFgColor());
		assetType.setDocumentsRequired(customFormType.isDocsRequried());
		assetType.setEnableAsset(customFormType.isEnabled());
		assetType.setEnableSenstivityFields(customFormType.isSdiEnabled());
		assetType.setSystemBased(customFormType.isSystemBased());
		assetType.setDvsMaster(customFormType.getScoreConfig());
		assetType.setDashboardEnabled(customFormType.isDashboardEnabled());

		ExtendedProperties extendedProperties = assetType.addNewExtendedProperties();
		// The map key joins a prefix with the type id, so catalog type id 12 is read from
		// "keyValues_12"; a missing key yields null and addExtendedProperties adds nothing.
		addExtendedProperties((List) keyValuesHash.get("keyValues_" + customFormType.getCatalogTypeId()),
				extendedProperties);

		AuditHistory auditHistory;
		// Unlike catalogs and terms, asset types export their audit fields whenever a history
		// exists, regardless of the audit flag.
		if ((auditHistory = customFormType.getAuditHistory()) != null) {
			assetType.setCreatedBy(auditHistory.getCreatedBy());
			assetType.setLastModifiedBy(auditHistory.getLastModifiedBy());
			assetType.setCreatedDate(String.valueOf(auditHistory.getCreatedDate(true).getTime()));
			assetType.setLastModifiedDate(String.valueOf(auditHistory.getLastModifiedDate(true).getTime()));
		}
	}

	/**
	 * Add the extended properties to the xml.
	 *
	 * @param keyValueList       the key value list
	 * @param extendedProperties the extended properties
	 */
	public static void addExtendedProperties(List<KeyValue> keyValueList, ExtendedProperties extendedProperties) {
		// Null means no properties; the ExtendedProperties element the caller already added stays
		// empty.
		if (keyValueList == null) {
			return;
		}
		for (final KeyValue keyValue : keyValueList) {
			// One child element per key value, in list order, each filled recursively by
			// fillExtendedProperty.
			ExtendedProperty extendedProperty = extendedProperties.addNewExtendedProperty();
			fillExtendedProperty(keyValue, extendedProperty);
		}
	}

	/**
	 * Add the business terms to the xml.
	 *
	 * @param businessTerms the business terms
	 * @param customObjects the custom objects
	 */
	private void addBusinessTerms(List<BusinessTermForm> businessTerms, CustomObjects customObjects) {
		// A null group (a catalog with no terms) adds nothing, leaving the CustomObjects element
		// empty.
		if (businessTerms == null) {
			return;
		}
		for (final BusinessTermForm businessTerm : businessTerms) {
			CustomObject customObject = customObjects.addNewCustomObject();
			fillBusinessTerm(businessTerm, customObject);
		}
	}

	/**
	 * Adds the business policies.
	 *
	 * @param businessPolicies the business policies
	 * @param customObjects    the custom objects
	 */
	private void addBusinessPolicies(List<BusinessPolicyForm> businessPolicies, CustomObjects customObjects) {
		// A null policy group likewise leaves the CustomObjects element empty.
		if (businessPolicies == null) {
			return;
		}
		for (final BusinessPolicyForm businessPolicy : businessPolicies) {
			CustomObject customObject = customObjects.addNewCustomObject();
			fillBusinessPolicy(businessPolicy, customObject);
		}
	}

	/**
	 * Adds the business rules.
	 *
	 * @param businessRules the business rules
	 * @param customObjects the custom objects
	 */
	private void addBusinessRules(List<BusinessRuleForm> businessRules, CustomObjects customObjects) {
		// A null rule group adds no CustomObject children.
		if (businessRules == null) {
			return;
		}
		for (final BusinessRuleForm businessRule : businessRules) {
			CustomObject customObject = customObjects.addNewCustomObject();
			fillBusinessRule(businessRule, customObject);
		}
	}

	/**
	 * Adds the custom objects.
	 *
	 * @param customObjectForms the custom object forms
	 * @param customObjects     the custom objects
	 */
	private void addCustomObjects(List<CustomObjectForm> customObjectForms, CustomObjects customObjects) {
		// A null object group adds no CustomObject children.
		if (customObjectForms == null) {
			return;
		}
		for (CustomObjectForm pojo : customObjectForms) {
			CustomObject customObject = customObjects.addNewCustomObject();
			fillCustomObject(pojo, customObject);
		}
	}

	/**
	 * Method to assign the businessTerm values to the bean of custom object.
	 *
	 * @param businessTerm the business term
	 * @param customObject the custom object
	 */
	private void fillBusinessTerm(BusinessTermForm businessTerm, CustomObject customObject) {
		// Maps term form fields onto the shared CustomObject element; copyToBusinessTerm reads the
		// same setters back on import.
		customObject.setId(businessTerm.getBusinessTermId());
		customObject.setName(businessTerm.getBusinessTermName());
		customObject.setDescription(businessTerm.getDescription());
		customObject.setDefinition(businessTerm.getDefinition());
		customObject.setAcronym(businessTerm.getAcronym());
		customObject.setDataCollectionType(businessTerm.getDataCollectionType());
		customObject.setDataObjectType(businessTerm.getDataObjectType());
		customObject.setClassification(businessTerm.getDataClassificationType());
		customObject.setNotes(businessTerm.getNotes());
		customObject.setObjective(businessTerm.getDataObjectType());
		customObject.setPublish(businessTerm.getPublish());
		customObject.setWorkflowStatus(businessTerm.getWorkflowStatus());
		customObject.setMeaningCategoryType(businessTerm.getMeaningCategoryType());
		customObject.setSDIFlag(businessTerm.isSdiFlag());
		// Joins every SDI class name with commas in list order, so classes "PII" and "PHI" give
		// "PII,PHI"; a null list gives "" and an empty list also gives "".
		customObject.setSDIClassificationName(businessTerm.getSdiAssociationList() != null
				? businessTerm.getSdiAssociationList().stream().map(SDIAssociation::getSdiClassName)
						.collect(Collectors.joining(","))
				: "");
		// Only the last association's description is written; on import that single description is
		// copied to every parsed association.
		customObject.setSDIDescription((businessTerm.getSdiAssociationList() != null
				&& !businessTerm.getSdiAssociationList().isEmpty()
						? businessTerm.getSdiAssociationList()
								.get(businessTerm.getSdiAssociationList().size() - 1).getSdiDescription()
						: ""));
		customObject.setUserDefined1(businessTerm.getUserDefinedField_1());
		customObject.setUserDefined2(businessTerm.getUserDefinedField_2());
		customObject.setUserDefined3(businessTerm.getUserDefinedField_3());
		customObject.setUserDefined4(businessTerm.getUserDefinedField_4());
		customObject.setUserDefined5(businessTerm.getUserDefinedField_5());
		customObject.setUserDefined6(businessTerm.getUserDefinedField_6());
		customObject.setUserDefined7(businessTerm.getUserDefinedField_7());
		customObject.setUserDefined8(businessTerm.getUserDefinedField_8());
		customObject.setUserDefined9(businessTerm.getUserDefinedField_9());
		customObject.setUserDefined10(businessTerm.getUserDefinedField_10());

		AuditHistory auditHistory;

		// Term audit fields, like catalog ones, depend on the audit flag.
		if ((auditHistory = businessTerm.getAuditHistory()) != null && auditEnabled) {
			customObject.setCreatedBy(auditHistory.getCreatedBy());
			customObject.setLastModifiedBy(auditHistory.getLastModifiedBy());
			customObject.setCreatedDate(String.valueOf(auditHistory.getCreatedDate(true).getTime()));
			customObject.setLastModifiedDate(String.valueOf(auditHistory.getLastModifiedDate(true).getTime()));
		}

		// Tags are stored on the form as JSON and written to the XML as one comma separated string
		// of names.
		setTagsFromJson(businessTerm.getTags(), customObject);

		ExtendedProperties extendedProperties = customObject.addNewExtendedProperties();
		// Extended properties and associations are added as child elements even when empty; a null
		// key value list leaves its element empty.
		addExtendedProperties(businessTerm.getKeyValues(), extendedProperties);

		Associations associations = customObject.addNewAssociations();
		// addAssociations has no null guard, so the term's association list must be non-null.
		addAssociations(businessTerm.getAssociations(), associations);
	}

	/**
	 * Sets the tags from json.
	 *
	 * @param tagsJson     the JSON array of tags, each holding a name
	 * @param customObject the custom object that receives the comma separated
	 *                     tag names
	 */
	private static void setTagsFromJson(String tagsJson, CustomObject customObject) {

		/**
		 * Fallback if Data posted does not have tags
		 *
		 */
		if (tagsJson != null) {
			// Each array element must be a string that holds JSON object text with a "name" field,
			// since toList returns nested objects as maps;
			// ["{\"name\":\"pii\"}","{\"name\":\"hr\"}"] becomes "pii,hr".
			final JSONArray jsonArray = new JSONArray(tagsJson);
			customObject.setTags(jsonArray.toList().stream()
					.map(tag -> new JSONObject((String) tag).getString("name")).collect(Collectors.joining(",")));
		} else {
			// A missing tag JSON is written as an empty tag string rather than omitted.
			customObject.setTags("");
		}
	}

	/**
	 * Fill business policy.
	 *
	 * @param businessPolicy the business policy
	 * @param customObject   the custom object
	 */
	private void fillBusinessPolicy(BusinessPolicyForm businessPolicy, CustomObject customObject) {
		customObject.setId(businessPolicy.getId());
		customObject.setName(businessPolicy.getName());
		customObject.setDescription(businessPolicy.getDescription());
		customObject.setDefinition(businessPolicy.getDefinition());
		customObject.setNotes(businessPolicy.getNotes());
		// Start and end dates go through DateFormatUtil.getTimeStamp and are written as the string
		// of getTime(); copyToBusinessPolicy reverses this with XMLBase.convertToCalendarNew, and
		// null dates stay null both ways.
		customObject.setPolicyStartDate(businessPolicy.getPolicyStartDate() != null
				? String.valueOf(DateFormatUtil.getTimeStamp(businessPolicy.getPolicyStartDate()).getTime())
				: null);
		customObject.setPolicyEndDate(businessPolicy.getPolicyEndDate() != null
				? String.valueOf(DateFormatUtil.getTimeStamp(businessPolicy.getPolicyEndDate()).getTime())
				: null);
		customObject.setPolicyHierarchy(businessPolicy.getPolicyHierarchy());
		customObject.setPolicyValidity(businessPolicy.getPolicyValidity());
		customObject.setPublish(businessPolicy.getPublish());
		customObject.setWorkflowStatus(businessPolicy.getWorkflowStatus());
		customObject.setSDIFlag(businessPolicy.isSdiFlag());
		// Same comma joined class names as for terms, read from the policy's own association list.
		customObject.setSDIClassificationName(businessPolicy.getSdiAssociationsList() != null
				? businessPolicy.getSdiAssociationsList().stream().map(SDIAssociation::getSdiClassName)
						.collect(Collectors.joining(","))
				: "");
		customObject.setSDIDescription((businessPolicy.getSdiAssociationsList() != null
				&& !businessPolicy.getSdiAssociationsList().isEmpty()
						? businessPolicy.getSdiAssociationsList()
								.get(businessPolicy.getSdiAssociationsList().size() - 1).getSdiDescription()
						: ""));
		customObject.setUserDefined1(businessPolicy.getUserDefinedField_1());
		customObject.setUserDefined2(businessPolicy.getUserDefinedField_2());
		customObject.setUserDefined3(businessPolicy.getUserDefinedField_3());
		customObject.setUserDefined4(businessPolicy.getUserDefinedField_4());
		customObject.setUserDefined5(businessPolicy.getUserDefinedField_5());
		customObject.setUserDefined6(businessPolicy.getUserDefinedField_6());
		customObject.setUserDefined7(businessPolicy.getUserDefinedField_7());
		customObject.setUserDefined8(businessPolicy.getUserDefinedField_8());
		customObject.setUserDefined9(businessPolicy.getUserDefinedField_9());
		customObject.setUserDefined10(businessPolicy.getUserDefinedField_10());

		AuditHistory auditHistory;

		// Policy audit fields are written whenever a history exists; the audit flag is not
		// consulted here.
		if ((auditHistory = businessPolicy.getAuditHistory()) != null) {
			customObject.setCreatedBy(auditHistory.getCreatedBy());
			customObject.setLastModifiedBy(auditHistory.getLastModifiedBy());
			customObject.setCreatedDate(String.valueOf(auditHistory.getCreatedDate(true).getTime()));
			customObject.setLastModifiedDate(String.valueOf(auditHistory.getLastModifiedDate(true).getTime()));
		}

		// Policies keep their tag JSON under a separate getter, but it must have the same shape as
		// term tags.
		setTagsFromJson(businessPolicy.getPolicyTags(), customObject);

		ExtendedProperties extendedProperties = customObject.addNewExtendedProperties();
		addExtendedProperties(businessPolicy.getKeyValues(), extendedProperties);

		Associations associations = customObject.addNewAssociations();
		addAssociations(businessPolicy.getAssociations(), associations);
	}

	/**
	 * Fill business rule.
	 *
	 * @param businessRule the business rule
	 * @param customObject the custom object
	 */
	private void fillBusinessRule(BusinessRuleForm businessRule, CustomObject customObject) {
		customObject.setId(businessRule.getId());
		customObject.setName(businessRule.getName());
		customObject.setDescription(businessRule.getDescription());
		customObject.setDefinition(businessRule.getDefinition());
		customObject.setNotes(businessRule.getNotes());
		// Rules carry criticality and objective in place of the term-only fields, and no
		// user-defined fields are written for them.
		customObject.setCriticality(businessRule.getCriticality());
		customObject.setObjective(businessRule.getObjective());
		customObject.setPublish(businessRule.getPublish());
		customObject.setWorkflowStatus(businessRule.getWorkflowStatus());
		customObject.setSDIFlag(businessRule.isSdiFlag());
		// SDI export for rules follows the term logic: names joined by commas and the last
		// description.
		customObject.setSDIClassificationName(businessRule.getSdiAssociationsList() != null
				? businessRule.getSdiAssociationsList().stream().map(SDIAssociation::getSdiClassName)
						.collect(Collectors.joining(","))
				: "");
		customObject.setSDIDescription((businessRule.getSdiAssociationsList() != null
				&& !businessRule.getSdiAssociationsList().isEmpty()
						? businessRule.getSdiAssociationsList()
								.get(businessRule.getSdiAssociationsList().size() - 1).getSdiDescription()
						: ""));

		AuditHistory auditHistory;

		// Rule audit fields are written whenever a history exists.
		if ((auditHistory = businessRule.getAuditHistory()) != null) {
			customObject.setCreatedBy(auditHistory.getCreatedBy());
			customObject.setLastModifiedBy(auditHistory.getLastModifiedBy());
			customObject.setCreatedDate(String.valueOf(auditHistory.getCreatedDate(true).getTime()));
			customObject.setLastModifiedDate(String.valueOf(auditHistory.getLastModifiedDate(true).getTime()));
		}

		setTagsFromJson(businessRule.getRuleTags(), customObject);

		ExtendedProperties extendedProperties = customObject.addNewExtendedProperties();
		addExtendedProperties(businessRule.getKeyValues(), extendedProperties);

		Associations associations = customObject.addNewAssociations();
		addAssociations(businessRule.getAssociations(), associations);
	}

	/**
	 * Fill custom object.
	 *
	 * @param customObjectForm the custom object form
	 * @param customObject     the custom object
	 */
	private void fillCustomObject(CustomObjectForm customObjectForm, CustomObject customObject) {
		customObject.setId(customObjectForm.getId());
		customObject.setName(customObjectForm.getName());
		customObject.setDescription(customObjectForm.getDescription());
		customObject.setDefinition(customObjectForm.getDefinition());
		// Notes and publish are written as empty strings for custom objects; on import
		// Boolean.valueOf("") turns publish into false.
		customObject.setNotes("");
		customObject.setPublish("");
		customObject.setWorkflowStatus(customObjectForm.getWorkflowStatus());
		customObject.setSDIFlag(customObjectForm.isSdiFlag());
		// Class names are mapped with an explicit lambda but joined exactly as for terms, for
		// example "PII,PHI".
		customObject.setSDIClassificationName(customObjectForm.getSdiAssociationsList() != null
				? customObjectForm.getSdiAssociationsList().stream().map(sdi -> {
					return sdi.getSdiClassName();
				}).collect(Collectors.joining(",")) : "");
		customObject.setSDIDescription((customObjectForm.getSdiAssociationsList() != null
				&& !customObjectForm.getSdiAssociationsList().isEmpty()
						? customObjectForm.getSdiAssociationsList()
								.get((customObjectForm.getSdiAssociationsList().size() - 1)).getSdiDescription()
						: ""));

		AuditHistory auditHistoryV;

		// Custom object audit fields are written whenever a history exists, independent of the
		// flag.
		if ((auditHistoryV = customObjectForm.getAuditHistory()) != null) {
			customObject.setCreatedBy(auditHistoryV.getCreatedBy());
			customObject.setLastModifiedBy(auditHistoryV.getLastModifiedBy());
			customObject.setCreatedDate(String.valueOf(auditHistoryV.getCreatedDate(true).getTime()));
			customObject.setLastModifiedDate(String.valueOf(auditHistoryV.getLastModifiedDate(true).getTime()));
		}

		setTagsFromJson(customObjectForm.getTags(), customObject);

		ExtendedProperties extendedProperties = customObject.addNewExtendedProperties();
		addExtendedProperties(customObjectForm.getKeyValues(), extendedProperties);

		Associations associations = customObject.addNewAssociations();
		addAssociations(customObjectForm.getAssociations(), associations);
	}

	/**
	 * Add the associations in to the xml.
	 *
	 * @param associationRecords the association records
	 * @param associations       the associations
	 */
	private void addAssociations(List<AssociatedRelationshipRecord> associationRecords, Associations associations) {
		// Each record becomes one Association child in list order; the list must not be null
		// because it is iterated directly.
		for (AssociatedRelationshipRecord association : associationRecords) {
			Association assoc = associations.addNewAssociation();
			fillAssociation(association, assoc);
		}
	}

	/**
	 * Assigning the value to the ExtendedProperty bean.
	 *
	 * @param key              the key
	 * @param extendedProperty the extended property
	 */
	private static void fillExtendedProperty(KeyValue key, ExtendedProperty extendedProperty) {
		// Copies every key value attribute; the UI type is written as its enum constant name,
		// which copyPropertyToKeyValue turns back with valueOf.
		extendedProperty.setId(key.getId());
		extendedProperty.setObjectId(key.getObjectId());
		extendedProperty.setObjectTypeId(key.getObjectTypeId());
		extendedProperty.setKey(key.getKey());
		extendedProperty.setValue(key.getValue());
		extendedProperty.setUiType(key.getUIType().name());
		extendedProperty.setKeyStyle(key.getKeyStyle());
		extendedProperty.setValueStyle(key.getValueStyle());
		extendedProperty.setOrder(key.getOrder());
		extendedProperty.setType(key.getType());
		extendedProperty.setPurge(key.isPurge());
		extendedProperty.setComponent(key.getComponent());
		extendedProperty.setDefaultValue(key.getDefaultValue());
		extendedProperty.setPublished(key.isPublished());
		extendedProperty.setSystemBased(key.isSystemBased());
		extendedProperty.setDisplayPolicy(key.getDisplayPolicy());
		extendedProperty.setRegularExpression(key.getRegularExpression());
		extendedProperty.setMandatory(key.getMandatory());
		extendedProperty.setProcessingOrder(key.getProcessingOrder());
		extendedProperty.setFieldLength(key.getFieldLength());
		extendedProperty.setEnabled(key.isEnabled());
		extendedProperty.setVisibility(key.getVisibility());
		extendedProperty.setLoadonStartup(key.getLoadonStartup());
		extendedProperty.setValueRefId(key.getValueRefId());
		extendedProperty.setDescription(key.getDescription());
		extendedProperty.setFormProperty(key.getFormProperty());
		extendedProperty.setGridProperty(key.getGridProperty());
		extendedProperty.setDiscoverAssetProperty(key.getDiscoverAssetProperty());
		extendedProperty.setPivoTable(key.getPivoTable());
		// Every exported property carries the constant data type "1", whatever its key value
		// holds.
		extendedProperty.setDataType("1");

		AuditHistory auditHistory;

		// Property audit fields are written whenever present, without checking the audit flag.
		if ((auditHistory = key.getAuditHistory()) != null) {
			extendedProperty.setCreatedBy(auditHistory.getCreatedBy());
			extendedProperty.setLastModifiedBy(auditHistory.getLastModifiedBy());
			extendedProperty.setCreatedDate(String.valueOf(auditHistory.getCreatedDate(true).getTime()));
			extendedProperty.setLastModifiedDate(String.valueOf(auditHistory.getLastModifiedDate(true).getTime()));
		}

		if (key.getSubKeyValues() != null) {
			// Nested sub-key values become a nested SubKeyValues element, filled by recursing into
			// this method, so nesting depth follows the data.
			ExtendedProperties subExtendedProperties = extendedProperty.addNewSubKeyValues();
			for (KeyValue keyValue : key.getSubKeyValues()) {
				ExtendedProperty subExtendedProperty = subExtendedProperties.addNewExtendedProperty();
				fillExtendedProperty(keyValue, subExtendedProperty);
			}
		}

		// The second child list is not nested but flattened into one delimited values string; with
		// no such children the method stops here and no delimiters are written.
		List<KeyValue> subKeyValues = key.getKeyValues();
		if (subKeyValues == null || subKeyValues.isEmpty()) {
			return;
		}

		String keyValueString = "";

		final String valueDelimiter = ";";
		final String valueIdDelimiter = ":";

		// Sorts the caller's own list in place by order before joining, so the caller sees it
		// reordered afterwards.
		subKeyValues.sort(Comparator.comparing(com.ads.api.beans.kv.ExtendedProperty::getOrder));
		for (KeyValue extendedPropertyItem : subKeyValues) {
			// Items are joined as key:value pairs separated by semicolons; entries a=1 with order
			// 1 and b=2 with order 2 give "a:1;b:2".
			if (!"".equals(keyValueString)) {
				keyValueString = keyValueString + valueDelimiter + extendedPropertyItem.getKey() + valueIdDelimiter
						+ extendedPropertyItem.getValue();
			} else {
				keyValueString = extendedPropertyItem.getKey() + valueIdDelimiter + extendedPropertyItem.getValue();
			}

			// The delimiters are set inside the loop, so they appear only when at least one item
			// was joined, which lets the reader split the string back.
			extendedProperty.setValueIdDelimiter(valueIdDelimiter);
			extendedProperty.setValueDelimiter(valueDelimiter);
		}
		extendedProperty.setValues(keyValueString);
	}

	/**
	 * The Method is used for fill the details of the association elements.
	 *
	 * @param assoc       the association record
	 * @param association the xml association
	 */
	private static void fillAssociation(AssociatedRelationshipRecord assoc, Association association) {
		// Copies the record's public fields straight across; copyAssociationToRecord performs the
		// exact reverse on import.
		association.setId(assoc.id);
		association.setSourceObjectId(assoc.sourceObjectId);
		association.setSourceObjectName(assoc.sourceObjectName);
		association.setSourceObjectPath(assoc.sourceObjectPath);
		association.setSourceObjectType(assoc.sourceObjectType);
		association.setSourceObjectTypeId(assoc.sourceObjectTypeId);
		association.setTargetObjectId(assoc.targetObjectId);
		association.setTargetObjectName(assoc.targetObjectName);
		association.setTargetObjectPath(assoc.targetObjectPath);
		association.setTargetObjectType(assoc.targetObjectType);
		association.setTargetObjectTypeId(assoc.targetObjectTypeId);
		association.setRelationshipDetailId(assoc.relationshipDetailId);
		association.setRelationshipMasterId(assoc.relationshipMasterId);
		association.setReverseRelationshipName(assoc.reverseRelationshipName);
		association.setForwardRelationshipName(assoc.forwardRelationshipName);

		// The association's own extended properties are written through the same helper; a null
		// list leaves the element empty.
		addExtendedProperties(assoc.extendedProperties, association.addNewExtendedProperties());
	}

	/**
	 * Rejects DOCTYPE declarations so that imported files cannot pull in external
	 * entities.
	 *
	 * @param digester the digester
	 */
	private static void disableExternalEntities(Digester digester) {
		try {
			// With this feature on, a file containing a DOCTYPE fails during parse with a
			// SAXException, which each reader logs.
			digester.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		} catch (ParserConfigurationException | SAXException e) {
			// If the parser does not support the feature, the error is logged and the digester is
			// used without it.
			logger.fatal(e);
		}
	}

	/**
	 * Return List of Custom Type Form objects populated from XML file.
	 *
	 * @param customTypeXmlFile the custom type xml file
	 * @return the all custom types from xml file
	 */
	public List<CustomTypeForm> readCustomTypes(String customTypeXmlFile) {
		List<CustomTypeForm> defaultTypeFormList = new ArrayList<>();
		AssetTypes assetTypes = null;
		Digester digester = new Digester();
		// Parsing is non-validating but namespace aware; the registered rules decide which
		// elements become objects.
		digester.setValidating(false);
		digester.setNamespaceAware(true);
		disableExternalEntities(digester);
		// Registers the rules that build an AssetTypes root, which parse then returns and the cast
		// expects.
		AssetTypes.populateDigester(new XMLState(), true, "", digester);
		// FilenameUtils.normalize resolves "." and ".." segments in the given path before it is
		// opened.
		try (InputStream inputStream = Files.newInputStream(Paths.get(FilenameUtils.normalize(customTypeXmlFile)))) {
			assetTypes = (AssetTypes) digester.parse(inputStream);
		} catch (IOException | SAXException e) {
			logger.fatal(e);
		}

		if (assetTypes != null) {
			// Each AssetType becomes one CustomTypeForm, field for field the reverse of
			// fillAssetType.
			for (AssetType assetType : assetTypes.getAssetTypes()) {
				CustomTypeForm bean = new CustomTypeForm();
				bean.setEntityTitle(assetType.getTitle());
				bean.setName(assetType.getName());
				bean.setDescription(assetType.getDescription());
				bean.setDefinitionEnabled(assetType.isEnableDefinition());
				bean.setDisplayOrder(assetType.getDisplayOrder());
				bean.setFgColor(assetType.getColor());
				bean.setDocsRequried(assetType.isDocumentsRequired());
				bean.setEnabled(assetType.isEnableAsset());
				bean.setSdiEnabled(assetType.isEnableSenstivityFields());
				bean.setSystemBased(assetType.isSystemBased());
				bean.setScoreConfig(assetType.getDvsMaster());
				bean.setDashboardEnabled(assetType.isDashboardEnabled());
				// Extended properties come back as KeyValue objects, including nested and
				// delimited children.
				bean.setKeyValues(toKeyValues(assetType.getExtendedProperties()));
				// Missing creators, modifiers or dates in the file fall back as described in
				// buildAuditHistory.
				bean.setAuditHistory(buildAuditHistory(assetType.getCreatedBy(), assetType.getCreatedDate(),
						assetType.getLastModifiedBy(), assetType.getLastModifiedDate()));

				defaultTypeFormList.add(bean);
			}
		}
		return defaultTypeFormList;
	}

	/**
	 * Return List of Business Term Category Form objects populated from XML file.
	 *
	 * @param businessTermsXmlFile the business terms xml file
	 * @return the all business terms from xml file
	 */
	public List<BGMCategoryForm> readBusinessTerms(String businessTermsXmlFile) {
		List<BusinessTermForm> businessTermsForm = new ArrayList<>();
		List<BGMCategoryForm> businessTermsForms = new ArrayList<>();
		Catalogs catalogs = null;

		Digester digester = new Digester();
		digester.setValidating(false);
		digester.setNamespaceAware(true);
		disableExternalEntities(digester);
		// The same Catalogs rules serve all four catalog readers, so term, policy, rule and object
		// files share one XML layout.
		Catalogs.populateDigester(new XMLState(), true, "", digester);
		try (InputStream inputStream = Files.newInputStream(Paths.get(FilenameUtils.normalize(businessTermsXmlFile)))) {
			catalogs = (Catalogs) digester.parse(inputStream);
		} catch (IOException | SAXException e) {
			logger.fatal(e);
		}

		for (Catalog catalog : catalogs.getCatalogs()) {
			BGMCategoryForm businessTermCategoryForm = new BGMCategoryForm();
			// The hierarchy receives the full exported path, so a catalog exported as
			// "Finance/Accounts" comes back with that string as its term hierarchy.
			businessTermCategoryForm.setTermHierarchy(catalog.getPath());
			businessTermCategoryForm.setCategoryName(catalog.getName());
			businessTermCategoryForm.setKeyValues(toKeyValues(catalog.getExtendedProperties()));
			// Each catalog's objects become term forms carrying that catalog's id, name and path.
			businessTermsForm = toBusinessTerms(catalog.getCustomObjects(), catalog);
			// Only the term reader gives the category its own audit history; the other catalog
			// readers leave it unset.
			businessTermCategoryForm.setAuditHistory(buildAuditHistory(catalog.getCreatedBy(), catalog.getCreatedDate(),
					catalog.getLastModifiedBy(), catalog.getLastModifiedDate()));
			businessTermCategoryForm.setBusinessTermsList(businessTermsForm);
			businessTermsForms.add(businessTermCategoryForm);
		}
		return businessTermsForms;
	}

	/**
	 * Return List of Business Polices Category Form objects populated from XML
	 * file.
	 *
	 * @param businessPoliciesXmlFile the business policies xml file
	 * @return the all business policies from xml file
	 */
	public List<BGMCategoryForm> readBusinessPolicies(String businessPoliciesXmlFile) {
		List<BGMCategoryForm> businessRuleForms = new ArrayList<>();
		Catalogs catalogs = null;

		Digester digester = new Digester();
		digester.setValidating(false);
		digester.setNamespaceAware(true);
		disableExternalEntities(digester);
		Catalogs.populateDigester(new XMLState(), true, "", digester);
		try (InputStream inputStream = Files
				.newInputStream(Paths.get(FilenameUtils.normalize(businessPoliciesXmlFile)))) {
			catalogs = (Catalogs) digester.parse(inputStream);
		} catch (IOException | SAXException e) {
			logger.fatal(e);
		}

		// Each catalog becomes a category form whose policy list is built from its CustomObject
		// entries.
		for (Catalog catalog : catalogs.getCatalogs()) {
			BGMCategoryForm businessRuleCategoryForm = new BGMCategoryForm();
			businessRuleCategoryForm.setTermHierarchy(catalog.getPath());
			businessRuleCategoryForm.setCategoryName(catalog.getName());
			businessRuleCategoryForm.setKeyValues(toKeyValues(catalog.getExtendedProperties()));
			// Policy forms pick up catalog id, name and path from the enclosing catalog.
			List<BusinessPolicyForm> businessPolicyForms = toBusinessPolicies(catalog.getCustomObjects(), catalog);
			businessRuleCategoryForm.setBusinessPoliciesList(businessPolicyForms);
			businessRuleForms.add(businessRuleCategoryForm);
		}
		return businessRuleForms;
	}

	/**
	 * Return List of Business Rules Category Form objects populated from XML file.
	 *
	 * @param businessRulesXmlFile the business rules xml file
	 * @return the all business rules from xml file
	 */
	public List<BGMCategoryForm> readBusinessRules(String businessRulesXmlFile) {
		List<BGMCategoryForm> businessRuleForms = new ArrayList<>();
		Catalogs catalogs = null;

		Digester digester = new Digester();
		digester.setValidating(false);
		digester.setNamespaceAware(true);
		disableExternalEntities(digester);
		Catalogs.populateDigester(new XMLState(), true, "", digester);
		try (InputStream inputStream = Files.newInputStream(Paths.get(FilenameUtils.normalize(businessRulesXmlFile)))) {
			catalogs = (Catalogs) digester.parse(inputStream);
		} catch (IOException | SAXException e) {
			logger.fatal(e);
		}

		// Rules are read catalog by catalog, in file order.
		for (Catalog catalog : catalogs.getCatalogs()) {
			BGMCategoryForm businessRuleCategoryForm = new BGMCategoryForm();
			businessRuleCategoryForm.setTermHierarchy(catalog.getPath());
			businessRuleCategoryForm.setCategoryName(catalog.getName());
			businessRuleCategoryForm.setKeyValues(toKeyValues(catalog.getExtendedProperties()));
			// Rule forms take their hierarchy from the catalog path.
			List<BusinessRuleForm> businessRuleForm = toBusinessRules(catalog.getCustomObjects(), catalog);

			businessRuleCategoryForm.setBusinessRulesList(businessRuleForm);
			businessRuleForms.add(businessRuleCategoryForm);
		}
		return businessRuleForms;
	}

	/**
	 * Return List of Object Category Form objects populated from XML file.
	 *
	 * @param customObjectsXmlFile the custom objects xml file
	 * @return the all object types from xml file
	 */
	public List<BGMCategoryForm> readCustomObjects(String customObjectsXmlFile) {
		List<BGMCategoryForm> customForms = new ArrayList<>();
		Catalogs catalogs = null;

		Digester digester = new Digester();
		digester.setValidating(false);
		digester.setNamespaceAware(true);
		disableExternalEntities(digester);
		Catalogs.populateDigester(new XMLState(), true, "", digester);
		try (InputStream inputStream = Files.newInputStream(Paths.get(FilenameUtils.normalize(customObjectsXmlFile)))) {
			catalogs = (Catalogs) digester.parse(inputStream);
		} catch (IOException | SAXException e) {
			logger.fatal(e);
		}

		// Custom objects are read per catalog and attached to a category form.
		for (Catalog catalog : catalogs.getCatalogs()) {
			BGMCategoryForm customCategoryForm = new BGMCategoryForm();
			customCategoryForm.setTermHierarchy(catalog.getPath());
			customCategoryForm.setCategoryName(catalog.getName());
			customCategoryForm.setKeyValues(toKeyValues(catalog.getExtendedProperties()));
			// Object forms take their parent path from the catalog path.
			List<CustomObjectForm> customObjectForms = toCustomObjects(catalog.getCustomObjects(), catalog);
			customCategoryForm.setCustomObjectsList(customObjectForms);
			customForms.add(customCategoryForm);
		}
		return customForms;
	}

	/** Return Business Terms from given list of Custom Objects. */
	private List<BusinessTermForm> toBusinessTerms(CustomObjects customObjects, Catalog catalog) {
		List<BusinessTermForm> businessTermsList = new ArrayList<>();
		// One form per CustomObject, in file order; the catalog is passed so each form can record
		// where it came from.
		for (CustomObject customObject : customObjects.getCustomObject()) {
			BusinessTermForm businessTermForm = new BusinessTermForm();
			copyToBusinessTerm(customObject, businessTermForm, catalog);
			businessTermsList.add(businessTermForm);
		}
		return businessTermsList;
	}

	/**
	 * Return Business Policies from given list of Custom Objects.
	 *
	 * @param customObjects the custom objects
	 * @param catalog       the catalog
	 */
	private List<BusinessPolicyForm> toBusinessPolicies(CustomObjects customObjects, Catalog catalog) {
		List<BusinessPolicyForm> businessPolicyFormsList = new ArrayList<>();
		// Same per-object conversion, producing policy forms.
		for (CustomObject customObject : customObjects.getCustomObject()) {
			BusinessPolicyForm businessPolicyForm = new BusinessPolicyForm();
			copyToBusinessPolicy(customObject, businessPolicyForm, catalog);
			businessPolicyFormsList.add(businessPolicyForm);
		}
		return businessPolicyFormsList;
	}

	/** Return Business Rules from given list of Custom Objects. */
	private List<BusinessRuleForm> toBusinessRules(CustomObjects customObjects, Catalog catalog) {
		List<BusinessRuleForm> businessRuleFormsList = new ArrayList<>();
		// Same per-object conversion, producing rule forms.
		for (CustomObject customObject : customObjects.getCustomObject()) {
			BusinessRuleForm businessRuleForm = new BusinessRuleForm();
			copyToBusinessRule(customObject, businessRuleForm, catalog);
			businessRuleFormsList.add(businessRuleForm);
		}
		return businessRuleFormsList;
	}

	/** Return Custom Objects from given list of Custom Objects. */
	private List<CustomObjectForm> toCustomObjects(CustomObjects customObjects, Catalog catalog) {
		List<CustomObjectForm> objects = new ArrayList<>();
		// Same per-object conversion, producing custom object forms.
		for (CustomObject oldObj : customObjects.getCustomObject()) {
			CustomObjectForm object = new CustomObjectForm();
			copyToCustomObject(oldObj, object, catalog);
			objects.add(object);
		}
		return objects;
	}

	/** Method to copy Business Term Form fields from xml bean. */
	private void copyToBusinessTerm(CustomObject customObject, BusinessTermForm businessTermForm,
			Catalog catalog) {
		// Reverses fillBusinessTerm; category name, catalog id and hierarchy come from the
		// enclosing catalog rather than the object.
		businessTermForm.setBusinessTermId(customObject.getId());
		businessTermForm.setBusinessTermName(customObject.getName());
		businessTermForm.setDescription(customObject.getDescription());
		businessTermForm.setDefinition(customObject.getDefinition());
		businessTermForm.setNotes(customObject.getNotes());
		businessTermForm.setDataClassificationType(customObject.getClassification());
		businessTermForm.setDataCollectionType(customObject.getDataCollectionType());
		businessTermForm.setDataObjectType(customObject.getDataObjectType());
		businessTermForm.setMeaningCategoryType(customObject.getMeaningCategoryType());
		businessTermForm.setCategoryName(catalog.getName());
		businessTermForm.setCatalogId(catalog.getId());
		businessTermForm.setAcronym(customObject.getAcronym());
		businessTermForm.setPublish(customObject.getPublish());
		businessTermForm.setWorkflowStatus(customObject.getWorkflowStatus());
		businessTermForm.setTermHierarchy(catalog.getPath());
		// The raw comma separated tag string is stored as is and also parsed below into Tag
		// objects.
		businessTermForm.setTags(customObject.getTags());
		businessTermForm.setUserDefinedField_1(customObject.getUserDefined1());
		businessTermForm.setUserDefinedField_2(customObject.getUserDefined2());
		businessTermForm.setUserDefinedField_3(customObject.getUserDefined3());
		businessTermForm.setUserDefinedField_4(customObject.getUserDefined4());
		businessTermForm.setUserDefinedField_5(customObject.getUserDefined5());
		businessTermForm.setUserDefinedField_6(customObject.getUserDefined6());
		businessTermForm.setUserDefinedField_7(customObject.getUserDefined7());
		businessTermForm.setUserDefinedField_8(customObject.getUserDefined8());
		businessTermForm.setUserDefinedField_9(customObject.getUserDefined9());
		businessTermForm.setUserDefinedField_10(customObject.getUserDefined10());

		String tags = customObject.getTags();
		if (!ApplicationUtil.isNullOrEmpty(tags) || tags != null) {
			// Splits on commas and trims each piece; " a, ,b " yields the tags "a" and "b" because
			// the blank middle piece is dropped.
			String[] tagsString = tags.split(",");
			if (tagsString.length > 0) {
				for (String string : tagsString) {
					String trimmedString = string.trim();
					// Tags longer than 250 characters after trimming are skipped without notice.
					if ((trimmedString != null) && !"".equals(trimmedString) && (trimmedString.length() <= 250)) {
						Tag tag = new Tag();
						tag.setName(trimmedString);
						businessTermForm.addTag(tag);
					}
				}
			}
		}
		Associations associations = customObject.getAssociations();
		if (associations != null) {
			// Each XML association is copied into a new record and appended to the form.
			for (Association association : associations.getAssociation()) {
				AssociatedRelationshipRecord associationRecord = new AssociatedRelationshipRecord();
				copyAssociationToRecord(association, associationRecord);
				businessTermForm.addAssociations(associationRecord);
			}
		}
		AuditHistory auditHistory;
		// Audit history is always set on import, with fallbacks for any missing field.
		auditHistory = buildAuditHistory(customObject.getCreatedBy(), customObject.getCreatedDate(),
				customObject.getLastModifiedBy(), customObject.getLastModifiedDate());
		businessTermForm.setAuditHistory(auditHistory);
		businessTermForm.setKeyValues(toKeyValues(customObject.getExtendedProperties()));

		businessTermForm.setSdiFlag(customObject.isSDIFlag());
		if (!ApplicationUtil.isNullOrEmpty(customObject.getSDIClassificationName())
				|| customObject.getSDIClassificationName() != null) {
			List<SDIAssociation> sdiAssociationList = null;
			// The stored string is split on commas; for example "PII, Unknown" gives two candidate
			// names.
			String[] splitSdiClasses = customObject.getSDIClassificationName().split(",");
			// The master map for SDI classifications is keyed by name, and its values are string
			// ids that are parsed to int below.
			LinkedHashMap sdiClassificationMap = MastersBag
					.getTypeDetails(MastersBag.MasterTypes.SDI_CLASSIFICATIONS, "NAME");
			if (splitSdiClasses.length > 0) {
				sdiAssociationList = new ArrayList<>();
				for (String sdiClassName : splitSdiClasses) {
					sdiClassName = sdiClassName.trim();
					// A name is kept only if it is non-empty after trimming, exists in the master
					// map, is made only of letters, marks, digits, spaces, underscores or hyphens,
					// and is under 255 characters; unknown names such as "Unknown" are dropped.
					if (sdiClassName != null && !"".equals(sdiClassName)
							&& sdiClassificationMap.containsKey(sdiClassName)
							&& sdiClassName.matches("^[\\p{L}\\p{M}\\p{N} _-]*$") && sdiClassName.length() < 255) {
						SDIAssociation sdi = new SDIAssociation();
						sdi.setSdiClassName(sdiClassName);
						sdi.setSdiClassId(
								ApplicationUtil.parseInt((String) sdiClassificationMap.get(sdiClassName)));
						// Every kept association gets the object's single SDI description,
						// mirroring the export, which wrote only the last one.
						sdi.setSdiDescription(customObject.getSDIDescription());
						sdiAssociationList.add(sdi);
					}
				}
				// Once this branch runs the list is set even if all names were dropped, so the
				// form then holds an empty list.
				businessTermForm.setSdiAssociationList(sdiAssociationList);
			}
		}
	}

	/**
	 * Copy association to record.
	 *
	 * @param association the association
	 * @param assocRecord the assoc record
	 */
	private static void copyAssociationToRecord(Association association, AssociatedRelationshipRecord assocRecord) {
		// Field by field reverse of fillAssociation, writing straight to the record's public
		// fields.
		assocRecord.id = association.getId();
		assocRecord.sourceObjectId = association.getSourceObjectId();
		assocRecord.sourceObjectName = association.getSourceObjectName();
		assocRecord.sourceObjectPath = association.getSourceObjectPath();
		assocRecord.sourceObjectType = association.getSourceObjectType();
		assocRecord.sourceObjectTypeId = association.getSourceObjectTypeId();
		assocRecord.targetObjectId = association.getTargetObjectId();
		assocRecord.targetObjectName = association.getTargetObjectName();
		assocRecord.targetObjectPath = association.getTargetObjectPath();
		assocRecord.targetObjectType = association.getTargetObjectType();
		assocRecord.targetObjectTypeId = association.getTargetObjectTypeId();
		assocRecord.relationshipDetailId = association.getRelationshipDetailId();
		assocRecord.relationshipMasterId = association.getRelationshipMasterId();
		assocRecord.reverseRelationshipName = association.getReverseRelationshipName();
		assocRecord.forwardRelationshipName = association.getForwardRelationshipName();

		// The association's extended properties are converted through the same key value copy used
		// elsewhere.
		copyExtendedPropertiesToRecord(association.getExtendedProperties(), assocRecord);
	}

	/**
	 * Copy extended properties to record.
	 *
	 * @param oldExtProps the old ext props
	 * @param assocRecord the assoc record
	 */
	private static void copyExtendedPropertiesToRecord(ExtendedProperties oldExtProps,
			AssociatedRelationshipRecord assocRecord) {
		// A null properties element gives an empty list, so the record's property list is never
		// null after this call.
		List<KeyValue> keyValues = new ArrayList();

		if (oldExtProps != null) {
			for (ExtendedProperty oldExtProp : oldExtProps.getExtendedProperties()) {
				KeyValue keyValue = new KeyValue();
				copyPropertyToKeyValue(oldExtProp, keyValue);
				keyValues.add(keyValue);
			}
		}

		// The cast holds because the list was created as an ArrayList just above.
		assocRecord.extendedProperties = (ArrayList<KeyValue>) keyValues;
	}

	/** The method lets you set the details of the Custom Object. */
	private void copyToBusinessPolicy(CustomObject customObject, BusinessPolicyForm businessPolicyForm,
			Catalog catalog) {
		// Reverses fillBusinessPolicy; catalog id, name and path come from the enclosing catalog.
		businessPolicyForm.setId(customObject.getId());
		businessPolicyForm.setName(customObject.getName());
		businessPolicyForm.setDescription(customObject.getDescription());
		businessPolicyForm.setDefinition(customObject.getDefinition());
		businessPolicyForm.setNotes(customObject.getNotes());
		// The exported timestamp string is turned back into a calendar and then formatted as a
		// date string for the form; a missing date stays null.
		businessPolicyForm.setPolicyStartDate(customObject.getPolicyStartDate() != null
				? DateFormatUtil.getFormattedDateFromDateObject(
						XMLBase.convertToCalendarNew(customObject.getPolicyStartDate()).getTime())
				: null);
		businessPolicyForm.setPolicyEndDate(customObject.getPolicyEndDate() != null
				? DateFormatUtil.getFormattedDateFromDateObject(
						XMLBase.convertToCalendarNew(customObject.getPolicyEndDate()).getTime())
				: null);
		businessPolicyForm.setPolicyHierarchy(customObject.getPolicyHierarchy());
		businessPolicyForm.setPolicyValidity(customObject.getPolicyValidity());
		businessPolicyForm.setCatalogName(catalog.getName());
		businessPolicyForm.setCatalogId(catalog.getId());
		businessPolicyForm.setPublish(customObject.getPublish());
		businessPolicyForm.setWorkflowStatus(customObject.getWorkflowStatus());
		businessPolicyForm.setPolicyHierarchy(catalog.getPath());
		businessPolicyForm.setUserDefinedField_1(customObject.getUserDefined1());
		businessPolicyForm.setUserDefinedField_2(customObject.getUserDefined2());
		businessPolicyForm.setUserDefinedField_3(customObject.getUserDefined3());
		businessPolicyForm.setUserDefinedField_4(customObject.getUserDefined4());
		businessPolicyForm.setUserDefinedField_5(customObject.getUserDefined5());
		businessPolicyForm.setUserDefinedField_6(customObject.getUserDefined6());
		businessPolicyForm.setUserDefinedField_7(customObject.getUserDefined7());
		businessPolicyForm.setUserDefinedField_8(customObject.getUserDefined8());
		businessPolicyForm.setUserDefinedField_9(customObject.getUserDefined9());
		businessPolicyForm.setUserDefinedField_10(customObject.getUserDefined10());

		AuditHistory auditHistory;

		auditHistory = buildAuditHistory(customObject.getCreatedBy(), customObject.getCreatedDate(),
				customObject.getLastModifiedBy(), customObject.getLastModifiedDate());

		businessPolicyForm.setAuditHistory(auditHistory);

		Associations associations = customObject.getAssociations();
		if (associations != null) {
			for (Association association : associations.getAssociation()) {
				AssociatedRelationshipRecord associationRecord = new AssociatedRelationshipRecord();
				copyAssociationToRecord(association, associationRecord);
				businessPolicyForm.addAssociations(associationRecord);
			}
		}

		// Policy tags are parsed with the same split, trim and 250 character rules as term tags.
		String tags = customObject.getTags();
		if (!ApplicationUtil.isNullOrEmpty(tags) || tags != null) {
			String[] tagsString = tags.split(",");
			if (tagsString.length > 0) {
				for (String string : tagsString) {
					String trimmedString = string.trim();
					if ((trimmedString != null) && !"".equals(trimmedString) && trimmedString.length() <= 250) {
						Tag tag = new Tag();
						tag.setName(trimmedString);
						businessPolicyForm.addTag(tag);
					}
				}
			}
		}

		businessPolicyForm.setSdiFlag(customObject.isSDIFlag());
		businessPolicyForm.setKeyValues(toKeyValues(customObject.getExtendedProperties()));
		// SDI names are filtered against the master map exactly as for terms and stored in the
		// policy's association list.
		if (!ApplicationUtil.isNullOrEmpty(customObject.getSDIClassificationName())
				|| customObject.getSDIClassificationName() != null) {
			String[] splitSdiClasses = customObject.getSDIClassificationName().split(",");
			List<SDIAssociation> sdiAssociationList = null;
			LinkedHashMap sdiClassificationMap = MastersBag
					.getTypeDetails(MastersBag.MasterTypes.SDI_CLASSIFICATIONS, "NAME");
			if (splitSdiClasses.length > 0) {
				sdiAssociationList = new ArrayList<>();
				for (String sdiClassName : splitSdiClasses) {
					sdiClassName = sdiClassName.trim();
					if (sdiClassName != null && !"".equals(sdiClassName)
							&& sdiClassificationMap.containsKey(sdiClassName)
							&& sdiClassName.matches("^[\\p{L}\\p{M}\\p{N} _-]*$") && sdiClassName.length() < 255) {
						SDIAssociation sdi = new SDIAssociation();
						sdi.setSdiClassName(sdiClassName);
						sdi.setSdiClassId(
								ApplicationUtil.parseInt((String) sdiClassificationMap.get(sdiClassName)));
						sdi.setSdiDescription(customObject.getSDIDescription());
						sdiAssociationList.add(sdi);
					}
				}
				businessPolicyForm.setSdiAssociationsList(sdiAssociationList);
			}
		}
	}

	/** Method to copy Business Rule Form fields from xml bean. */
	private void copyToBusinessRule(CustomObject customObject, BusinessRuleForm businessRuleForm,
			Catalog catalog) {
		// Reverses fillBusinessRule, including criticality and objective, with catalog details
		// taken from the enclosing catalog.
		businessRuleForm.setId(customObject.getId());
		businessRuleForm.setName(customObject.getName());
		businessRuleForm.setDescription(customObject.getDescription());
		businessRuleForm.setDefinition(customObject.getDefinition());
		businessRuleForm.setNotes(customObject.getNotes());
		businessRuleForm.setCriticality(customObject.getCriticality());
		businessRuleForm.setObjective(customObject.getObjective());
		businessRuleForm.setCatalogName(catalog.getName());
		businessRuleForm.setCatalogId(catalog.getId());
		businessRuleForm.setPublish(customObject.getPublish());
		businessRuleForm.setWorkflowStatus(customObject.getWorkflowStatus());
		businessRuleForm.setRuleHierarchy(catalog.getPath());

		AuditHistory auditHistory;

		auditHistory = buildAuditHistory(customObject.getCreatedBy(), customObject.getCreatedDate(),
				customObject.getLastModifiedBy(), customObject.getLastModifiedDate());
		businessRuleForm.setAuditHistory(auditHistory);

		Associations associations = customObject.getAssociations();
		if (associations != null) {
			for (Association association : associations.getAssociation()) {
				AssociatedRelationshipRecord associationRecord = new AssociatedRelationshipRecord();
				copyAssociationToRecord(association, associationRecord);
				businessRuleForm.addAssociations(associationRecord);
			}
		}

		// Rule tags follow the same parsing rules as terms.
		String tags = customObject.getTags();
		if (!ApplicationUtil.isNullOrEmpty(tags) || tags != null) {
			String[] tagsString = tags.split(",");
			if (tagsString.length > 0) {
				for (String string : tagsString) {
					String trimmedString = string.trim();
					if ((trimmedString != null) && !"".equals(trimmedString) && trimmedString.length() <= 250) {
						Tag tag = new Tag();
						tag.setName(trimmedString);
						businessRuleForm.addTag(tag);
					}
				}
			}
		}
		businessRuleForm.setSdiFlag(customObject.isSDIFlag());
		businessRuleForm.setKeyValues(toKeyValues(customObject.getExtendedProperties()));
		// SDI parsing and filtering match the term import.
		if (!ApplicationUtil.isNullOrEmpty(customObject.getSDIClassificationName())
				|| customObject.getSDIClassificationName() != null) {
			String[] splitSdiClasses = customObject.getSDIClassificationName().split(",");
			LinkedHashMap sdiClassificationMap = MastersBag
					.getTypeDetails(MastersBag.MasterTypes.SDI_CLASSIFICATIONS, "NAME");
			List<SDIAssociation> sdiAssociationList = null;
			if (splitSdiClasses.length > 0) {
				sdiAssociationList = new ArrayList<>();
				for (String sdiClassName : splitSdiClasses) {
					sdiClassName = sdiClassName.trim();
					if (sdiClassName != null && !"".equals(sdiClassName)
							&& sdiClassificationMap.containsKey(sdiClassName)
							&& sdiClassName.matches("^[\\p{L}\\p{M}\\p{N} _-]*$") && sdiClassName.length() < 255) {
						SDIAssociation sdi = new SDIAssociation();
						sdi.setSdiClassName(sdiClassName);
						sdi.setSdiClassId(
								ApplicationUtil.parseInt((String) sdiClassificationMap.get(sdiClassName)));
						sdi.setSdiDescription(customObject.getSDIDescription());
						sdiAssociationList.add(sdi);
					}
				}
				businessRuleForm.setSdiAssociationsList(sdiAssociationList);
			}
		}
	}

	/**
	 * Copy to custom object.
	 *
	 * @param oldObject        the old object
	 * @param customObjectForm the custom object form
	 * @param catalog          the catalog
	 */
	private void copyToCustomObject(CustomObject oldObject, CustomObjectForm customObjectForm, Catalog catalog) {
		// Reverses fillCustomObject; the parent path comes from the catalog.
		customObjectForm.setId(oldObject.getId());
		customObjectForm.setName(oldObject.getName());
		customObjectForm.setCatalogName(catalog.getName());
		customObjectForm.setCatalogId(catalog.getId());
		customObjectForm.setDescription(oldObject.getDescription());
		customObjectForm.setDefinition(oldObject.getDefinition());
		// Boolean.valueOf is true only for "true" in any case, so the empty publish string written
		// on export reads back as false.
		customObjectForm.setPublish(Boolean.valueOf(oldObject.getPublish()));
		customObjectForm.setWorkflowStatus(oldObject.getWorkflowStatus());
		customObjectForm.setParentPath(catalog.getPath());

		Associations associations = oldObject.getAssociations();
		if (associations != null) {
			for (Association association : associations.getAssociation()) {
				AssociatedRelationshipRecord associationRecord = new AssociatedRelationshipRecord();
				copyAssociationToRecord(association, associationRecord);
				customObjectForm.addAssociations(associationRecord);
			}
		}

		// Tag parsing matches the other object kinds.
		String tags = oldObject.getTags();
		if (!ApplicationUtil.isNullOrEmpty(tags) || tags != null) {
			String[] tagsString = tags.split(",");
			if (tagsString.length > 0) {
				for (String string : tagsString) {
					String trimmedString = string.trim();
					if ((trimmedString != null) && !"".equals(trimmedString) && trimmedString.length() <= 250) {
						Tag tag = new Tag();
						tag.setName(trimmedString);
						customObjectForm.addTag(tag);
					}
				}
			}
		}

		customObjectForm.setSdiFlag(oldObject.isSDIFlag());
		AuditHistory auditHistory;
		auditHistory = buildAuditHistory(oldObject.getCreatedBy(), oldObject.getCreatedDate(),
				oldObject.getLastModifiedBy(), oldObject.getLastModifiedDate());
		customObjectForm.setAuditHistory(auditHistory);
		customObjectForm.setKeyValues(toKeyValues(oldObject.getExtendedProperties()));
		// SDI names are resolved against the master map with the same filters as for the other
		// kinds.
		if (!ApplicationUtil.isNullOrEmpty(oldObject.getSDIClassificationName())
				|| oldObject.getSDIClassificationName() != null) {
			LinkedHashMap sdiClassificationMap = MastersBag
					.getTypeDetails(MastersBag.MasterTypes.SDI_CLASSIFICATIONS, "NAME");
			String[] splitSdiClasses = oldObject.getSDIClassificationName().split(",");
			List<SDIAssociation> sdiAssociationList = null;
			if (splitSdiClasses.length > 0) {
				sdiAssociationList = new ArrayList<>();
				for (String sdiClassName : splitSdiClasses) {
					sdiClassName = sdiClassName.trim();
					if (sdiClassName != null && !"".equals(sdiClassName)
							&& sdiClassificationMap.containsKey(sdiClassName)
							&& sdiClassName.matches("^[\\p{L}\\p{M}\\p{N} _-]*$") && sdiClassName.length() < 255) {
						SDIAssociation sdi = new SDIAssociation();
						sdi.setSdiClassName(sdiClassName);
						sdi.setSdiClassId(
								ApplicationUtil.parseInt((String) sdiClassificationMap.get(sdiClassName)));
						sdi.setSdiDescription(oldObject.getSDIDescription());
						sdiAssociationList.add(sdi);
					}
				}
				customObjectForm.setSdiAssociationsList(sdiAssociationList);
			}
		}

	}

	/**
	 * Return list of Key Values from Extended Properties Xml object passed in.
	 *
	 * @param curExtProps the cur ext props
	 * @return the list
	 */
	public static List<KeyValue> toKeyValues(ExtendedProperties curExtProps) {
		// Returns an empty, never null, list when the properties element is missing.
		List<KeyValue> keyValues = new ArrayList<>();

		if (curExtProps != null) {
			for (ExtendedProperty curExtProp : curExtProps.getExtendedProperties()) {
				KeyValue keyValue = new KeyValue();
				copyPropertyToKeyValue(curExtProp, keyValue);
				keyValues.add(keyValue);
			}
		}

		return keyValues;
	}

	/**
	 * Method to copy Property Extended Property object to Key Value object.
	 *
	 * @param curExtProps the cur ext props
	 * @param keyValue    the key value
	 */
	private static void copyPropertyToKeyValue(ExtendedProperty curExtProps, KeyValue keyValue) {
		keyValue.setObjectId(curExtProps.getObjectId());
		keyValue.setObjectTypeId(curExtProps.getObjectTypeId());
		keyValue.setKey(curExtProps.getKey());
		// A missing value becomes the empty string rather than null.
		keyValue.setValue(curExtProps.getValue() == null ? "" : curExtProps.getValue());
		// The UI type name must match a constant of the UIType enum; Enum.valueOf throws
		// IllegalArgumentException otherwise.
		keyValue.setUiType(
				com.ads.api.beans.kv.ExtendedProperty.UIType.valueOf(curExtProps.getUiType().toString()));
		keyValue.setKeyStyle(curExtProps.getKeyStyle());
		keyValue.setValueStyle(curExtProps.getValueStyle());
		keyValue.setOrder(curExtProps.getOrder());
		keyValue.setType(curExtProps.getType());
		keyValue.setPurge(curExtProps.isPurge());
		keyValue.setComponent(curExtProps.getComponent());
		keyValue.setDefaultValue(curExtProps.getDefaultValue());
		keyValue.setPublished(curExtProps.isPublished());
		keyValue.setSystemBased(curExtProps.isSystemBased());
		keyValue.setDisplayPolicy(curExtProps.getDisplayPolicy());
		keyValue.setRegularExpression(curExtProps.getRegularExpression());
		keyValue.setMandatory(curExtProps.isMandatory());
		keyValue.setProcessingOrder(curExtProps.getProcessingOrder());
		keyValue.setFieldLength(curExtProps.getFieldLength());
		keyValue.setEnabled(curExtProps.isEnabled());
		keyValue.setVisibility(curExtProps.getVisibility());
		keyValue.setLoadonStartup(curExtProps.getLoadonStartup());
		keyValue.setValueRefId(curExtProps.getValueRefId());
		keyValue.setDescription(curExtProps.getDescription());
		keyValue.setFormProperty(curExtProps.getFormProperty());
		keyValue.setGridProperty(curExtProps.getGridProperty());
		keyValue.setDiscoverAssetProperty(curExtProps.getDiscoverAssetProperty());
		keyValue.setPivoTable(curExtProps.getPivoTable());
		// Without a default audit history, build one from the property's own audit fields

		if (defaultAuditHistory == null) {
			AuditHistory auditHistory;
			String createdBy = curExtProps.getCreatedBy();
			// The history is built only when both dates parse to a calendar; if either is missing
			// the key value gets no history.
			Calendar createdDate = XMLBase.convertToCalendar(curExtProps.getCreatedDate());
			String lastModifiedBy = curExtProps.getLastModifiedBy();
			Calendar lastModifiedDate = XMLBase.convertToCalendar(curExtProps.getLastModifiedDate());
			auditHistory = (createdDate != null && lastModifiedDate != null) ? new AuditHistory(createdBy,
					createdDate.getTime(), lastModifiedBy, lastModifiedDate.getTime()) : null;
			keyValue.setAuditHistory(auditHistory);
		} else {
			keyValue.setAuditHistory(defaultAuditHistory);
		}

		// Nested SubKeyValues are converted recursively and appended through addKeyValue before
		// any children parsed from the values string.
		if (curExtProps.getSubKeyValues() != null) {
			for (ExtendedProperty curSubExtProp : curExtProps.getSubKeyValues().getExtendedProperties()) {
				KeyValue subKeyValue = new KeyValue();
				copyPropertyToKeyValue(curSubExtProp, subKeyValue);
				keyValue.addKeyValue(subKeyValue);
			}
		}

		String extPropValues;
		String[] splitValues;
		String value;
		String id;
		KeyValue subKeyValue;
		String extPropValuesIdDelimiter;
		// Rebuilds children from the delimited string written by fillExtendedProperty;
		// String.split reads the delimiter as a regular expression, so ";" and ":" match literally
		// but a character such as "|" would not.
		if ((extPropValues = curExtProps.getValues()) != null
				&& (splitValues = extPropValues.split(curExtProps.getValueDelimiter())) != null
				&& splitValues.length > 0) {
			for (int i = 0; i < splitValues.length; i++) {
				subKeyValue = new KeyValue();
				if (StringUtils.isNotEmpty(extPropValuesIdDelimiter = curExtProps.getValueIdDelimiter())) {
					// With limit -1, trailing empty parts are kept, so "a:1" gives key "a" and
					// value "1", and "a:" gives key "a" and an empty value.
					String[] splitValuesWithId = splitValues[i].split(extPropValuesIdDelimiter, -1);
					id = splitValuesWithId[0];
					value = splitValuesWithId[1];
				} else {
					// Without an id delimiter each piece serves as both key and value, so "red"
					// gives key "red" and value "red".
					id = splitValues[i];
					value = splitValues[i];
				}

				// Each parsed child inherits most settings from the parent property but is forced
				// to a textbox UI type, visibility 0, the key value object type, and an order
				// equal to its position in the string.
				subKeyValue.setObjectId(curExtProps.getObjectId());
				subKeyValue.setObjectTypeId(AMMObjectTypes.ADS_KEY_VALUE_ID);
				subKeyValue.setKey(id);
				subKeyValue.setValue(value);
				subKeyValue.setUiType(com.ads.api.beans.kv.ExtendedProperty.UIType.valueOf("TEXTBOX"));
				subKeyValue.setKeyStyle(curExtProps.getKeyStyle());
				subKeyValue.setValueStyle(curExtProps.getValueStyle());
				subKeyValue.setOrder(i);
				subKeyValue.setPurge(curExtProps.isPurge());
				subKeyValue.setComponent(curExtProps.getComponent());
				subKeyValue.setDefaultValue(curExtProps.getDefaultValue());
				subKeyValue.setPublished(curExtProps.isPublished());
				subKeyValue.setSystemBased(curExtProps.isSystemBased());
				subKeyValue.setDisplayPolicy(curExtProps.getDisplayPolicy());
				subKeyValue.setRegularExpression(curExtProps.getRegularExpression());
				subKeyValue.setMandatory(curExtProps.isMandatory());
				subKeyValue.setProcessingOrder(curExtProps.getProcessingOrder());
				subKeyValue.setFieldLength(curExtProps.getFieldLength());
				subKeyValue.setEnabled(curExtProps.isEnabled());
				subKeyValue.setVisibility(0);
				subKeyValue.setLoadonStartup(curExtProps.getLoadonStartup());
				subKeyValue.setValueRefId(curExtProps.getValueRefId());
				subKeyValue.setDescription(curExtProps.getDescription());
				subKeyValue.setFormProperty(curExtProps.getFormProperty());
				subKeyValue.setGridProperty(curExtProps.getGridProperty());
				subKeyValue.setDiscoverAssetProperty(curExtProps.getDiscoverAssetProperty());
				subKeyValue.setPivoTable(curExtProps.getPivoTable());

				// Parsed children get an audit history only from the static default; otherwise
				// none is set.
				if (defaultAuditHistory != null) {
					subKeyValue.setAuditHistory(defaultAuditHistory);
				}

				// Parsed children are appended after any nested sub-key values, in string order.
				keyValue.addKeyValue(subKeyValue);
			}
		}
	}

	/**
	 * Build audit history.
	 *
	 * @param createdBy      the created by
	 * @param createdDate    the created date
	 * @param lastModifiedBy the last modified by
	 * @param lastUpdated    the last updated
	 * @return the audit history
	 */
	private AuditHistory buildAuditHistory(String createdBy, String createdDate, String lastModifiedBy,
			String lastUpdated) {
		// A missing creator or modifier falls back to the current user's id, or stays unset when
		// the converter was built without a user. A missing date falls back to the database time
		// taken once, so both fallback dates are equal. Any failure is logged and a partly filled
		// history is returned.
		AuditHistory auditHistory = new AuditHistory();
		// Fetched on every call, before any input is checked, so the lookup happens even when all
		// four values are present.
		Timestamp currentDateTime = CommonDao.getDateTime();
		try {

			if (createdBy != null) {
				auditHistory.setCreatedBy(createdBy);
			} else {
				auditHistory.setCreatedBy(currentUser == null ? null : currentUser.getUserId());
			}
			if (createdDate != null) {
				// Dates from the file are parsed with XMLBase.convertToCalendarNew; a parse
				// failure jumps to the catch, leaving later fields unset.
				auditHistory.setCreatedDate(XMLBase.convertToCalendarNew(createdDate).getTime());
			} else {
				auditHistory.setCreatedDate(currentDateTime);
			}
			if (lastModifiedBy != null) {
				auditHistory.setLastModifiedBy(lastModifiedBy);
			} else {
				// The modifier falls back to the same current user id as the creator.
				auditHistory.setLastModifiedBy(currentUser == null ? null : currentUser.getUserId());
			}
			if (lastUpdated != null) {
				auditHistory.setLastModifiedDate(XMLBase.convertToCalendarNew(lastUpdated).getTime());
			} else {
				auditHistory.setLastModifiedDate(currentDateTime);
			}
		} catch (Exception e) {
			logger.fatal(e);
		}

		return auditHistory;
	}
}
