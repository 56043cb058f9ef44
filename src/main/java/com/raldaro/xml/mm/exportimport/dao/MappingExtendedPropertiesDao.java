package com.raldaro.xml.mm.exportimport.dao;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.kv.ExtendedProperty.UIType;
import com.ads.api.beans.kv.KeyValue;
import com.ads.keyvalue.KeyValueDao;
import com.brivonix.exceptions.DaoException;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.raldaro.idr.vo.MappingOptions;
import com.raldaro.xml.mm.Mapping;
import com.raldaro.xml.mm.MappingRow;
import com.raldaro.xml.mm.Overview;
import com.raldaro.xml.mm.Project;
import com.raldaro.xml.mm.Subject;
import com.raldaro.xml.mm.exportimport.ImportMMProjectHelper;
import com.raldaro.xml.sm.ExtendedProperties;
import com.raldaro.xml.sm.ExtendedProperty;
import com.security.SqlQueryLoader;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Stores the extended properties of an imported project XML as key values: those of the project,
 * of its subjects, of the mappings this import inserted or updated and of their specification
 * rows. It runs after the mappings and their rows are stored, so every object already has its
 * repository id. Under APPEND an existing object only gains the keys it does not have yet; under
 * the update modes a key in the file replaces the stored key of the same name. Other keys of the
 * object are kept either way.
 */
public class MappingExtendedPropertiesDao {

	private static final Logger logger = LogManager.getLogger(MappingExtendedPropertiesDao.class);

	private final MappingOptions.OPERATION importType;
	private final Map<String, Mapping> mappingListForImport;
	private final Project project;
	private final KeyValueDao keyValueDao = new KeyValueDao();

	/**
	 * The key value store keeps no user of its own, so the user is not needed here; it is taken
	 * for symmetry with the other import DAOs.
	 */
	public MappingExtendedPropertiesDao(UserDetails userDetails, MappingOptions.OPERATION importType,
			Map<String, Mapping> mappingListForImport, Project project) {
		this.importType = importType;
		this.mappingListForImport = mappingListForImport;
		this.project = project;
	}

	/**
	 * A failure on one object is logged and recorded in the import history; the other objects
	 * are still imported.
	 */
	public void importAllExtendedProperties() {
		// The project's properties are attempted first. importObjectProperties returns at once
		// when there are none.
		importObjectProperties(project.getProjectDetails().getProjectId(), AMMObjectTypes.MM_PROJECT_ID,
				project.getExtendedProperties());

		if (project.getSubjects() != null) {
			for (Subject subject : project.getSubjects().getSubjects()) {
				// A subject the import skipped (limit or permission) has no id.
				int subjectId = subject.getSubjectDetails().getSubjectId();
				if (subjectId > 0) {
					importObjectProperties(String.valueOf(subjectId), AMMObjectTypes.MM_SUBJECT_ID,
							subject.getExtendedProperties());
				}
			}
		}

		for (Mapping mapping : mappingListForImport.values()) {
			Overview overview = mapping.getMappingDetails().getOverview();
			// The same gate as the mapping's other data: APPEND leaves an existing mapping alone.
			if (!overview.isMapInsertedUpdated()
					|| (MappingOptions.OPERATION.APPEND.equals(importType) && overview.isMapExist())) {
				continue;
			}
			importObjectProperties(overview.getMapId(), AMMObjectTypes.MM_MAPPING_ID,
					mapping.getMappingDetails().getExtendedProperties());
			// Rows are handled only for mappings that passed the gate above, so under APPEND an
			// existing mapping's rows are not touched either.
			importRowProperties(mapping);
		}
		// Logged once at the end, even when some objects failed.
		ImportMMProjectHelper.performanceLogStatic("Extended Properties Completed", "End Time", true, true);
	}

	/**
	 * Merges the file's properties into the stored key values of one object.
	 */
	private void importObjectProperties(String objectId, String objectTypeId, ExtendedProperties properties) {
		if (properties == null || properties.getExtendedProperties().isEmpty()) {
			return;
		}
		try {
			// Keys are matched without regard to case. For example, "Owner" in the file matches a
			// stored "owner". String.valueOf turns a null key into "null" instead of throwing.
			Map<String, KeyValue> stored = new HashMap<>();
			for (KeyValue keyValue : keyValueDao.retrieveKeyValue(objectId, objectTypeId)) {
				stored.put(String.valueOf(keyValue.getKey()).toLowerCase(), keyValue);
			}
			List<KeyValue> toInsert = new ArrayList<>();
			StringBuilder replacedIds = new StringBuilder();
			// The stored map is not updated in this loop. A key that appears twice in the file is
			// therefore inserted twice when it is new, or under the update modes.
			for (ExtendedProperty property : properties.getExtendedProperties()) {
				KeyValue existing = stored.get(String.valueOf(property.getKey()).toLowerCase());
				if (existing != null) {
					if (MappingOptions.OPERATION.APPEND.equals(importType)) {
						continue;
					}
					// Builds a comma-separated id list such as "12,15" for deleteAllSelectedRows.
					replacedIds.append(replacedIds.length() == 0 ? "" : ",").append(existing.getId());
				}
				toInsert.add(toKeyValue(property, objectId, objectTypeId));
			}
			// The delete runs before the insert. If the delete fails, nothing is inserted for this
			// object. If the insert fails after the delete, the replaced keys are no longer
			// stored.
			if (replacedIds.length() > 0 && !keyValueDao.deleteAllSelectedRows(replacedIds.toString())) {
				throw new DaoException("Replaced key values could not be deleted");
			}
			insert(toInsert, objectId, objectTypeId);
		} catch (DaoException e) {
			fail(objectId, objectTypeId, e);
		}
	}

	/**
	 * The rows of an imported mapping are all new, so their properties are inserted as they are.
	 * Rows get their ids in the order they are stored, which is the order of the grid, so the n-th
	 * row of the grid owns the n-th id of the mapping's rows. When the counts differ (the grid was
	 * not stored) the rows are left without properties.
	 */
	private void importRowProperties(Mapping mapping) {
		if (mapping.getMappingGrid() == null || mapping.getMappingGrid().getMappingRows().isEmpty()) {
			return;
		}
		String mapId = mapping.getMappingDetails().getOverview().getMapId();
		List<MappingRow> rows = mapping.getMappingGrid().getMappingRows();
		List<Integer> rowIds = getRowIds(mapId);
		// For example, 4 stored ids against 5 file rows skips all five rows. No partial pairing is
		// attempted.
		if (rowIds.size() != rows.size()) {
			logger.warn("Mapping {} has {} stored rows for {} rows in the file; row properties skipped", mapId,
					rowIds.size(), rows.size());
			return;
		}
		List<KeyValue> toInsert = new ArrayList<>();
		for (int i = 0; i < rows.size(); i++) {
			ExtendedProperties properties = rows.get(i).getExtendedProperties();
			if (properties != null) {
				for (ExtendedProperty property : properties.getExtendedProperties()) {
					// Row i of the grid is bound to the i-th stored id. For example, the third row
					// takes rowIds.get(2).
					toInsert.add(toKeyValue(property, String.valueOf(rowIds.get(i)), AMMObjectTypes.MM_MAPPING_ROW_ID));
				}
			}
		}
		// A failed insert is recorded under the mapping id with the row object type, not under a
		// row id.
		insert(toInsert, mapId, AMMObjectTypes.MM_MAPPING_ROW_ID);
	}

	private List<Integer> getRowIds(String mapId) {
		List<Integer> ids = new ArrayList<>();
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(con, "com.brivonix.mappingmanager.dao.mappingspecdao.mapspecsformap");
			// A mapping id that is not numeric throws NumberFormatException. That exception is
			// caught below, the list comes back empty, and the rows are skipped.
			ps.setInt(1, Integer.parseInt(mapId));
			rs = ps.executeQuery();
			while (rs.next()) {
				ids.add(rs.getInt("MAP_SEQ_ID"));
			}
		} catch (SQLException | NumberFormatException e) {
			logger.error("Exception Occured in method getRowIds for mapping " + mapId, e);
			// Partial results are cleared, so a failed read always leads to the count mismatch and
			// never to a shifted pairing.
			ids.clear();
		} finally {
			ADSConnectionPool.release(rs, ps, con);
		}
		return ids;
	}

	private void insert(List<KeyValue> keyValues, String objectId, String objectTypeId) {
		// A failed insert is reported through isRequestSuccess, not an exception, so it is
		// recorded here and nothing is thrown.
		if (!keyValues.isEmpty() && !keyValueDao.insertKeyValuesVo(keyValues).isRequestSuccess()) {
			fail(objectId, objectTypeId, new DaoException("Key values could not be saved"));
		}
	}

	private static void fail(String objectId, String objectTypeId, Exception e) {
		logger.error("Exception Occured while importing extended properties of object " + objectId + " of type "
				+ objectTypeId, e);
		// The history entry's key names both the object type and the object id.
		ImportMMProjectHelper.rmHistoryLog("ExtendedPropertiesFailed_" + objectTypeId + "_" + objectId,
				String.format("Import Extended Properties Failed : %s", e.getMessage()));
	}

	/**
	 * The file carries the ids of the exporting repository, so the key value is bound to the
	 * object's id here. The UI type is written as the constant name; a display label is also
	 * accepted.
	 */
	private static KeyValue toKeyValue(ExtendedProperty property, String objectId, String objectTypeId) {
		KeyValue keyValue = new KeyValue();
		keyValue.setObjectId(objectId);
		keyValue.setObjectTypeId(objectTypeId);
		keyValue.setKey(property.getKey());
		// A missing value is stored as an empty string.
		keyValue.setValue(property.getValue() == null ? "" : property.getValue());
		UIType uiType;
		try {
			// A null UI type becomes "null", which no enum constant can be named. It therefore
			// falls through to getType.
			uiType = UIType.valueOf(String.valueOf(property.getUiType()));
		} catch (IllegalArgumentException e) {
			uiType = UIType.getType(property.getUiType());
		}
		keyValue.setUiType(uiType);
		keyValue.setKeyStyle(property.getKeyStyle());
		keyValue.setValueStyle(property.getValueStyle());
		keyValue.setOrder(property.getOrder());
		keyValue.setType(property.getType());
		keyValue.setComponent(property.getComponent());
		keyValue.setDefaultValue(property.getDefaultValue());
		keyValue.setPublished(property.isPublished());
		keyValue.setSystemBased(property.isSystemBased());
		keyValue.setDisplayPolicy(property.getDisplayPolicy());
		keyValue.setRegularExpression(property.getRegularExpression());
		keyValue.setMandatory(property.isMandatory());
		keyValue.setEnabled(property.isEnabled());
		keyValue.setFieldLength(property.getFieldLength());
		keyValue.setProcessingOrder(property.getProcessingOrder());
		keyValue.setVisibility(property.getVisibility());
		keyValue.setLoadonStartup(property.getLoadonStartup());
		keyValue.setValueRefId(property.getValueRefId());
		keyValue.setDescription(property.getDescription());
		keyValue.setFormProperty(property.getFormProperty());
		keyValue.setGridProperty(property.getGridProperty());
		keyValue.setPivoTable(property.getPivoTable());
		keyValue.setDiscoverAssetProperty(property.getDiscoverAssetProperty());
		return keyValue;
	}
}
