/*
 * Selects the custom objects of one object type that match a bulk tag request and applies the tag
 * change to them through the inherited applyUpdate. applyTags has the query builder produce a
 * subquery from objectCriteria and SelectedLetter and joins it with the not-in fragment and a
 * trailing " and ". The result is substituted into the master template for catalog "-1" or into
 * the per-catalog template otherwise. bindParams is filled in template order, and every successful
 * path ends with the object type id. Errors are logged and rethrown only for master requests.
 */
package com.security;

import com.ads.tags.model.TagsBulkUpdateRequest;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.RequestStatus;

import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

public class CustomObjectTagsUpdate extends AbstractTagsUpdate{

    @Override
    public final RequestStatus applyTags(TagsBulkUpdateRequest tagBulkUpdateRequest, List<Integer> idsToRemove, UserDetails userDetails) {
        this.request = tagBulkUpdateRequest;
        this.userDetails = userDetails;
        final String spaceChar = " ";
        
        CustomObjectQueryBuilder queryBuilder = new CustomObjectQueryBuilder(this.userDetails);
        // Parsing happens before the try, so invalid JSON escapes regardless of whether the
        // request is master.
        JSONObject objectCriteria = new JSONObject(this.request.getSearchCriteria().get("objectCriteria"));
        try {
            Map queryResult = queryBuilder.build(-1, objectCriteria, String.valueOf(objectCriteria.get("SelectedLetter")));
            this.whereClause = " WHERE ID IN ( " + queryResult.get("QUERY") + " ) ";
            List uncheckedObjIds = this.request.getUncheckedObjectTypes().entrySet().iterator().next().getValue();
            String notInCondition = uncheckedObjIds.isEmpty() ? spaceChar : SqlQueryLoader.getQuery("com.quarazo.sdi.notinidspart");
            // Built once before the branch, so the master template also receives the trailing "
            // and ", unlike the other variants.
            String where = this.whereClause.isEmpty() ? "where" : String.join(spaceChar, this.whereClause, notInCondition, " and ");
            if (this.request.getCatalogId().equals("-1")) {
                this.whereClause = SqlQueryLoader.getQuery("com.quarazo.sdi.customobject.master").replaceAll("%DYNAMICWHERECONDITION%", where);
                this.bindParams.addAll(buildCatalogParams());
                this.bindParams.addAll((List) queryResult.get("PARAMS"));
                if (!uncheckedObjIds.isEmpty()) {
                    // Joined into one comma-separated string, e.g. [1, 6] gives "1,6".
                    this.bindParams.add(StringUtils.join(uncheckedObjIds, ","));
                }
            } else {
                this.whereClause = SqlQueryLoader.getQuery("com.quarazo.sdi.customobject.bycatid").replaceAll("%DYNAMICWHERECONDITION%", where);
                // The catalog values are bound before the builder's parameters when
                // unicodeLiterals is false and after them when it is true.
                if (!this.unicodeLiterals) {
                    this.bindParams.addAll(buildCatalogParams());
                    this.bindParams.add(this.request.getCatalogId());
                }
                this.bindParams.addAll((List) queryResult.get("PARAMS"));
                if (!uncheckedObjIds.isEmpty()) {
                    this.bindParams.add(StringUtils.join(uncheckedObjIds, ","));
                }
                if (this.unicodeLiterals) {
                    this.bindParams.addAll(buildCatalogParams());
                    this.bindParams.add(this.request.getCatalogId());
                }
            }
            // Added after every other parameter in both branches, so the templates' object-type
            // placeholder must be the last one.
            this.bindParams.add(Integer.valueOf(this.request.getObjectTypeId()));
            this.targetIds = collectTypeIds();
            // Non-master requests use the first tagged-types list in place of the collected ids.
            this.targetIds = !this.request.isMaster() ? this.request.getTaggedObjectTypes().entrySet().iterator().next().getValue() : this.targetIds;
        } catch (Exception e) {
            Logger.getLogger(CustomObjectTagsUpdate.class.getName()).log(Level.SEVERE, null, e);
            // A non-master failure is logged only, and the update proceeds with what was built.
            if (this.request.isMaster()) {
                throw new IllegalStateException(e);
            }
        }
        return applyUpdate(idsToRemove);
    }
    
}
