/*
 * BUILDS ONE PARAMETERISED SQL STATEMENT THAT RETURNS ONLY THE IDS OF ASSOCIATION ROWS LINKED TO
 * ROWS OF THE SOURCE THAT findHandler PICKS FOR THE PARENT ID. buildStatement WRITES AN OPTIONAL
 * WITH PREFIX FROM THE SOURCE'S CTE TEXTS. IT THEN WRITES A SOURCE-DIRECTION SELECT AND A
 * TARGET-DIRECTION SELECT JOINED BY UNION, AND LAST THE OPTIONAL EXCLUSION WRAPPER. SQL TEXT AND
 * THE PARAMETER LIST GROW SIDE BY SIDE, SO EACH ? IS MATCHED BY THE VALUE ADDED AT THE SAME STEP.
 */
package com.security;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.StringJoiner;

/**
 * ID-ONLY QUERY FOR ASSOCIATIONS.
 * UNIONS TWO DIRECTION QUERIES - SOURCE AND TARGET - AND RETURNS ASSOCIATION IDS ONLY.
 * OPTIONALLY EXCLUDES THE GIVEN ASSOCIATION IDS.
 */
public class AssociationIdQuery extends QueryBuilder<AssociationIdQuery> {

    private boolean enabled = false;

    /**
     * IDS TO LEAVE OUT OF THE RESULT. THEY ARE READ ONLY WHEN applyExclusION IS TRUE, AND THEN THE
     * LIST MUST BE NON-NULL BECAUSE ITS SIZE AND ELEMENTS ARE USED DIRECTLY.
     */
    public List<String> excludedIds = null;
    public boolean applyExclusion = false;

    /**
     * PARAMETERS ARE ADDED IN THE ORDER THEIR ? MARKERS APPEAR IN THE FINAL TEXT: CTE VALUES
     * FIRST, THEN SOURCE-DIRECTION FILTERS, THEN TARGET-DIRECTION FILTERS, THEN EXCLUDED IDS.
     * MOVING ANY BLOCK WITHOUT ITS PARAMETERS WOULD BIND VALUES TO THE WRONG MARKERS.
     */
    @Override
    public final SqlQuery buildStatement() {
        StringJoiner sql = new StringJoiner(" ");
        List<Object> params = new ArrayList<>();

        AssociationSource s = findHandler(getParentObjectId());

        // A USER WITHOUT PERMISSION GETS EVERY CTE THE SOURCE DEFINES, COMMA-SEPARATED AFTER ONE
        // WITH. OTHER USERS GET ONLY cteName. EXAMPLE: A RESTRICTED USER, WITH cteName AND
        // scopedCteSql SET AND NO rootCteName, GIVES WITH <cte> , <scoped> AND THE PARAMETERS 0,
        // USER, USER, PARENT, USER, USER.
        if (hasUser() && !isPermitted()) {
            if (s.cteName() != null || s.scopedCteSql() != null) sql.add("WITH");
            if (s.cteName() != null) {
                sql.add(s.cteName());
                if (s.rootCteName() != null || s.scopedCteSql() != null) sql.add(",");
                params.add(0);
                params.add(getUserId());
                params.add(getUserId());
            }
            if (s.rootCteName() != null) {
                sql.add(s.rootCteName());
                if (s.scopedCteSql() != null) sql.add(",");
            }
            if (s.scopedCteSql() != null) {
                // THE ${SCOPEDCTE} TOKEN IN THE SOURCE'S TEXT BECOMES THE NAME SCOPEDCTE, WHICH
                // THE SUBQUERIES BELOW JOIN ON.
                sql.add(s.scopedCteSql().replace("${SCOPEDCTE}", "SCOPEDCTE"));
                // THE PARENT ID IS BOUND ONLY WHEN cteName IS ALSO SET. WITHOUT IT THE SCOPED CTE
                // RECEIVES JUST THE TWO USER IDS.
                if (s.cteName() != null) params.add(getParentObjectId());
                params.add(getUserId());
                params.add(getUserId());
            }
        } else if (s.cteName() != null) {
            sql.add("WITH");
            sql.add(s.cteName());
            params.add(1);
            params.add(getUserId());
            params.add(getUserId());
        }

        // WITH THE EXCLUSION THE UNION IS WRAPPED, SO ITS FILTER BELOW APPLIES TO BOTH DIRECTIONS.
        if (applyExclusion) sql.add("SELECT ID FROM (");

        // SOURCE DIRECTION
        sql.add("SELECT");
        sql.add("DA.ID AS ID");
        sql.add("FROM ADS_ASSOCIATIONS DA");
        sql.add("WHERE");
        // EACH NON-NULL FILTER ADDS ONE AND-ED CONDITION AND ITS PARAMETER. THE LIST IS NEVER
        // EMPTY, BECAUSE EITHER THE RELATIONSHIP TEST OR THE SUBQUERY IS ALWAYS ADDED, SO THE
        // WHERE ABOVE ALWAYS HAS A CONDITION.
        StringJoiner paPartSource = new StringJoiner(" AND ");
        if (getObjectTypeId() != null) {
            paPartSource.add("DA.SOURCE_OBJECT_ID = ?");
            params.add(getObjectTypeId());
        }
        if (getObjectId() != null) {
            paPartSource.add("DA.SOURCE_OBJECT_TYPE_ID = ?");
            params.add(getObjectId());
        }
        if (getParentObjectId() != null) {
            paPartSource.add("DA.TARGET_OBJECT_TYPE_ID = ?");
            params.add(getParentObjectId());
        }
        if (getRelationshipId() != null) {
            paPartSource.add("DA.TARGET_OBJECT_ID = ?");
            params.add(getRelationshipId());
        } else {
            // WITHOUT A RELATIONSHIP ID, THE OTHER END MAY BE ANY ID IN THE SOURCE'S TABLE,
            // REACHED THROUGH ITS JOINS AND NARROWED BY A CTE JOIN WHEN ONE APPLIES.
            StringJoiner objectTypeSubquery;
            (objectTypeSubquery = new StringJoiner(" ")).add("DA.TARGET_OBJECT_ID IN ( SELECT");
            objectTypeSubquery.add(s.alias() + "." + s.idColumn());
            objectTypeSubquery.add("FROM");
            objectTypeSubquery.add(s.tableName());
            objectTypeSubquery.add(s.alias());
            if (s.joins() != null) {
                for (SourceJoin j : s.joins()) {
                    AssociationSource joined = j.target;
                    objectTypeSubquery.add("JOIN");
                    objectTypeSubquery.add(joined.tableName());
                    objectTypeSubquery.add(joined.alias());
                    objectTypeSubquery.add("ON");
                    objectTypeSubquery.add(joined.alias() + "." + joined.idColumn());
                    objectTypeSubquery.add("=");
                    objectTypeSubquery.add(s.alias() + "." + j.joinColumn);
                }
            }
            // FOR RESTRICTED USERS THE SCOPED CTE TAKES THE PLACE OF THE PLAIN ONE. IT MATCHES ON
            // CATEGORY_ID WHEN A BASE CTE EXISTS AND ON ROOT_ID OTHERWISE. THESE TESTS MIRROR THE
            // PREFIX LOGIC, SO THE JOIN ONLY NAMES A CTE THAT WAS DECLARED.
            if (hasUser() && !isPermitted() && s.scopedCteSql() != null) {
                objectTypeSubquery.add("JOIN SCOPEDCTE ON");
                objectTypeSubquery.add(s.alias() + "." + s.categoryColumn());
                if (s.cteName() != null) objectTypeSubquery.add("= SCOPEDCTE.CATEGORY_ID");
                else objectTypeSubquery.add("= SCOPEDCTE.ROOT_ID");
            } else if (s.cteName() != null) {
                objectTypeSubquery.add("JOIN CTE ON");
                objectTypeSubquery.add(s.alias() + "." + s.categoryColumn());
                objectTypeSubquery.add("= CTE.CATEGORY_ID");
            }
            objectTypeSubquery.add(")");
            paPartSource.add(objectTypeSubquery.toString());
        }
        sql.add(paPartSource.toString());

        // UNION ALSO DROPS DUPLICATE IDS, SO AN ASSOCIATION MATCHED IN BOTH DIRECTIONS APPEARS
        // ONCE.
        sql.add("UNION");

        // TARGET DIRECTION
        sql.add("SELECT");
        sql.add("DA.ID AS ID");
        sql.add("FROM ADS_ASSOCIATIONS DA");
        sql.add("WHERE");
        // MIRRORS THE SOURCE DIRECTION WITH THE SOURCE AND TARGET COLUMNS SWAPPED. ITS PARAMETERS
        // ARE ADDED AGAIN BECAUSE EACH ? NEEDS ITS OWN VALUE.
        StringJoiner paPartTarget = new StringJoiner(" AND ");
        if (getObjectTypeId() != null) {
            paPartTarget.add("DA.TARGET_OBJECT_ID = ?");
            params.add(getObjectTypeId());
        }
        if (getObjectId() != null) {
            paPartTarget.add("DA.TARGET_OBJECT_TYPE_ID = ?");
            params.add(getObjectId());
        }
        if (getParentObjectId() != null) {
            paPartTarget.add("DA.SOURCE_OBJECT_TYPE_ID = ?");
            params.add(getParentObjectId());
        }
        if (getRelationshipId() != null) {
            paPartTarget.add("DA.SOURCE_OBJECT_ID = ?");
            params.add(getRelationshipId());
        } else {
            StringJoiner objectTypeTargetSubquery;
            (objectTypeTargetSubquery = new StringJoiner(" ")).add("DA.SOURCE_OBJECT_ID IN ( SELECT");
            objectTypeTargetSubquery.add(s.alias() + "." + s.idColumn());
            objectTypeTargetSubquery.add("FROM");
            objectTypeTargetSubquery.add(s.tableName());
            objectTypeTargetSubquery.add(s.alias());
            if (s.joins() != null) {
                for (SourceJoin j : s.joins()) {
                    AssociationSource joined = j.target;
                    objectTypeTargetSubquery.add("JOIN");
                    objectTypeTargetSubquery.add(joined.tableName());
                    objectTypeTargetSubquery.add(joined.alias());
                    objectTypeTargetSubquery.add("ON");
                    objectTypeTargetSubquery.add(joined.alias() + "." + joined.idColumn());
                    objectTypeTargetSubquery.add("=");
                    objectTypeTargetSubquery.add(s.alias() + "." + j.joinColumn);
                }
            }
            if (hasUser() && !isPermitted() && s.scopedCteSql() != null) {
                objectTypeTargetSubquery.add("JOIN SCOPEDCTE ON");
                objectTypeTargetSubquery.add(s.alias() + "." + s.categoryColumn());
                if (s.cteName() != null) objectTypeTargetSubquery.add("= SCOPEDCTE.CATEGORY_ID");
                else objectTypeTargetSubquery.add("= SCOPEDCTE.ROOT_ID");
            } else if (s.cteName() != null) {
                objectTypeTargetSubquery.add("JOIN CTE ON");
                objectTypeTargetSubquery.add(s.alias() + "." + s.categoryColumn());
                objectTypeTargetSubquery.add("= CTE.CATEGORY_ID");
            }
            objectTypeTargetSubquery.add(")");
            paPartTarget.add(objectTypeTargetSubquery.toString());
        }
        sql.add(paPartTarget.toString());

        if (applyExclusion) {
            // THE ALIAS DA CLOSES THE WRAPPER OPENED BEFORE THE SOURCE SELECT. THE EXCLUDED IDS
            // ARE BOUND LAST, MATCHING THEIR PLACE AT THE END OF THE TEXT.
            MessageFormat form = new MessageFormat(") DA WHERE DA.ID NOT IN ({0})");
            // ONE ? IS CREATED PER EXCLUDED ID, SO THREE IDS PRODUCE ") DA WHERE DA.ID NOT IN (?,?,?)".
            sql.add(form.format(new Object[]{placeholders(excludedIds)}));
            params.addAll(excludedIds);
        }

        return new SqlQuery(sql.toString(), params);
    }

    /**
     * ONLY THE SIZE OF THE LIST IS READ, NOT ITS VALUES.
     */
    private static String placeholders(List<String> ids) {
        StringJoiner joiner = new StringJoiner(",");
        for (int i = 0; i < ids.size(); i++) joiner.add("?");
        return joiner.toString();
    }
}
