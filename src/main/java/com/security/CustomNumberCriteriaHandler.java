package com.security;

import com.ads.businessglossary.helper.views.criteria.custom.CustomNumberCriteria;

/**
 * Classes used for building search queries based on Number data type properties along with the various criteria objects.
 */
public class CustomNumberCriteriaHandler extends TypedCriteriaHandler<AbstractCriteriaBuilder, CustomNumberCriteria> {

    /**
     * Passes the property name, operator and value unchanged to the builder's number filter.
     */
    @Override
    public final void process(final AbstractCriteriaBuilder builder, final CustomNumberCriteria source) {
        builder.setNumberFilter(source.getName(), source.getOperator(), source.getValue());
    }

}
