/*
 * Marks business term records as sensitive by choosing a stored SQL statement and passing it to
 * the inherited flag methods of SensitiveDataFlagger. updateSensitiveFlags checks isSdiEnabled,
 * stamps the indicator as a term object and prepares an edit history entry. It then builds the
 * WHERE text, matching criteria on BUS_TERM_ID and using a term-specific exclusion clause. Each
 * flagging branch returns the flag method's status directly from inside the try.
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

public class BusinessTermSdiMarker extends SensitiveDataFlagger {

    private static final Logger logger = LogManager.getLogger(BusinessTermSdiMarker.class);

    @Override
    public final RequestStatus updateSensitiveFlags(
            final int objectTypeId, final List<Integer> ids, final SensitiveDataIndicator sensitiveDataIndicator, final Map<String, String> jMap, final Map<String, String> jsonMap, final UserDetails userDetails
    ) {
        // Returned only when marking is disabled or a step throws; every flagging branch returns
        // its own status instead.
        RequestStatus requestStatus = new RequestStatus<>(false);
        ADSConnectionPool.getDatabaseType();
        final boolean sdiFlag = isSdiEnabled(objectTypeId);
        if (!sdiFlag) {
            requestStatus.setRequestSuccess(true);
            return requestStatus;
        }
        HistoryForm historyForm = new HistoryForm();
        historyForm.setHistoryTypeId(DatabaseUtil.historyTypeEdit);
        // Every "null" substring is stripped, so "k=7, v=null" becomes "k=7, v="; the text is
        // taken before the term values are set below.
        historyForm.setHistoryDescription(sensitiveDataIndicator.toString().replaceAll("null", ""));
        historyForm.setObjectTypeId(objectTypeId);
        List<Object> params = null;
        // Mutates the caller's indicator; a non-numeric BGM_TERM_ID throws here, outside the try.
        sensitiveDataIndicator.setBgCatalogId(AMMObjectTypes.BGM_TERM_CATALOG_ID);
        sensitiveDataIndicator.setObjectType("BGM_TERM");
        sensitiveDataIndicator.setObjectTypeId(Integer.parseInt(AMMObjectTypes.BGM_TERM_ID));
        try {
            String dynamicfilter = "";
            if (!Objects.isNull(jMap) && !Objects.isNull(jMap.get("objectCriteria"))) {
                BusinessTermQueryBuilder businessTermQueryBuilder = new BusinessTermQueryBuilder(userDetails);
                JSONObject filterObject = new JSONObject(jMap.get("objectCriteria"));
                int viewid = filterObject.getInt("viewId");
                // A missing SelectedLetter or viewId throws JSONException, which is logged below;
                // a JSON null letter becomes the text "null".
                String alphabet = String.valueOf(filterObject.get("SelectedLetter"));
                Map<String, Object> resultMap = businessTermQueryBuilder.buildQuery(viewid, filterObject, alphabet);
                params = (List<Object>) resultMap.get("PARAMS");
                Object queryString = resultMap.get("QUERY");
                // The criteria subquery restricts BUS_TERM_ID, not ID as in the policy and rule
                // markers.
                dynamicfilter = " WHERE BUS_TERM_ID IN(" + queryString + ")";
            }
            String dynamicInlist = " ";
            if (!Objects.isNull(sensitiveDataIndicator.getNotInObjectsTypes()) && !sensitiveDataIndicator.getNotInObjectsTypes().isEmpty()) {
                // Term-specific exclusion text; when no types are excluded, a single blank leaves
                // the joins unchanged.
                dynamicInlist = SqlQueryLoader.getQuery("com.quarazo.sdi.bgterm.notinidspart");
            }
            String dynamicWhereCondition = "";
            // UNCLASSIFIED selects flags that are 'N' or unset, CLASSIFIED selects 'Y', and other
            // options add no flag condition.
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
                // Without criteria and with CLASSIFIED this gives " WHERE 1=1 AND SDI_FLAG = 'Y'";
                // the next line then adds the exclusion text and a trailing and for the bycatid
                // query.
                dynamicfilter = String.join(" ", dynamicfilter.isEmpty() ? " WHERE 1=1" : dynamicfilter, dynamicWhereCondition);
                dynamicfilter = dynamicfilter.isEmpty() ? "where" : String.join(" ", dynamicfilter, dynamicInlist, " and ");
                // Given ids use a fixed query with none of the built filter; otherwise all
                // matching rows are flagged with PARAMS bound.
                if (!Objects.isNull(ids) && !ids.isEmpty()) {
                    return flagSensitiveListWithHistory(ids, sensitiveDataIndicator, userDetails, historyForm, SqlQueryLoader.getQuery("com.quarazo.sdi.businessterm.bycatidandobjectid"));
                } else {
                    return flagSensitiveWithHistory(sensitiveDataIndicator, userDetails, historyForm, SqlQueryLoader.getQuery("com.quarazo.sdi.businessterm.bycatid").replaceAll("%DYNAMICWHERECONDITION%", dynamicfilter), params, false);
                }
            } else {
                if (sensitiveDataIndicator.isMaster()) {
                    dynamicfilter = String.join(" ", dynamicfilter, dynamicWhereCondition);
                    // Unlike the policy and rule markers, the exclusion text goes inside the
                    // placeholder together with the filter.
                    return flagSensitiveWithHistory(sensitiveDataIndicator, userDetails, historyForm, SqlQueryLoader.getQuery("com.quarazo.sdi.businessterm.master").replaceAll("%DYNAMICWHERECONDITION%", dynamicfilter + dynamicInlist), params, false);
                } else {
                    // Non-master requests with no parent flag the given ids, narrowed only by the
                    // flag condition.
                    return flagSensitiveListWithHistory(ids, sensitiveDataIndicator, userDetails, historyForm, SqlQueryLoader.getQuery("com.quarazo.sdi.businessterm").replaceAll("%DYNAMICWHERECONDITION%", dynamicWhereCondition));
                }
            }
        }
        catch (Exception e) {
            // Swallowed after logging, so control falls through to return the initial failed
            // status.
            logger.error("Error while Marking SDI For Business Terms", e);
        }
        return requestStatus;
    }

}
