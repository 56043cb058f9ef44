package com.security;

import com.ads.businessglossary.helper.views.criteria.custom.CustomListCriteria;

/**
 * Classes used for building search queries based on List data type properties along with the various criteria objects.
 */
public class CustomListCriteriaHandler extends TypedCriteriaHandler<AbstractCriteriaBuilder, CustomListCriteria> {

    /**
     * Passes the property name and value to the builder's contains filter; no operator is used.
     */
    @Override
    public final void process(final AbstractCriteriaBuilder builder, final CustomListCriteria source) {
        builder.setContainsFilter(source.getName(), source.getValue());
    }

}
