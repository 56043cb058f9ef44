/*
 * Works out which tables and columns a bulk tag request affects and applies the tag change to them
 * through the inherited applyUpdate. For a master request with search criteria, applyTags parses
 * objectCriteria into a flat string map and extends a loaded filter query with a fallback filter,
 * an optional classification subquery and an optional schema condition. It runs the query for the
 * request's environment and stores the table and column ids, minus the unchecked ones, in
 * idsByType. For a non-master table request that also tags columns, the tagged columns are
 * replaced by columns resolved from the tagged tables.
 */
package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.tags.model.TagsBulkUpdateRequest;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.RequestStatus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;

public class SmColumnTagsUpdate extends AbstractTagsUpdate {

    @Override
    public final RequestStatus applyTags(TagsBulkUpdateRequest tagBulkUpdateRequest, List<Integer> idsToRemove, UserDetails userDetails) {
        this.request = tagBulkUpdateRequest;
        this.userDetails = userDetails;
        // A null or empty search-criteria map skips the whole filtering step.
        final boolean hasSearchCriteria = !Objects.isNull(this.request.getSearchCriteria()) && !this.request.getSearchCriteria().isEmpty();
        if (hasSearchCriteria && this.request.isMaster()) {
            Optional<Map<String, String>> searchCriteria = Optional.empty();
            final String searchCriteriaJSONInput = this.request.getSearchCriteria().get("objectCriteria");
            try {
                if (searchCriteriaJSONInput != null && !searchCriteriaJSONInput.isEmpty()) {
                    // objectCriteria must be a flat JSON object whose values read as strings; a
                    // null or empty string leaves searchCriteria empty.
                    searchCriteria = Optional.of(new ObjectMapper().readValue(searchCriteriaJSONInput, new TypeReference<Map<String, String>>() {
                    }));
                }
            } catch (JsonProcessingException ex) {
                // A parse failure aborts the request as an unchecked exception instead of being
                // logged.
                throw new RuntimeException(ex);
            }
            String query = SqlQueryLoader.getQuery("com.quarazo.sdi.smcolumn.master.filter");
            // Appending the marker and then replacing it once puts the fallback filter at the end
            // of the query, or removes the marker when there are no criteria.
            query = query.concat("%DICTIONARYWHERECONDITION%");
            query = StringUtils.replaceOnce(query, "%DICTIONARYWHERECONDITION%", searchCriteria.isPresent() ? SearchQueryBuilder.buildFallbackFilter(searchCriteria) : "");
            //Classification where clause filter logic
            if (searchCriteria.isPresent() && (!StringUtils.isEmpty(searchCriteria.get().get("colSdiClassifiaction")))) {
                String classification = this.unicodeLiterals ? "'" + "%" : "N'" + "%";
                // Quotes are doubled so a value cannot end the literal, e.g. o'b becomes the
                // pattern N'%O''B%' when unicodeLiterals is false.
                classification = classification + searchCriteria.get().get("colSdiClassifiaction").toUpperCase().replace("'", "''") + "%'";
                String caseCalWhereCon = "STCM.SDI_CLASS_ID IN (SELECT SDI_CLASS_ID FROM SM_CLASSIFICATION_SDI WHERE SDI_CLASS_NAME LIKE " + classification + ")";
                String oldCondition = "upper(STCM.SDI_CLASS_NAME) like " + (this.unicodeLiterals ? "'%" : "N'%") + (searchCriteria.get().get("colSdiClassifiaction").toUpperCase() + "%' ");
                // The old condition has to match the fallback filter's text exactly, including the
                // trailing space; if it is absent, replaceOnce leaves the query unchanged.
                query = StringUtils.replaceOnce(query, oldCondition, caseCalWhereCon);
            }
            // Only an exactly empty schema name skips this; a null schema name still adds the
            // condition.
            if (!"".equalsIgnoreCase(this.request.getSchemaName())) {
                // Either form binds the comma-separated schema names through one placeholder and
                // splits them in SQL.
                query = this.unicodeLiterals
                        ? query.concat(" AND STM.SCHEMA_NAME IN(SELECT COLUMN_VALUE AS DATA FROM TABLE(SPLIT_STRING(?))) ")
                        : query.concat(" AND STM.SCHEMA_NAME IN (SELECT VALUE FROM DBO.SPLIT(',',?)) ");
            }
            // Only one environment id is queried, and a non-numeric id throws
            // NumberFormatException here.
            List envIds = List.of(Integer.valueOf(this.request.getEnvironmentId()));
            Map idsResult = SdiClassificationDao.queryClassifications(query,  envIds, request.getSchemaName());
            // Removes unchecked tables, e.g. STM_ID {1, 2, 3} with table 2 unchecked gives [1, 3];
            // the next line does the same for columns.
            idsByType.put(AMMObjectTypes.SM_TABLE_ID, ((Set<Integer>) idsResult.get("STM_ID")).stream().filter(tableId -> !request.getUncheckedObjectTypes().get(Integer.parseInt(AMMObjectTypes.SM_TABLE_ID)).contains(tableId)).collect(Collectors.toList()));
            idsByType.put(AMMObjectTypes.SM_COLUMN_ID, ((Set<Integer>) idsResult.get("STCM_ID")).stream().filter(columnId -> !request.getUncheckedObjectTypes().get(Integer.parseInt(AMMObjectTypes.SM_COLUMN_ID)).contains(columnId)).collect(Collectors.toList()));
        }
        // Requires a non-master request whose object type is the table type and whose tagged-types
        // map has a column entry.
        if (!this.request.isMaster() && AMMObjectTypes.SM_TABLE_ID.equals(String.valueOf(this.request.getObjectTypeId()))
                && this.request.getTaggedObjectTypes().containsKey(Integer.valueOf(AMMObjectTypes.SM_COLUMN_ID))) {
            ObjectNameResolver objectNameResolver = new ObjectNameResolver(userDetails);
            List<Integer> actualTaggedObjects = new ArrayList();
            // map is used for its side effect: each tagged table id is resolved to its columns,
            // and all of them are added to actualTaggedObjects.
            this.request.getTaggedObjectTypes().get(Integer.valueOf(AMMObjectTypes.SM_TABLE_ID)).stream()
                    .map(objId -> actualTaggedObjects.addAll(ObjectNameResolver.resolve(objId))).collect(Collectors.toList());
            // the tagged columns are replaced by the columns resolved from the tagged tables
            this.request.getTaggedObjectTypes().get(Integer.valueOf(AMMObjectTypes.SM_COLUMN_ID)).clear();
            // Changes the request's own list in place, so the list must be mutable and applyUpdate
            // sees the resolved columns.
            this.request.getTaggedObjectTypes().get(Integer.valueOf(AMMObjectTypes.SM_COLUMN_ID)).addAll(actualTaggedObjects);
        }
        // Runs for every path, including master requests without search criteria, which leave
        // idsByType untouched.
        return applyUpdate(idsToRemove);
    }

}
