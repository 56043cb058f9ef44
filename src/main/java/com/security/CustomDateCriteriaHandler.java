package com.security;

import com.ads.businessglossary.helper.views.criteria.custom.CustomDateCriteria;

/**
 * Classes for building search queries based on Date data type properties along with the various criteria objects.
 */
public class CustomDateCriteriaHandler extends TypedCriteriaHandler<AbstractCriteriaBuilder, CustomDateCriteria> {

    /**
     * Passes the property name, operator and value unchanged to the builder's date filter.
     */
    @Override
    public final void process(final AbstractCriteriaBuilder builder, final CustomDateCriteria source) {
        builder.setDateFilter(source.getName(), source.getOperator(), source.getValue());
    }

}
