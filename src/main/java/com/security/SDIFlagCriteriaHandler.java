package com.security;

import com.ads.businessglossary.helper.views.criteria.values.properties.texts.SDIFlagCriteria;

/**
 * Classes for building search queries based on the set SDI flags along with the various criteria objects.
 */
public class SDIFlagCriteriaHandler extends CriteriaHandler {

    /**
     * Filters on the SDI_FLAG column with the criteria's operator and value.
     */
    @Override
    public final void build(Object builder, Object source) {
        AbstractCriteriaBuilder theBuilder = (AbstractCriteriaBuilder) builder;
        SDIFlagCriteria theSource = (SDIFlagCriteria) source;
        theBuilder.setTextClause("SDI_FLAG", theSource.getOperator(), theSource.getValue());
    }

}
