/*
 * Filters objects by steward: the steward column is cast to a string and compared with the
 * criteria value through an EQUALS value filter. Terms use data_steward_name and every other
 * non-empty type uses data_steward_id. Nothing is set when the type name is empty.
 */
package com.security;

import com.ads.businessglossary.helper.views.criteria.values.properties.lists.StewardCriteria;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.DBProperties;

/**
 * Classes for building search queries based on stewards along with the various criteria objects.
 */
public class StewardCriteriaHandler extends TypedCriteriaHandler<AbstractCriteriaBuilder, StewardCriteria> {

    @Override
    public final void process(final AbstractCriteriaBuilder builder, final StewardCriteria source) {
        String type = builder.objectTypeName;
        // By default the column becomes CAST(col as nvarchar(max)); on Oracle it becomes
        // TO_CHAR(col).
        String unicodeString = "CAST(";
        String unicodeSuffix = " as nvarchar(max))";
        if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {
            unicodeString = "TO_CHAR(";
            unicodeSuffix = ")";
        }
        // An empty type name leaves the builder untouched.
        if (!type.isEmpty()) {
            if ("BGM_TERM".equals(type)) {
                builder.setValueFilter(unicodeString + "data_steward_name" + unicodeSuffix, "EQUALS", source.getValue());
            } else {
                builder.setValueFilter(unicodeString + "data_steward_id" + unicodeSuffix, "EQUALS", source.getValue());
            }
        }
    }

}
