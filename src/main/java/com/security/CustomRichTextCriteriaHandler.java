package com.security;

import com.ads.businessglossary.helper.views.criteria.custom.CustomRichTextCriteria;

/**
 * Classes used for building search queries based on Rich Text data type properties along with the various criteria objects.
 */
public class CustomRichTextCriteriaHandler extends TypedCriteriaHandler<AbstractCriteriaBuilder, CustomRichTextCriteria> {

    /**
     * Passes the property name, operator and value unchanged to the builder's plain-text filter.
     */
    @Override
    public final void process(final AbstractCriteriaBuilder builder, final CustomRichTextCriteria source) {
        builder.setPlainTextFilter(source.getName(), source.getOperator(), source.getValue());
    }

}
