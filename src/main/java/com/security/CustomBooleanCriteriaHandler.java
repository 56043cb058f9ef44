/*
 * Turns a boolean custom-property criteria into a comparison of the property with a bound value.
 * It uses <> instead of = when the builder is in negated mode.
 */
package com.security;

import com.ads.businessglossary.helper.views.criteria.custom.CustomBooleanCriteria;

import java.util.StringJoiner;

/**
 * Classes for building search queries based on Boolean data type properties along with the various criteria objects.
 */
public class CustomBooleanCriteriaHandler extends TypedCriteriaHandler<AbstractCriteriaBuilder, CustomBooleanCriteria> {

    @Override
    public final void process(final AbstractCriteriaBuilder builder, final CustomBooleanCriteria source) {
        String name = source.getName();
        String value = source.getValue();
        // "true" and "false" map to "1" and "0". Any other value, including null, is bound
        // unchanged.
        if ("true".equals(value)) {
            value = "1";
        } else if ("false".equals(value)) {
            value = "0";
        }
        StringJoiner joiner = new StringJoiner(" ");
        joiner.add(builder.negated ? "<>" : "=");
        joiner.add("?");
        builder.addParameter(value);
        // buildClause receives the property name and the operator text, for example "= ?" or "<>
        // ?".
        builder.clause = builder.buildClause(name, joiner.toString());
    }

}
