/*
 * Turns a tags criterion into an EXISTS or NOT EXISTS subquery against TAGS_CRITERIA_CTE. The
 * builder receives it as its clause, with the criterion value as the single bind parameter.
 */
package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.businessglossary.helper.views.criteria.values.properties.texts.TagsCriteria;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.DBProperties;

/**
 * Builds an (NOT) EXISTS clause that matches objects by their tag names.
 */
public class TagsCriteriaFilter extends TypedCriteriaHandler<AbstractCriteriaBuilder, TagsCriteria> {

	@Override
	public final void process(final AbstractCriteriaBuilder builder, final TagsCriteria criteria) {
		boolean isOracle = ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE;
		String objectType = String.valueOf(builder.objectTypeId);

		String notText = builder.negated ? "NOT EXISTS" : "EXISTS";

		// Terms, policies and rules use their own id columns; any other object type matches on
		// BG_CUSTOM_OBJECTS.ID.
		String objectId = objectType.equals(AMMObjectTypes.BGM_TERM_ID) ? "BUSINESS_TERMS.BUS_TERM_ID"
				: objectType.equals(AMMObjectTypes.BGM_POLICY_ID) ? "BG_POLICIES.ID"
						: objectType.equals(AMMObjectTypes.BGM_RULE_ID) ? "BG_BUSINESS_RULES.ID"
								: "BG_CUSTOM_OBJECTS.ID";
		// The tag list is bound as one string and split by a database function: split_String for
		// ORACLE, otherwise dbo.Split on ','; for example "pii,finance" then matches objects with
		// either tag.
		String textClause = notText + " ( SELECT 1 FROM TAGS_CRITERIA_CTE WHERE TAGS_CRITERIA_CTE.OBJECT_ID = "
				+ objectId + " AND TAGS_CRITERIA_CTE.TAG_NAME IN ("
				+ (isOracle ? "SELECT COLUMN_VALUE AS Data FROM TABLE(split_String(?))"
						: "SELECT VALUE FROM dbo.Split(N',',?)")
				+ " ))";

		// Replaces any clause already on the builder; the single added parameter fills the one
		// placeholder.
		builder.clause = textClause;
		builder.addParameter(criteria.getValue());
	}
}
