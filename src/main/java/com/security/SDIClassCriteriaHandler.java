package com.security;

import com.ads.businessglossary.helper.views.criteria.values.properties.texts.SDIClassCriteria;

/**
 * Classes for building search queries based on SDI class along with the various criteria objects.
 */
public class SDIClassCriteriaHandler extends TypedCriteriaHandler<AbstractCriteriaBuilder, SDIClassCriteria> {

    /**
     * Filters on SDI.SDI_CLASS_NAME, so the query must expose the SDI alias.
     */
    @Override
    public final void process(final AbstractCriteriaBuilder builder, final SDIClassCriteria source) {
        builder.setTextClause("SDI.SDI_CLASS_NAME", source.getOperator(), source.getValue());
    }

}
