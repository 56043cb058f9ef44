/*
 * Selects the business terms that match a bulk tag request and applies the tag change to them
 * through the inherited applyUpdate. applyTags parses objectCriteria, has the query builder
 * produce a subquery from it and SelectedLetter, and wraps that subquery in a BUS_TERM_ID filter.
 * The filter goes into a master template when the catalog id is "-1" and into a per-catalog
 * template otherwise. bindParams is filled in an order that depends on unicodeLiterals. Failures
 * are logged and rethrown only for master requests.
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

public class BusinessTermTagsUpdate extends AbstractTagsUpdate {

    @Override
    public final RequestStatus applyTags(TagsBulkUpdateRequest tagBulkUpdateRequest, List<Integer> idsToRemove, UserDetails userDetails) {
        this.request = tagBulkUpdateRequest;
        this.userDetails = userDetails;
        final String spaceChar = " ";

        BusinessTermQueryBuilder queryBuilder = new BusinessTermQueryBuilder(this.userDetails);
        // Outside the try, so malformed JSON here is never swallowed, even for non-master
        // requests.
        JSONObject objectCriteria = new JSONObject(this.request.getSearchCriteria().get("objectCriteria"));
        try {            
            Map queryResult = queryBuilder.build(-1, objectCriteria, String.valueOf(objectCriteria.get("SelectedLetter")));
            // Filters on BUS_TERM_ID rather than ID, and the not-in fragment on the next line is
            // the term-specific one.
            this.whereClause = " WHERE BUS_TERM_ID IN ( " + queryResult.get("QUERY") + " ) ";
            List uncheckedObjIds = this.request.getUncheckedObjectTypes().entrySet().iterator().next().getValue();
            String notInCondition = uncheckedObjIds.isEmpty() ? spaceChar : SqlQueryLoader.getQuery("com.quarazo.sdi.bgterm.notinidspart");
            if (this.request.getCatalogId().equals("-1")) {
                // Unlike the policy and rule variants, the not-in fragment is substituted into the
                // master template together with the ID filter instead of being appended after it.
                this.whereClause = SqlQueryLoader.getQuery("com.quarazo.sdi.businessterm.master").replaceAll("%DYNAMICWHERECONDITION%", this.whereClause + notInCondition);
                this.bindParams.addAll(buildCatalogParams());
                this.bindParams.addAll((List) queryResult.get("PARAMS"));
                if (!uncheckedObjIds.isEmpty()) {
                    // Unchecked ids are bound as one comma-joined string, e.g. [2, 5, 8] becomes
                    // "2,5,8".
                    this.bindParams.add(StringUtils.join(uncheckedObjIds, ","));
                }
            } else {
                // The ID filter, the not-in fragment and " and " are joined so the per-catalog
                // template's conditions follow in the same WHERE.
                String where = this.whereClause.isEmpty() ? " where " : String.join(spaceChar, this.whereClause, notInCondition, " and ");
                this.whereClause = SqlQueryLoader.getQuery("com.quarazo.sdi.businessterm.bycatid").replaceAll("%DYNAMICWHERECONDITION%", where);
                // When unicodeLiterals is false, the catalog values come first; when it is true,
                // the same values are added last, after the builder's and the unchecked
                // parameters.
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
            this.targetIds = collectTypeIds();
            // For non-master requests, the first tagged-types list replaces the collected ids.
            this.targetIds = !this.request.isMaster() ? this.request.getTaggedObjectTypes().entrySet().iterator().next().getValue() : this.targetIds;
        } catch (Exception e) {
            Logger.getLogger(BusinessTermTagsUpdate.class.getName()).log(Level.SEVERE, null, e);
            // Only master requests abort; others continue to applyUpdate after the error is
            // logged.
            if (this.request.isMaster()) {
                throw new IllegalStateException(e);
            }
        }
        return applyUpdate(idsToRemove);
    }
}
