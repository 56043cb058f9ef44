/*
 * Writes suggested changes into table records. updateTableDetails hands the whole array to the
 * classification and tag services first, then groups entries by table id, loads those tables,
 * merges the text fields, stamps who changed them and when, saves them all together and reports
 * each saved table.
 */
package com.raldaro.questai.domain.table.service;

import com.brivonix.resourcemanager.vo.UserDetails;
import com.raldaro.questai.domain.shared.service.SDIService;
import com.raldaro.questai.domain.shared.service.TagsService;
import com.raldaro.questai.domain.table.entity.SMTable;
import com.raldaro.questai.domain.table.repository.TableRepository;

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

/**
 * Applies the assistant's suggested updates to system manager tables, as ColumnUpdateService does
 * for columns.
 */
@Service
public class TableUpdateService {

    @Autowired
    private TableRepository tableRepository;

    @Autowired
    private SDIService sdiService;

    @Autowired
    private TagsService tagsService;

    /**
     * Updates definition, logical name and comments of the given tables, adds their tags and
     * classifications, and returns per updated table id its systemId and stmId.
     */
    @Transactional(rollbackFor = Exception.class)
    public Map<String, JSONObject> updateTableDetails(JSONArray associationsArray, UserDetails userDetails) {
        // Keyed by the table id as a string; an empty map means nothing was updated.
        Map<String, JSONObject> updatedTables = new HashMap<>();
        // Made once, so every table saved in this call gets the same modification time.
        Calendar calendar = Calendar.getInstance();

        // A null or empty array returns early, before either service is called.
        if (associationsArray == null || associationsArray.isEmpty()) {
            return updatedTables;
        }

        // Each service takes only the entries that carry its field (classifications, tags).
        sdiService.updateSdiClassifications(associationsArray, userDetails);
        tagsService.updateTagsList(associationsArray, userDetails);

        Map<Long, JSONObject> associationMap = new HashMap<>();
        for (int i = 0; i < associationsArray.length(); i++) {
            JSONObject association = associationsArray.getJSONObject(i);
            // Entries with a missing, zero or negative id are skipped. If two entries have the
            // same id, the later one replaces the earlier.
            long tableId = association.optLong("id", 0L);
            if (tableId > 0) {
                associationMap.put(tableId, association);
            }
        }

        if (associationMap.isEmpty()) {
            return updatedTables;
        }

        // Ids that are not found are left out of the result without an error.
        List<SMTable> tablesToUpdate = tableRepository.findAllById(new ArrayList<>(associationMap.keySet()));
        if (tablesToUpdate.isEmpty()) {
            return updatedTables;
        }

        for (SMTable table : tablesToUpdate) {
            JSONObject association = associationMap.get(table.getId());

            for (String key : association.keySet()) {
                // Non-string values come back as text; an absent key or a JSON null gives null and
                // is skipped.
                String value = association.optString(key, null);
                if (value == null) {
                    continue;
                }

                // Text fields are only overwritten when the existing value does not already contain
                // the incoming text (ignoring a trailing ellipsis)
                switch (key) {
                    case "definition":
                        // Example: existing "Customer master table", incoming "Customer master..."
                        // is stripped to "Customer master", which is already contained, so nothing
                        // changes; incoming "Orders" is not contained, so it replaces the text.
                        if (table.getDefinition() == null || !table.getDefinition().contains(stripEllipsis(value))) {
                            table.setDefinition(value);
                        }
                        break;

                    case "logicalName":
                        if (table.getLogicalName() == null || !table.getLogicalName().contains(stripEllipsis(value))) {
                            table.setLogicalName(value);
                        }
                        break;

                    case "comments":
                        if (table.getComments() == null || !table.getComments().contains(stripEllipsis(value))) {
                            table.setComments(value);
                        }
                        break;

                    case "classifications":
                        // Any non-null classifications value sets the flag; the value itself is
                        // handled by the classification service.
                        table.setSdiFlag("Y");
                        break;

                    default:
                        break;
                }
            }

            // getString throws if createdByUser is missing, which stops the whole call and rolls
            // it back under rollbackFor.
            table.setLastModifiedBy(association.getString("createdByUser"));
            table.setLastModifiedDatetime(calendar);
        }

        // All changes are saved in one call, after every table has been merged.
        tableRepository.saveAll(tablesToUpdate);

        for (SMTable table : tablesToUpdate) {
            JSONObject response = new JSONObject();
            response.put("systemId", table.getSystemId());
            // systemId comes from the stored entity; stmId repeats the table id as text.
            response.put("stmId", String.valueOf(table.getId()));
            updatedTables.put(String.valueOf(table.getId()), response);
        }
        return updatedTables;
    }

    private static String stripEllipsis(String value) {
        // Trims, then removes one trailing "..." or single ellipsis character: "  Orders... "
        // becomes "Orders". Text inside the string is left alone.
        return value.trim().replaceAll("(\\.\\.\\.|\u2026)$", "");
    }
}
