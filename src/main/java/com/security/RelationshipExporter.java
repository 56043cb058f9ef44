/*
 * Writes the associations of one object type into an Excel workbook, with one relationship sheet
 * per associated object type. exportRelationships fetches the associations grouped by type id and
 * can narrow each group to the given objects. It then derives or reuses a sheet name, creates the
 * sheet with a header of fixed columns plus the relationship type's key-value attributes, and
 * appends one row per association through writeRelationshipRow. Sheet names, header maps, suffix
 * counts and row counters persist across calls, so repeated calls on the same workbook append to
 * sheets already made.
 */
package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.kv.ExtendedProperty;
import com.ads.api.beans.kv.KeyValue;
import com.ads.businessglossary.form.BusinessPolicyForm;
import com.ads.businessglossary.form.BusinessRuleForm;
import com.ads.businessglossary.form.BusinessTermForm;
import com.ads.businessglossary.form.CustomObjectForm;
import com.ads.businessglossary.form.CustomTypeForm;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/*
 * Retrieves association data and writes it into dynamically created
 * relationship sheets of an Excel workbook.
 */
public final class RelationshipExporter {
	private RelationshipLinkService relationshipService = null;
	private CustomTypeService customTypeService = null;
	private KeyValueDataService keyValueService = null;

	private UserDetails userDetails = null;

	/**
	 * Maps an object type id string to a display name: the four system-model ids get fixed labels
	 * and each custom type id gets its name. Used for sheet names and the type columns.
	 */
	private Map<String, String> systemNames = null;
	/**
	 * Maps an associated type id to the sheet name chosen for it, so later groups and calls reuse
	 * the same sheet.
	 */
	private Map<String, String> sheetNamesByKey = null;
	/**
	 * Counts how often each truncated base name has been used; the count becomes the suffix on
	 * shortened sheet names.
	 */
	private Map<String, Integer> nameSuffixCounts = null;
	/**
	 * Holds the index of the last row written on each sheet. It is seeded to -1 when the sheet is
	 * created, so the header lands on row 0.
	 */
	private Map<String, Integer> columnCounters = null;
	private XSSFWorkbook workbook = null;

	private XSSFCellStyle headerStyle = null;
	/**
	 * Points at the header maps of the sheet currently being filled; writeRelationshipRow reads
	 * it, so it must be set before rows are written.
	 */
	private List headerMaps = null;// header-to-column map and the list of extra attribute keys
	/**
	 * Keeps the header maps per sheet name, so rows added to an existing sheet use the columns its
	 * header was written with.
	 */
	private Map<String, List> headerMapsBySheet = new HashMap<String, List>();

	private int rowIndex = 0;
	private int defaultRowIndex = -1;

	public RelationshipExporter(UserDetails i_userDetails, XSSFWorkbook i_workbook, XSSFCellStyle i_headerStyle) {
		this(i_userDetails, i_workbook, i_headerStyle, Boolean.FALSE);
	}

	public RelationshipExporter(UserDetails i_userDetails, XSSFWorkbook i_workbook, XSSFCellStyle i_headerStyle, Boolean t_isCustomType) {
		rowIndex = defaultRowIndex + 1;
		userDetails = i_userDetails;
		workbook = i_workbook;
		headerStyle = i_headerStyle;

		systemNames = new HashMap<String, String>();
		sheetNamesByKey = new HashMap<String, String>();
		nameSuffixCounts = new HashMap<String, Integer>();
		columnCounters = new HashMap<>();
		headerMaps = null;

		new BusinessObjectImporter(userDetails);
		new PermissionLoader(userDetails);
		new ConfigLoader();
		relationshipService = new RelationshipLinkService(userDetails);
		customTypeService = new CustomTypeService(userDetails);
		keyValueService = new KeyValueDataService(userDetails);
		// Must run after customTypeService is assigned, because the custom type names are read
		// from it.
		loadSystemNames();
	}

	private void loadSystemNames() {
		this.systemNames.put(AMMObjectTypes.SM_SYSTEM_ID, "SM_SYSTEM");
		this.systemNames.put(AMMObjectTypes.SM_ENVIRONMENT_ID, "SM_ENVIRONMENT");
		this.systemNames.put(AMMObjectTypes.SM_TABLE_ID, "SM_TABLE");
		this.systemNames.put(AMMObjectTypes.SM_COLUMN_ID, "SM_COLUMN");
		List<CustomTypeForm> customTypes = customTypeService.getCustomTypes(false, null);
		for (CustomTypeForm type : customTypes) {
			this.systemNames.put(String.valueOf(type.getObjectTypeId()), type.getName());
		}
	}

	/**
	 * Pre-increments and stores the sheet's counter and returns the new index, e.g. -1 becomes 0
	 * for the header, then 1 and 2 for data rows. The sheet must already have a counter entry.
	 */
	private int nextCounter(String i_sheetName) {
		Integer counter = this.columnCounters.get(i_sheetName);
		this.columnCounters.put(i_sheetName, ++counter);
		return counter;
	}

	/*
	 * Exports the associations of the given object type, one relationship sheet per associated type.
	 * When a parent id is given, only associations of the given objects are exported.
	 */
	public final void exportRelationships(List i_objects, String i_selectedObjectTypeId, String i_associationType, String i_parentId) {
		boolean t_isCustomObject = false;
		AssociationFetcher implementation = new AssociationFetcher(relationshipService.userDetails);
		
		// Associations of the selected type, keyed by an object type id that decides which sheet
		// each group goes to.
		Map<Long, List<RelationshipRecord>>  t_associationsWithId = implementation.fetchAssociations(Long.parseLong(i_selectedObjectTypeId), i_associationType);
		
		// Filtering to the given objects applies only when a parent id other than null or "-1" is
		// given.
		if(i_parentId != null && !"-1".equals(i_parentId)) {
			t_isCustomObject = true;
		}
		
		for(Map.Entry<Long, List<RelationshipRecord>> customObjectsMap : t_associationsWithId.entrySet()) {
            List<RelationshipRecord> t_filteredCustomObject = new ArrayList<RelationshipRecord>();
            List<RelationshipRecord> t_currentList = customObjectsMap.getValue();
            // t_currentList becomes the same list object that the filters below fill, so it picks
            // up their matches.
            if (t_isCustomObject) {
                t_currentList = t_filteredCustomObject;
            }
            if (t_isCustomObject) {
                // The class of the first object picks the filter, so i_objects must be non-empty
                // here. A record is kept when its source or target has the form's id and the
                // matching type id, e.g. a term with id 42 keeps a record whose targetId is 42 and
                // whose targetTypeId is the term type.
                if (i_objects.get(0) instanceof BusinessTermForm) {
                    i_objects.forEach((Consumer<BusinessTermForm>) form -> customObjectsMap.getValue().stream().filter(rel -> {

                        if (rel.sourceId == form.getBusinessTermId()&& rel.sourceTypeId == Integer.parseInt(AMMObjectTypes.BGM_TERM_ID)) {
                            return true;
                        }
                        if (rel.targetId == form.getBusinessTermId() && rel.targetTypeId == Integer.parseInt(AMMObjectTypes.BGM_TERM_ID)) {
                            return true;
                        }
                        return false;
                    }).forEach(t_filteredCustomObject::add));
                }
                else if (i_objects.get(0) instanceof BusinessPolicyForm) {
                    i_objects.forEach((Consumer<BusinessPolicyForm>) form -> customObjectsMap.getValue().stream().filter(rel -> {

                    	if (rel.sourceId == form.getId()&& rel.sourceTypeId == Integer.parseInt(AMMObjectTypes.BGM_POLICY_ID)) {
                            return true;
                        }
                        if (rel.targetId == form.getId() && rel.targetTypeId == Integer.parseInt(AMMObjectTypes.BGM_POLICY_ID)) {
                            return true;
                        }
                        return false;
                    }).forEach(t_filteredCustomObject::add));
                }
                else if (i_objects.get(0) instanceof BusinessRuleForm) {
                    i_objects.forEach((Consumer<BusinessRuleForm>) form -> customObjectsMap.getValue().stream().filter(rel -> {

                    	if (rel.sourceId == form.getId()&& rel.sourceTypeId == Integer.parseInt(AMMObjectTypes.BGM_RULE_ID)) {
                            return true;
                        }
                        if (rel.targetId == form.getId() && rel.targetTypeId == Integer.parseInt(AMMObjectTypes.BGM_RULE_ID)) {
                            return true;
                        }
                        return false;
                    }).forEach(t_filteredCustomObject::add));
                }
                else {
                    // Custom objects are compared against each form's own object type id rather
                    // than a fixed type constant.
                    i_objects.forEach((Consumer<CustomObjectForm>) form -> customObjectsMap.getValue().stream().filter(each -> {

                    	if (each.sourceId == form.getId() && each.sourceTypeId == form.getObjectTypeId()) {
                            return true;
                        }
                        if (each.targetId == form.getId() && each.targetTypeId == form.getObjectTypeId()) {
                            return true;
                        }
                        return false;
                    }).forEach(t_filteredCustomObject::add));
                }
                // A record that matches more than one form, such as one whose source and target
                // are both given, is added once per match; distinct removes those repeats.
                t_currentList = t_currentList.stream().distinct().collect(Collectors.toList());
                if (t_currentList.isEmpty()) {
                    continue;
                }
            }
            // Empty unfiltered groups are skipped as well, and both checks guard the get(0) below.
            if (t_currentList.isEmpty()) continue;
            
            //creates a List of the association ids extracted from the association list
            final List keyValueIds = customObjectsMap.getValue().stream().map(RelationshipRecord::getAssociationId).collect(Collectors.toList());
            // The relationship type is taken from the first record, so each group is treated as
            // one relationship type. That type selects both the stored attributes and the header
            // keys.
            int t_objectTypeId = Integer.parseInt(((RelationshipRecord)((List)customObjectsMap.getValue()).get(0)).relationshipTypeId+"");
            // Holds the attribute values for the whole group, keyed by association id, even when
            // only a filtered subset is written.
            HashMap<Integer, List<KeyValue>> t_objectKeys = this.keyValueService.keyValueDao.getBGMKeyValuesForAssociations(t_objectTypeId, keyValueIds);

            //a sheet name already assigned to this type is reused instead of being re-generated
            String t_sourceName = this.sheetNamesByKey.get(customObjectsMap.getKey().toString());
            if (StringUtils.isEmpty(t_sourceName)) {
            	// System-model labels become readable names and custom type names are used as they
            	// are.
            	String t_systemName = systemNames.get(customObjectsMap.getKey().toString());
            	if("SM_TABLE".equals(t_systemName)) {
            		t_systemName = "Table";
            	} else if("SM_COLUMN".equals(t_systemName)) {
            		t_systemName = "Column";
            	} else if("SM_ENVIRONMENT".equals(t_systemName)) {
            		t_systemName = "Environment";
            	}else if("SM_SYSTEM".equals(t_systemName)) {
            		t_systemName = "System";
            	}
            	if(!ApplicationUtil.isNullOrEmpty(t_systemName, true)) {
            		// sheet names are limited to 31 characters, 4 of them taken by the "Rel_" prefix
            		int t_maxTitleLength = 31 - 4;
            		// Long names are cut to 21 characters and given "..." plus a use count. For
            		// example, a 30-character name becomes its first 21 characters plus "...",
            		// which is 24 characters and 28 with the prefix. The next name with the same
            		// 21-character start gets "...1".
            		if (t_systemName.length() > t_maxTitleLength) {
            			t_systemName = t_systemName.substring(0, t_maxTitleLength - 6);
            			Integer t_currentValue = this.nameSuffixCounts.getOrDefault(t_systemName, 0);
            			this.nameSuffixCounts.put(t_systemName, t_currentValue + 1);
            			t_systemName = t_systemName + "..." + (t_currentValue == 0 ? "" : t_currentValue.toString());
            		}
            		t_systemName = "Rel_" + t_systemName;
            		t_sourceName = t_systemName;
            	}
            	// A name is missing here only when the type id has no entry in systemNames or its
            	// name is empty, and then the group is skipped.
            	if(ApplicationUtil.isNullOrEmpty(t_sourceName, true)) {
            		continue;
            	}
            	// The name is cached only once a usable one is found, so an unnamed type is
            	// checked again on each call.
            	this.sheetNamesByKey.put(customObjectsMap.getKey().toString(), t_sourceName);
            }
            
            XSSFSheet sheet;
			// A sheet already in the workbook is appended to rather than recreated, since
			// createSheet rejects a duplicate name.
			if (workbook.getSheet(t_sourceName) != null) {
            	sheet = workbook.getSheet(t_sourceName);
            	this.headerMaps = this.headerMapsBySheet.get(t_sourceName);
            	if (this.headerMaps == null) {
            		// A sheet this exporter did not create gets the header keys of this relationship type.
            		this.headerMaps = this.buildHeaderMaps(String.valueOf(t_objectTypeId));
            	}
            } else {
            	//Header keys are fetched for each relationship type that gets a new sheet.
            	this.headerMaps = this.buildHeaderMaps(String.valueOf(t_objectTypeId));
            	sheet = workbook.createSheet(t_sourceName);
            	// Stored before any rows are written, so writeRelationshipRow and later groups for
            	// this sheet see the same column layout.
            	this.headerMapsBySheet.put(t_sourceName, this.headerMaps);
            	sheet.setDefaultColumnWidth(30);
            	// The -1 seed makes nextCounter return 0 for the header row.
            	this.columnCounters.put(t_sourceName, -1);
            	Row row1 = sheet.createRow(this.nextCounter(t_sourceName));
            	
            	// Header writing
            	LinkedHashMap colNumMap = (LinkedHashMap)this.headerMaps.get(0);
            	// Each header name is written at the column number the map assigns it, styled with
            	// headerStyle.
            	colNumMap.entrySet().stream().forEach(header -> {
            		Map.Entry headerEntry = (Map.Entry) header;
            		Cell excelCell = row1.createCell(((Integer)colNumMap.get(headerEntry.getKey())).intValue());
            		excelCell.setCellType(CellType.STRING);
            		excelCell.setCellStyle(this.headerStyle);
            		excelCell.setCellValue((String) headerEntry.getKey());
            	});
            }
             
            
            // A filtered export writes only the narrowed records; otherwise the whole group is
            // written. At this point headerMaps belongs to this sheet.
            for (final RelationshipRecord record : (t_isCustomObject ? t_currentList : customObjectsMap.getValue())) {
                final String sourceName = record.sourceName;
                final String sourceType = record.sourcePath;
                final String sourceTypeName = String.valueOf(record.sourceTypeId);
                final String destName = record.targetName;
                final String destType = record.targetPath;
                final String destTypeName = String.valueOf(record.targetTypeId);
                final String fwdLabel = record.forwardName;
                final String revLabel = record.reverseName;
                // The association id is also the key into t_objectKeys for this row's attribute
                // values.
                final String iModuleId = String.valueOf(record.getAssociationId());
                this.writeRelationshipRow(sheet, t_objectKeys, sourceType, sourceName, sourceTypeName, destType, destName, destTypeName, fwdLabel, revLabel, iModuleId);
            }
           
        }
    }
	
	/**
     * Builds the header-to-column map, extended by the key-values of the relationship type,
     * and the list of those extra attribute keys.
     */
	private List buildHeaderMaps(String i_objectId) {
		// Columns 0 to 7 hold the fixed headers, and the eight increments leave l_colNbr at 8,
		// where the attribute columns start.
		int l_colNbr = 0;
		LinkedHashMap<String, Integer> t_keyColNbrMap = new LinkedHashMap<String, Integer>();
		l_colNbr++;
		t_keyColNbrMap.put("Source Object Path", 0);
		l_colNbr++;
		t_keyColNbrMap.put("Source Object Name", 1);
		l_colNbr++;
		t_keyColNbrMap.put("Source Object Type", 2);
		l_colNbr++;
		t_keyColNbrMap.put("Target Object Path", 3);
		l_colNbr++;
		t_keyColNbrMap.put("Target Object Name", 4);
		l_colNbr++;
		t_keyColNbrMap.put("Target Object Type", 5);
		l_colNbr++;
		t_keyColNbrMap.put("Forward Relationship Name", 6);
		l_colNbr++;
		t_keyColNbrMap.put("Reverse Relationship Name", 7);
		// Key-value definitions are requested for the relationship type, which is passed as the
		// object id under the relationship master type, with parent type "-1".
		KeyValue t_forKeyValue = new KeyValue();
		t_forKeyValue.setObjectId(i_objectId);
		t_forKeyValue.setObjectTypeId(AMMObjectTypes.RELATIONSHIP_MASTER_ID);
		t_forKeyValue.setParentObjectTypeId("-1");
		t_forKeyValue.setHtml(false);
		t_forKeyValue.setFromParent(false);
		t_forKeyValue.setVisibility(Integer.valueOf(1));
		List<KeyValue> t_keyValueList = this.keyValueService.getKeyValues(t_forKeyValue, null, false);
		LinkedList<String> t_keysToUse = new LinkedList<String>();
		// Labels and any key that repeats a fixed header or an earlier key are skipped, so each
		// kept key gets the next column in order. For example, keys A, a label and B get columns 8
		// and 9.
		for (KeyValue t_keyValue : t_keyValueList) {
			if (t_keyValue.getUIType().name().equals(ExtendedProperty.UIType.LABEL.name())) continue;
			if (t_keyColNbrMap.containsKey(t_keyValue.getKey())) continue;
			t_keyColNbrMap.put(t_keyValue.getKey(), l_colNbr++);
			t_keysToUse.add(t_keyValue.getKey());
		}
		// Index 0 holds the key-to-column map and index 1 the ordered extra keys; callers read
		// them by these positions.
		ArrayList hm = new ArrayList();
		hm.add(t_keyColNbrMap);
		hm.add(t_keysToUse);
		return hm;
	}

	/*
	 * Appends a relationship row with its attribute values to the sheet.
	 */
	private void writeRelationshipRow(Sheet i_sheet, Map<Integer, List<KeyValue>> t_objectKeys, String t_srcType, String t_srcName, String t_srcObjectTypeId,
			String t_destType, String t_destName, String t_destObjectTypeId, String t_forwardRelName, String t_reverseRelName, String t_objectId) {

			// The type columns show names from systemNames, and a type id without an entry passes
			// null to the cell.
			String t_srcTypeName = this.systemNames.get(t_srcObjectTypeId);
			String t_destTypeName = this.systemNames.get(t_destObjectTypeId);
			Row t_row = i_sheet.createRow(this.nextCounter(i_sheet.getSheetName())); //Creates a new Excel Row in the sheet and gets the next value
			RelationshipExporter.writeCell(t_row, 0, t_srcType);
			RelationshipExporter.writeCell(t_row, 1, t_srcName);
			RelationshipExporter.writeCell(t_row, 2, t_srcTypeName);
			RelationshipExporter.writeCell(t_row, 3, t_destType);
			RelationshipExporter.writeCell(t_row, 4, t_destName);
			RelationshipExporter.writeCell(t_row, 5, t_destTypeName);
			RelationshipExporter.writeCell(t_row, 6, t_forwardRelName);
			RelationshipExporter.writeCell(t_row, 7, t_reverseRelName);
			// Attribute cells are written only when the group has stored values, using the header
			// maps of the sheet last selected in exportRelationships.
			if(t_objectKeys != null && !t_objectKeys.isEmpty()) {
				List<KeyValue> t_keyValues = t_objectKeys.get(Integer.valueOf(t_objectId));
				LinkedHashMap keyColNbrMap = (LinkedHashMap)this.headerMaps.get(0);
				LinkedList keysToUse = (LinkedList)this.headerMaps.get(1);
				for (KeyValue keyValue : t_keyValues) {
					// Only keys that received a header column are written, so labels and keys
					// missing from this sheet's header are dropped.
					if (!keysToUse.contains(keyValue.getKey())) continue;
					Cell t_cell = t_row.createCell(((Integer)keyColNbrMap.get(keyValue.getKey())).intValue());
					t_cell.setCellType(CellType.STRING);
					String t_cUIType = keyValue.getUIType().name();
					String t_cellValue = keyValue.getValue();
					// Boolean and checkbox values are normalised: "1" stays "1", and anything
					// else, null included, becomes "0".
					if ("BOOLEAN".equalsIgnoreCase(t_cUIType) || "CHECKBOX".equalsIgnoreCase(t_cUIType)) {
						t_cellValue = t_cellValue != null && "1".equals(keyValue.getValue()) ? "1" : "0";
					}
					t_cell.setCellValue(t_cellValue);
				}
			}
	}

	/**
	 * Writes a string value into the given column of the row.
	 */
	private static void writeCell(Row i_row, int i_columnNumber, String i_value) {
		Cell l_cell = i_row.createCell(i_columnNumber);
		l_cell.setCellType(CellType.STRING);
		l_cell.setCellValue(i_value);
	}
}
