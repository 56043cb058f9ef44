package com.security;

import com.ads.businessglossary.helper.views.criteria.values.properties.texts.DescriptionCriteria;

/**
 * Classes for building search queries based on description along with the various criteria objects.
 */
public class DescriptionCriteriaHandler extends TypedCriteriaHandler<AbstractCriteriaBuilder, DescriptionCriteria> {

    /**
     * Filters on the description column with the criteria's operator and value, through the
     * builder's text clause.
     */
    @Override
    public final void process(final AbstractCriteriaBuilder builder, final DescriptionCriteria source) {
        builder.setTextClause("description", source.getOperator(), source.getValue());
    }

}
