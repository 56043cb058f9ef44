package com.security;

import com.ads.businessglossary.helper.views.criteria.custom.CustomTextCriteria;

/**
 * Classes used for building search queries based on Text data type properties along with the various criteria objects.
 */
public class CustomTextCriteriaHandler extends TypedCriteriaHandler<AbstractCriteriaBuilder, CustomTextCriteria> {

    /**
     * Passes the property name, operator and value unchanged to the builder's wrapped-text filter.
     */
    @Override
    public final void process(final AbstractCriteriaBuilder builder, final CustomTextCriteria source) {
        builder.setWrappedTextFilter(source.getName(), source.getOperator(), source.getValue());
    }

}
