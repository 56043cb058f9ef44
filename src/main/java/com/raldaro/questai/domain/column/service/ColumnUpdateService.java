/*
 * Applies a batch of column edits, sent as JSON objects that carry a column id, to stored columns
 * in one transaction and reports each column it loaded. The whole array first goes to the
 * classification and tag services. Entries with a positive id are then indexed, and the matching
 * columns are loaded in one query. Their text fields and flag are set from their entry, audit
 * fields are stamped, and all are saved together before the response map is built.
 */
package com.raldaro.questai.domain.column.service;

import com.brivonix.resourcemanager.vo.UserDetails;
import com.raldaro.questai.domain.column.entity.SMColumn;
import com.raldaro.questai.domain.column.repository.ColumnRepository;
import com.raldaro.questai.domain.shared.service.SDIService;
import com.raldaro.questai.domain.shared.service.TagsService;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class ColumnUpdateService {

    @Autowired
    private ColumnRepository columnRepository;

    @Autowired
    private SDIService sdiService;

    @Autowired
    private TagsService tagsService;

    /**
     * Any exception, checked or not, rolls back the classification, tag and column writes
     * together. An entry with no createdByUser string makes getString throw, which undoes the
     * whole batch.
     */
    @Transactional(rollbackFor = Exception.class)
    public Map<String, JSONObject> updateColumnDetails(JSONArray associationsArray, UserDetails userDetails) {
        Map<String, JSONObject> updatedColumns = new HashMap<>();
        // One Calendar instance is shared by every column in the batch, so all of them get the
        // same modification time.
        Calendar calendar = Calendar.getInstance();

        if (associationsArray == null || associationsArray.isEmpty()) {
            return updatedColumns;
        }

        // Each service takes only the entries that carry its field (classifications, tags).
        sdiService.updateSdiClassifications(associationsArray, userDetails);
        tagsService.updateTagsList(associationsArray, userDetails);

        // Pre-process association array into a Map for quick lookup by ID
        Map<Long, JSONObject> associationMap = new HashMap<>();
        for (int i = 0; i < associationsArray.length(); i++) {
            JSONObject association = associationsArray.getJSONObject(i);
            // Entries with no id, or a zero or negative one, are dropped here, although they were
            // already passed to the two services above.
            long columnId = association.optLong("id", 0L);
            if (columnId > 0) {
                // If two entries share an id, the later one replaces the earlier.
                associationMap.put(columnId, association);
            }
        }

        if (associationMap.isEmpty()) {
            return updatedColumns;
        }

        // Fetch all columns in a single query
        List<SMColumn> columnsToUpdate = columnRepository.findAllById(new ArrayList<>(associationMap.keySet()));

        // Ids that match no stored column are skipped without error.
        if (columnsToUpdate.isEmpty()) {
            return updatedColumns;
        }

        for (SMColumn column : columnsToUpdate) {
            JSONObject association = associationMap.get(column.getId());

            for (String key : association.keySet()) {
                // A missing key or a JSON null gives null, and the field is left as it is.
                String value = association.optString(key, null);
                if (value == null) {
                    continue;
                }

                // Text fields are only overwritten when the existing value does not already contain
                // the incoming text (ignoring a trailing ellipsis)
                switch (key) {
                    case "definition":
                        String colDefinition = column.getDefinition();
                        // The incoming text is trimmed and a trailing three dots or ellipsis is
                        // removed before the containment test. For example, an existing Customer
                        // name used for billing with an incoming Customer name... is left
                        // unchanged, while an incoming Customer id replaces it with the raw value.
                        if (colDefinition == null || !colDefinition.contains(value.trim().replaceAll("(\\.\\.\\.|…)$", ""))) {
                            column.setDefinition(value);
                        }
                        break;

                    case "logicalName":
                        String logicalName = column.getLogicalName();
                        if (logicalName == null || !logicalName.contains(value.trim().replaceAll("(\\.\\.\\.|…)$", ""))) {
                            column.setLogicalName(value);
                        }
                        break;

                    case "comments":
                        String colComments = column.getComments();
                        if (colComments == null || !colComments.contains(value.trim().replaceAll("(\\.\\.\\.|…)$", ""))) {
                            column.setComments(value);
                        }
                        break;

                    // Only the presence of a non-null classifications value matters here; its
                    // content is handled by the classification service.
                    case "classifications":
                        column.setSdiFlag("Y");
                        break;

                    default:
                        break;
                }
            }

            column.setLastModifiedBy(association.getString("createdByUser"));
            column.setLastModifiedDatetime(calendar);
        }

        // Save all updated columns
        columnRepository.saveAll(columnsToUpdate);

        // Every fetched column is reported, whether or not any of its fields changed.
        buildUpdatedResponseMap(columnsToUpdate, updatedColumns);

        return updatedColumns;
    }

    /**
     * Keys each response by the column id as a string and exposes tableId under the stmId name.
     */
    private void buildUpdatedResponseMap(List<SMColumn> updatedColumns, Map<String, JSONObject> updatedColumnsMap) {
        for (SMColumn column : updatedColumns) {
            String systemId = column.getSystemId();
            String tableId = column.getTableId();
            JSONObject response = new JSONObject();
            response.put("systemId", systemId);
            response.put("stmId", tableId);
            updatedColumnsMap.put(String.valueOf(column.getId()), response);
        }
    }
}
