package com.security;

import com.ads.businessglossary.helper.views.criteria.values.properties.texts.SDIDescriptionCriteria;

/**
 * Classes for building search queries based on SDI description along with the various criteria objects.
 */
public class SDIDescriptionCriteriaHandler extends TypedCriteriaHandler<AbstractCriteriaBuilder, SDIDescriptionCriteria> {

    /**
     * Filters on SA.SDI_DESCRIPTION, so the query must expose the SA alias.
     */
    @Override
    public final void process(final AbstractCriteriaBuilder builder, final SDIDescriptionCriteria source) {
        builder.setTextClause("SA.SDI_DESCRIPTION", source.getOperator(), source.getValue());
    }

}
