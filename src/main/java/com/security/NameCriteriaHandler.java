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
        AbstractCriteriaBuilder theBuilder = builder;
        NameCriteria theSource = source;
        if (!theBuilder.objectTypeName.isEmpty()) {
            if ("BGM_TERM".equals(theBuilder.objectTypeName)) {
                theBuilder.setTextClause("bus_term_name", theSource.getOperator(), theSource.getValue());
            } else {
                theBuilder.setTextClause("name", theSource.getOperator(), theSource.getValue());
            }
        }
    }

}
