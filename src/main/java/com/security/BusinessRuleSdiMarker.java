/*
 * Marks business rule records as sensitive through the inherited flag methods of
 * SensitiveDataFlagger. After an isSdiEnabled check, updateSensitiveFlags stamps the indicator as
 * a rule object, prepares an edit history entry and assembles WHERE text from an optional rule
 * subquery, an exclusion clause and an SDI_FLAG condition. The parent id, the master flag and
 * whether ids were given decide which stored query SqlQueryLoader supplies. They also decide
 * whether flagSensitiveWithHistory or flagSensitiveListWithHistory runs it.
 */
package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.cs.cmm.util.dao.HistoryForm;
import com.quarazo.sdi.model.SensitiveDataIndicator;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.RequestStatus;

import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONObject;

public class BusinessRuleSdiMarker extends SensitiveDataFlagger {

    private static final Logger logger = LogManager.getLogger(BusinessRuleSdiMarker.class);

    @Override
    public final RequestStatus updateSensitiveFlags(
            final int objectTypeId, final List<Integer> ids, final SensitiveDataIndicator sensitiveDataIndicator, final Map<String, String> jMap, final Map<String, String> jsonMap, final UserDetails userDetails
    ) {
        // Left false if anything in the try throws, so errors reach the caller only as a failed
        // status and a log line.
        RequestStatus requestStatus = new RequestStatus<>(false);
        ADSConnectionPool.getDatabaseType();
        // With marking off for this object type nothing is queried or changed, and success is
        // returned.
        final boolean sdiFlag = isSdiEnabled(objectTypeId);
        if (!sdiFlag) {
            requestStatus.setRequestSuccess(true);
            return requestStatus;
        }
        HistoryForm historyForm = new HistoryForm();
        historyForm.setHistoryTypeId(DatabaseUtil.historyTypeEdit);
        // Built before the rule values are set below; every "null" text is removed, so "x=2,
        // y=null" becomes "x=2, y=".
        historyForm.setHistoryDescription(sensitiveDataIndicator.toString().replaceAll("null", ""));
        historyForm.setObjectTypeId(objectTypeId);
        List<Object> params = null;
        // Overwrites the caller's indicator; parseInt of a non-numeric BGM_RULE_ID would throw
        // before the try is entered.
        sensitiveDataIndicator.setBgCatalogId(AMMObjectTypes.BGM_RULE_CATALOG_ID);
        sensitiveDataIndicator.setObjectType("BGM_RULE");
        sensitiveDataIndicator.setObjectTypeId(Integer.parseInt(AMMObjectTypes.BGM_RULE_ID));
        try {
            String dynamicfilter = "";
            if (!Objects.isNull(jMap) && !Objects.isNull(jMap.get("objectCriteria"))) {
                BusinessRuleQueryBuilder businessRuleQueryBuilder = new BusinessRuleQueryBuilder(userDetails);
                JSONObject filterObject = new JSONObject(jMap.get("objectCriteria"));
                int viewid = filterObject.getInt("viewId");
                // The parent id is passed to the builder as the catalog even when it is zero or
                // negative; SelectedLetter must exist or get throws JSONException, and a JSON null
                // becomes the text "null".
                long catalogid = sensitiveDataIndicator.getParentId();
                String alphabet = String.valueOf(filterObject.get("SelectedLetter"));
                Map<String, Object> resultMap = businessRuleQueryBuilder.buildQuery(viewid, catalogid, filterObject, alphabet);
                params = (List<Object>) resultMap.get("PARAMS");
                Object queryString = resultMap.get("QUERY");
                dynamicfilter = " WHERE ID IN(" + queryString + ")";

            }
            // A single space when no types are excluded, so joining it later adds only blanks.
            String dynamicInlist = " ";
            if (!Objects.isNull(sensitiveDataIndicator.getNotInObjectsTypes()) && !sensitiveDataIndicator.getNotInObjectsTypes().isEmpty()) {
                dynamicInlist = SqlQueryLoader.getQuery("com.quarazo.sdi.notinidspart");
            }
            String dynamicWhereCondition = "";
            switch (sensitiveDataIndicator.getUpdateOption()) {
                case UNCLASSIFIED:
                    dynamicWhereCondition = " AND (SDI_FLAG ='N' OR SDI_FLAG IS NULL) ";
                    break;
                case CLASSIFIED:
                    dynamicWhereCondition = "AND SDI_FLAG = 'Y'";
                    break;
                default:
                    //all
                    break;
            }
            if (sensitiveDataIndicator.getParentId() > 0L) {
                // For example, criteria plus CLASSIFIED give " WHERE ID IN(<subquery>) AND
                // SDI_FLAG = 'Y'"; the next line then appends the exclusion text and a trailing
                // and for the bycatid query to continue.
                dynamicfilter = String.join(" ", dynamicfilter.isEmpty() ? " WHERE 1=1" : dynamicfilter, dynamicWhereCondition);
                dynamicfilter = dynamicfilter.isEmpty() ? "where" : String.join(" ", dynamicfilter, dynamicInlist, " and ");
                // No ids means every matching row is flagged with PARAMS bound; given ids use a
                // fixed query that ignores the built filter.
                if (Objects.isNull(ids) || ids.isEmpty()) {
                    requestStatus = flagSensitiveWithHistory(sensitiveDataIndicator, userDetails, historyForm, SqlQueryLoader.getQuery("com.quarazo.sdi.businessrule.bycatid").replaceAll("%DYNAMICWHERECONDITION%", dynamicfilter), params, false);
                } else {
                    requestStatus = flagSensitiveListWithHistory(ids, sensitiveDataIndicator, userDetails, historyForm, SqlQueryLoader.getQuery("com.quarazo.sdi.businessrule.bycatidandobjectid"));
                }
            } else {
                if (sensitiveDataIndicator.isMaster()) {
                    dynamicfilter = String.join(" ", dynamicfilter, dynamicWhereCondition);
                    // The exclusion clause is appended after the full master query rather than
                    // placed in the placeholder.
                    requestStatus = flagSensitiveWithHistory(sensitiveDataIndicator, userDetails, historyForm, SqlQueryLoader.getQuery("com.quarazo.sdi.businessrule.master").replaceAll("%DYNAMICWHERECONDITION%", dynamicfilter) + dynamicInlist, params, false);
                } else {
                    // Non-master requests without a parent flag only the given ids, narrowed by
                    // the flag condition.
                    requestStatus = flagSensitiveListWithHistory(ids, sensitiveDataIndicator, userDetails, historyForm, SqlQueryLoader.getQuery("com.quarazo.sdi.businessrule").replaceAll("%DYNAMICWHERECONDITION%", dynamicWhereCondition));
                }
            }
        }
        catch (Exception e) {
            // Logged and swallowed; the method then returns the initial failed status.
            logger.error("Error while Marking SDI For Business Rules Object", e);
        }
        return requestStatus;
    }

}
