package com.security;

import com.ads.businessglossary.helper.views.criteria.values.properties.texts.DefinitionCriteria;

/**
 * Classes for building search queries based on definition along with the various criteria objects.
 */
public class DefinitionCriteriaHandler extends TypedCriteriaHandler<AbstractCriteriaBuilder, DefinitionCriteria> {

    /**
     * Filters on the definition column with the criteria's operator and value, through the
     * builder's text clause.
     */
    @Override
    public final void process(final AbstractCriteriaBuilder builder, final DefinitionCriteria source) {
        builder.setTextClause("definition", source.getOperator(), source.getValue());
    }

}
