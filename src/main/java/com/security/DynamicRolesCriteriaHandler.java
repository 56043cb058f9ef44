package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.businessglossary.helper.views.criteria.values.properties.texts.DynamicRolesCriteria;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.DBProperties;

/**
 * Classes to build search queries based on role groups.
 */
public class DynamicRolesCriteriaHandler extends TypedCriteriaHandler<AbstractCriteriaBuilder, DynamicRolesCriteria> {

    /**
     * Builds an EXISTS test, or NOT EXISTS when negated, against RG_CRITERIA_CTE for the current
     * object's id. It binds the role name and the user list as two parameters.
     */
    @Override
    public final void process(final AbstractCriteriaBuilder builder, final DynamicRolesCriteria source) {
        boolean isOracle = (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE);
        String objectTypeId = String.valueOf(builder.objectTypeId);
        String roleName = "";
        String userIds = "";
        // The value is a comma list of role`user entries, for example "R`5,R`7", which gives
        // roleName "R" and userIds "5,7". An entry without a backtick throws
        // ArrayIndexOutOfBoundsException.
        String[] data = source.getValue().split(",");
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < data.length; i++) {
            // Each entry is role`user; the role name of the last entry is kept
            roleName = data[i].split("`")[0];
            sb.append(data[i].split("`")[1]).append((i == (data.length - 1)) ? "" : ",");
        }
        userIds = sb.toString();
        String exists = builder.negated ? "NOT EXISTS" : "EXISTS";
        // Term, policy and rule type ids pick their own id column; any other id falls back to
        // custom objects.
        String objectId = objectTypeId.equals(AMMObjectTypes.BGM_TERM_ID) ? "BUSINESS_TERMS.BUS_TERM_ID" :
                (objectTypeId.equals(AMMObjectTypes.BGM_POLICY_ID) ? "BG_POLICIES.ID" :
                        (objectTypeId.equals(AMMObjectTypes.BGM_RULE_ID) ? "BG_BUSINESS_RULES.ID" : "BG_CUSTOM_OBJECTS.ID"));
        // The SQL has two placeholders (role name, then user list), each bound below in that
        // order.
        builder.clause = exists + " ( SELECT 1 FROM RG_CRITERIA_CTE WHERE RG_CRITERIA_CTE.rg_name = ? AND RG_CRITERIA_CTE.user_id IN ("
                + (isOracle ? "SELECT COLUMN_VALUE AS Data FROM TABLE(split_String(?))" : "SELECT VALUE FROM dbo.Split(N',',?)")
                + " )  AND RG_CRITERIA_CTE.OBJECT_TYPE_ID = " + objectTypeId + " AND RG_CRITERIA_CTE.OBJECT_ID =" + objectId + ")";
        builder.addParameter(roleName);
        builder.addParameter(userIds);
    }

}
