package com.security;

import com.ads.businessglossary.helper.views.criteria.values.properties.texts.NameCriteria;

/**
 * Classes to build search queries based on name of the object along with the various criteria objects.
 */
public class NameCriteriaHandler extends TypedCriteriaHandler<AbstractCriteriaBuilder, NameCriteria> {

    /**
     * Terms keep their name in bus_term_name and other types in name. An empty objectTypeName adds
     * nothing.
     */
    @Override
    public final void process(final AbstractCriteriaBuilder builder, final NameCriteria source) {
        if (!builder.objectTypeName.isEmpty()) {
            if ("BGM_TERM".equals(builder.objectTypeName)) {
                builder.setTextClause("bus_term_name", source.getOperator(), source.getValue());
            } else {
                builder.setTextClause("name", source.getOperator(), source.getValue());
            }
        }
    }

}
