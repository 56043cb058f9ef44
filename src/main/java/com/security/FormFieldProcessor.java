package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.kv.KeyValue;
import com.ads.common.vo.ADSForm;
import com.ads.common.vo.ADSObjectToObjectScope;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.systemmanager.util.SystemEnvironmentHelper;
import com.brivonix.systemmanager.vo.TableColumnVo;
import com.brivonix.systemmanager.vo.TablesVo;
import com.brivonix.util.ApplicationSettingsVO;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * This is used for form service operations.
 */
public class FormFieldProcessor {

	private static final Logger logger = LogManager.getLogger(FormFieldProcessor.class);

	public UserDetails userDetails;

	public FormService formService = new FormService();

	public FormDao formDao = new FormDao();

	@SuppressWarnings("unchecked")
	public static Map<String, Map<String, Map<String, Object>>> getCachedMetadata(String formCode) {
		// The map is looked up twice, so a form code that is present but maps to null returns
		// null, not an empty map.
		return AdsFormCache.copyFormDefinitions().containsKey(formCode) ? AdsFormCache.copyFormDefinitions().get(formCode) : new HashMap<String, Map<String, Map<String, Object>>>();
	}

	// This method is used for updating the form fields to a table based on
	// the field map and the entity id of a specific object.
	/**
	 * <p>This method is responsible for the updating of the FormFields as attributes to the corresponding Entity of a specific particular object
	 * @param form is ADSForm message VO
	 * @return gives the status either success or failed status.
	 */
	@SuppressWarnings("unchecked")
	public final RequestStatus updateFormFields(ADSForm form) {
		// The existing key values are loaded first, so submitted fields overwrite stored entries
		// with the same key and untouched fields are still saved.
		Map<String, KeyValue> fullModelKVMap = formService.getFormKeyValues(form);

		RequestStatus requestStatus = new RequestStatus(false);
		try {
			ObjectMapper mapper = new ObjectMapper();
			Map<String, Map<String, Object>> fieldFormMap = (Map) form.getFormFields();
			// A null or empty field map saves nothing and reports success, while a failed
			// conversion leaves the status at false.
			if (fieldFormMap != null && !fieldFormMap.isEmpty()) {
				Iterator<Map.Entry<String, Map<String, Object>>> fieldIterator = fieldFormMap.entrySet().iterator();

				while (fieldIterator.hasNext()) {
					Map.Entry<String, Map<String, Object>> field = fieldIterator.next();
					// The outer grouping key is dropped, so a field key repeated in two groups
					// keeps only the last one converted.
					for (Map.Entry<String, Object> fieldEntry : field.getValue().entrySet()) {
						// An IllegalArgumentException from Jackson here aborts the whole update,
						// and nothing is saved for any field.
						KeyValue keyValue = mapper.convertValue(fieldEntry.getValue(), KeyValue.class);
						// Object type, object id and key are forced onto every entry, overriding
						// whatever the submitted value carried.
						keyValue.setObjectTypeId(AMMObjectTypes.ADS_FORM_ID);
						keyValue.setObjectId(String.valueOf(form.getFormId()));
						keyValue.setKey(fieldEntry.getKey());

						fullModelKVMap.put(fieldEntry.getKey(), keyValue);
					}
				}

				final List<KeyValue> listKV = new ArrayList<>();
				fullModelKVMap.entrySet().forEach(entry ->
							listKV.add(entry.getValue())
						);
				// The form's object type is set only on the save path, just before the list is
				// handed to the service.
				form.setObjectTypeId(AMMObjectTypes.ADS_FORM_ID);
				requestStatus = FormService.updateFormFields(form, listKV, userDetails);
			} else {
				requestStatus.setRequestSuccess(true);
			}
		} catch (IllegalArgumentException e1) {
			logger.error("Exception while updating the form fields in method updateFormFields", e1);
		}
		return requestStatus;
	}

	/**
	 * <p>This method is used to return the form object
	 * @param form is ADSForm message VO.
	 * @return returns the ADSFORM Message VO object
	 */
	public final ADSForm fetchForm(ADSForm form) {
		return formService.getForm(form);
	}
	
	/**
	 * <p>This method is used to return the form object based on the form scope
	 * @param a_ADSObjectScope is ADSObjectToObjectScope message vo
	 * @param a_formName is form name which is being requested
	 * @return ADSForm Message VO
	 */
	public final ADSForm resolveForm(ADSObjectToObjectScope a_ADSObjectScope, String a_formName) {
		// When a scope match is found, the form id is replaced by the scoped object's id and the
		// original id is kept as the base form id.
		ADSForm objResolvedForm;
		ADSForm objNamedForm = loadFormByName(a_formName);
		objNamedForm.setObjToObjScope(a_ADSObjectScope);
		RequestStatus checkFormScope = checkFormScope(objNamedForm);
		if (checkFormScope.isRequestSuccess()) {

			ADSObjectToObjectScope scope = (ADSObjectToObjectScope) checkFormScope.getUserObject();
			objNamedForm.setObjectTypeId(scope.getObjectTypeId());
			objNamedForm.setBaseFormId(objNamedForm.getFormId());
			// This throws NumberFormatException if the scope's object id is not an integer.
			objNamedForm.setFormId(Integer.parseInt(scope.getObjectId()));
			objResolvedForm = fetchForm(objNamedForm);
		} else {
			objNamedForm.setObjectTypeId(a_ADSObjectScope.getObjectTypeId());
			objResolvedForm = fetchForm(objNamedForm);
		}
		return objResolvedForm;
	}

	private ADSForm loadFormByName(String a_FormKey) {
		return formService.getFormByName(a_FormKey);
	}

	private RequestStatus checkFormScope(ADSForm a_objADSForm) {
		return formService.checkFormScope(a_objADSForm);
	}

	/**
	 * Inner maps are flattened into one, so a field key present in several groups keeps whichever
	 * group HashMap iteration reaches last.
	 */
	public static Map<String, Map<String, Object>> mergeMaps(
			Map<String, Map<String, Map<String, Object>>> inputmap) {
		Map<String, Map<String, Object>> mergedmap = new HashMap<>();
		inputmap.entrySet().forEach(entry -> mergedmap.putAll(entry.getValue()));
		return mergedmap;
	}
	
	/**
	 * <p>This method is used to return the fields of a table or column form that are mandatory or have a regular expression
	 * @param formFieldMap map object that has all the fields of a particular formcode or formname
	 * @param a_entityType type of the entity ("TABLE" or "COLUMN")
	 * @return the filtered fields with their key values
	 */
	public final Map<String, Map<String, Object>> getCriteriaFields(Map<String, Map<String, Map<String, Object>>> formFieldMap, String a_entityType) {
		// Schema-name fields are never skipped on this path because the flag is fixed to false.
		return collectUserDefinedFields(formFieldMap, a_entityType, Boolean.FALSE);
	}
		
	// Collects the mandatory or validated fields; user defined fields that are already
	// configured for the entity are skipped.
	@SuppressWarnings("unchecked")
	public final Map<String, Map<String, Object>> collectUserDefinedFields(Map<String, Map<String, Map<String, Object>>> formFieldMap, String a_entityType, Boolean a_skipTableSchemaPrefix) {
		SystemEnvironmentHelper systemEnvironmentHelper = new SystemEnvironmentHelper();
		// This needs userDetails to have been set, otherwise it throws NullPointerException.
		ApplicationSettingsVO applicationSettingsVO = userDetails.getAppSettingsVo();
		Map<String, Map<String, Object>> userDefFields = new LinkedHashMap<>();
		Map<?, ?> userDefColumnFields;
		String udfPrefix;
		if ("TABLE".equals(a_entityType)) {
			// Element 1 of the helper's result is used as the map of user defined fields already
			// configured.
			userDefColumnFields = (Map<?, ?>) systemEnvironmentHelper.getTableUserDefinedFields(applicationSettingsVO, new TablesVo()).get(1);
			udfPrefix = "com.ads.mm.stb.tabsflexfdsud";
		}else if ("COLUMN".equals(a_entityType)) {
			userDefColumnFields = (Map<?, ?>) systemEnvironmentHelper.getColumnUserDefinedFields(applicationSettingsVO, new TableColumnVo()).get(1);
			udfPrefix = "com.ads.mm.stb.colsflexfdsud";
		}else {
			// Any entity type other than "TABLE" or "COLUMN" fails here before the field map is
			// read.
			throw new RuntimeException("userDefColMapList Object Not Found in getCriteriaFields");
		}
		formFieldMap.forEach((k, v) -> {
			if ("com.ads.sm.table.udf".equals(k) || "com.ads.sm.column.udf".equals(k)) {
				List<String> udfFieldNames = new ArrayList<>(v.keySet());
				// Sorting gives user defined fields a stable alphanumeric order in the
				// LinkedHashMap.
				ApplicationUtil.alphaNumericSort(udfFieldNames);
				for (String udfFieldName : udfFieldNames) {
					// The prefix length for the entity type is cut off to get the lookup key, so a
					// field name shorter than the prefix throws StringIndexOutOfBoundsException.
					if (!userDefColumnFields.containsKey(udfFieldName.substring(udfPrefix.length()))) {
						Map<String, Object> value = v.get(udfFieldName);
						// String.valueOf turns a null value into "null", so a missing mandatory
						// value is not "true" and a null expression counts as non-empty.
						if (value.containsKey("mandatory") && value.containsKey("regularExpression")
								&& ((!ApplicationUtil.isNullOrEmpty(String.valueOf(value.get("mandatory")))
										&& "true".equals(String.valueOf(value.get("mandatory"))))
										|| !ApplicationUtil.isNullOrEmpty(String.valueOf(value.get("regularExpression"))))) {							
							userDefFields.put(udfFieldName, value);
						}
					}
				}
			} else {
				Map<String, Object> filterFields;
				for (Map.Entry<String, Map<String, Object>> entry : v.entrySet()) {
					filterFields = entry.getValue();
					if (filterFields.containsKey("mandatory") && filterFields.containsKey("regularExpression")
							&& ((!ApplicationUtil.isNullOrEmpty(String.valueOf(filterFields.get("mandatory")))
									&& "true".equals(String.valueOf(filterFields.get("mandatory"))))
									|| !ApplicationUtil.isNullOrEmpty(String.valueOf(filterFields.get("regularExpression"))))) {
						// The schema-name field is dropped only when the caller asks to skip it.
						if (!("com.ads.sm.table.schemaname".equals(entry.getKey()) && a_skipTableSchemaPrefix)) {
							userDefFields.put(entry.getKey(), entry.getValue());
						}
					}
				}
			}
		});
		return userDefFields;
	}
	
	/**
	 * <p>This method is used to fill the default field values of a particular entity(table or column)
	 * @param fieldMap is map object that has key values
	 * @param defaultValueMap is a map object that contains parent as parent key value and child key value's key and value.
	 * @param a_entityType key prefix of the entity's fields.
	 */
	public static void fillDefaultValues(Map<String, String> fieldMap, Map<String, Map<String, Object>> defaultValueMap, String a_entityType){
		// Only keys "1" to "10" are filled; for example key "3" with entity type P reads the
		// default of entry "P3".
		for (int i = 1; i <= 10; i++) {
			if (ApplicationUtil.isNullOrEmpty(fieldMap.get(String.valueOf(i)))) {
				// Each missing key must have a configured entry with a non-null "defaultValue",
				// otherwise this throws NullPointerException.
				fieldMap.put(String.valueOf(i), defaultValueMap.get(a_entityType + String.valueOf(i)).get("defaultValue").toString());
			}
		}
	}	
	
	/**
	 * <p>This method is used to map the default field values of a table entity type to the tables fields values.
	 * @param defaultTableValueVo table fields values.
	 * @param defaultValueMap  map object that contains a parent key and child key and values. 
	 */
	public static void applyTableDefaults(TablesVo defaultTableValueVo, Map<String, Map<String, Object>> defaultValueMap) {
		// Only empty fields are filled; each default entry used must exist with a non-null
		// "defaultValue" or this throws NullPointerException.
		if (ApplicationUtil.isNullOrEmpty(defaultTableValueVo.getNumberRows()))
			defaultTableValueVo.setNumberRows(defaultValueMap
					.get("com.ads.sm.table.noofrows").get("defaultValue").toString());
		if (ApplicationUtil.isNullOrEmpty(defaultTableValueVo.getTableDefinition()))
			defaultTableValueVo.setTableDefinition(defaultValueMap
					.get("com.ads.sm.table.def").get("defaultValue").toString());
		if (ApplicationUtil.isNullOrEmpty(defaultTableValueVo.getTableComments()))
			defaultTableValueVo.setTableComments(defaultValueMap
					.get("com.ads.sm.table.cmnts").get("defaultValue").toString());
		if (ApplicationUtil.isNullOrEmpty(defaultTableValueVo.getLogicalTableName()))
			defaultTableValueVo.setLogicalTableName(defaultValueMap
					.get("com.ads.sm.table.logicaltabname").get("defaultValue").toString());
		if (ApplicationUtil.isNullOrEmpty(defaultTableValueVo.getExpandedLogicalName()))
			defaultTableValueVo.setExpandedLogicalName(defaultValueMap
					.get("com.ads.sm.table.expandedlogicalname").get("defaultValue").toString());
		if (ApplicationUtil.isNullOrEmpty(defaultTableValueVo.getTableAlias()))
			defaultTableValueVo.setTableAlias(defaultValueMap
					.get("com.ads.sm.table.alias").get("defaultValue").toString());
	}	
	
	/**
	 * this method applys default value to columns fields of a table entity.
	 * @param defaultColumnValueVo columns fields values
	 * @param defaultValueMap --->configuration entity 
	 */
	public static void applyColumnDefaults(TableColumnVo defaultColumnValueVo, Map<String, Map<String, Object>> defaultValueMap) {
		// Same rule as for tables: empty values take the configured default, and a missing config
		// entry throws NullPointerException.
		if (ApplicationUtil.isNullOrEmpty(defaultColumnValueVo.getColumnDataType()))
			defaultColumnValueVo.setColumnDataType(defaultValueMap
					.get("com.ads.sm.column.datatype").get("defaultValue").toString());
		if (ApplicationUtil.isNullOrEmpty(defaultColumnValueVo.getStorageType()))
			defaultColumnValueVo.setStorageType(defaultValueMap
					.get("com.ads.sm.column.storagetype").get("defaultValue").toString());
		if (ApplicationUtil.isNullOrEmpty(defaultColumnValueVo.getColumnDataDomain()))
			defaultColumnValueVo.setColumnDataDomain(defaultValueMap
					.get("com.ads.sm.column.datadomain").get("defaultValue").toString());
		if (ApplicationUtil.isNullOrEmpty(defaultColumnValueVo.getColumnLength()))
			defaultColumnValueVo.setColumnLength(defaultValueMap
					.get("com.ads.sm.column.length").get("defaultValue").toString());
		if (ApplicationUtil.isNullOrEmpty(defaultColumnValueVo.getColumnPrecision()))
			defaultColumnValueVo.setColumnPrecision(defaultValueMap
					.get("com.ads.sm.column.precsn").get("defaultValue").toString());
		if (ApplicationUtil.isNullOrEmpty(defaultColumnValueVo.getColumnScale()))
			defaultColumnValueVo.setColumnScale(defaultValueMap
					.get("com.ads.sm.column.scale").get("defaultValue").toString());
		if (ApplicationUtil.isNullOrEmpty(defaultColumnValueVo.getColumnDBDefaultValue()))
			defaultColumnValueVo.setColumnDBDefaultValue(defaultValueMap
					.get("com.ads.sm.column.dbdefval").get("defaultValue").toString());
		if (ApplicationUtil.isNullOrEmpty(defaultColumnValueVo.getPercentNullValue()))
			defaultColumnValueVo.setPercentNullValue(defaultValueMap
					.get("com.ads.sm.column.percentnullval").get("defaultValue").toString());
		if (ApplicationUtil.isNullOrEmpty(defaultColumnValueVo.getFk_table_Name()))
			defaultColumnValueVo.setFk_table_Name(defaultValueMap
					.get("com.ads.sm.column.foreignkeytblname").get("defaultValue").toString());
		if (ApplicationUtil.isNullOrEmpty(defaultColumnValueVo.getFk_column_Name()))
			defaultColumnValueVo.setFk_column_Name(defaultValueMap
					.get("com.ads.sm.column.foreignkeycolname").get("defaultValue").toString());
		if (ApplicationUtil.isNullOrEmpty(defaultColumnValueVo.getColumnETLDefaultValue()))
			defaultColumnValueVo.setColumnETLDefaultValue(defaultValueMap
					.get("com.ads.sm.column.etldefval").get("defaultValue").toString());
		if (ApplicationUtil.isNullOrEmpty(defaultColumnValueVo.getMaxValue()))
			defaultColumnValueVo.setMaxValue(defaultValueMap
					.get("com.ads.sm.column.maxval").get("defaultValue").toString());
		if (ApplicationUtil.isNullOrEmpty(defaultColumnValueVo.getMinValue()))
			defaultColumnValueVo.setMinValue(defaultValueMap
					.get("com.ads.sm.column.minval").get("defaultValue").toString());
		if (ApplicationUtil.isNullOrEmpty(defaultColumnValueVo.getFileStartingPosition()))
			defaultColumnValueVo.setFileStartingPosition(defaultValueMap
					.get("com.ads.sm.column.filestartingpos").get("defaultValue").toString());
		if (ApplicationUtil.isNullOrEmpty(defaultColumnValueVo.getColumnDefination()))
			defaultColumnValueVo.setColumnDefination(defaultValueMap
					.get("com.ads.sm.column.def").get("defaultValue").toString());
		if (ApplicationUtil.isNullOrEmpty(defaultColumnValueVo.getColumnComments()))
			defaultColumnValueVo.setColumnComments(defaultValueMap
					.get("com.ads.sm.column.cmnts").get("defaultValue").toString());
		if (ApplicationUtil.isNullOrEmpty(defaultColumnValueVo.getLogicalColumnName()))
			defaultColumnValueVo.setLogicalColumnName(defaultValueMap
					.get("com.ads.sm.column.logicalcolname").get("defaultValue").toString());
		if (ApplicationUtil.isNullOrEmpty(defaultColumnValueVo.getExpandedLogicalName()))
			defaultColumnValueVo.setExpandedLogicalName(defaultValueMap
					.get("com.ads.sm.column.expandedlogicalname").get("defaultValue").toString());
		if (ApplicationUtil.isNullOrEmpty(defaultColumnValueVo.getSdiDescription()))
			defaultColumnValueVo.setSdiDescription(defaultValueMap
					.get("com.ads.sm.column.sdidesc").get("defaultValue").toString());
		if (ApplicationUtil.isNullOrEmpty(defaultColumnValueVo.getColumnAlias()))
			defaultColumnValueVo.setColumnAlias(defaultValueMap
					.get("com.ads.sm.column.alias").get("defaultValue").toString());
	}
	
	
}
