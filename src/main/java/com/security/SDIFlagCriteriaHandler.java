package com.security;

import com.ads.businessglossary.helper.views.criteria.values.properties.texts.SDIFlagCriteria;

/**
 * Classes for building search queries based on the set SDI flags along with the various criteria objects.
 */
public class SDIFlagCriteriaHandler extends TypedCriteriaHandler<AbstractCriteriaBuilder, SDIFlagCriteria> {

    /**
     * Filters on the SDI_FLAG column with the criteria's operator and value.
     */
    @Override
    public final void process(final AbstractCriteriaBuilder builder, final SDIFlagCriteria source) {
        builder.setTextClause("SDI_FLAG", source.getOperator(), source.getValue());
    }

}
