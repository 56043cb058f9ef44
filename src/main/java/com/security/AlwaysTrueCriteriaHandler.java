/*
 * Emits a constant-true SQL predicate for an object-type criteria and ignores the criteria's
 * contents. The literal 1 is bound as a parameter rather than written inline.
 */
package com.security;

import com.ads.businessglossary.helper.views.criteria.values.ObjectTypeCriteria;

import java.util.StringJoiner;

/**
 * Builds a clause that always holds ("1 = ?" with the parameter 1).
 */
public class AlwaysTrueCriteriaHandler extends TypedCriteriaHandler<AbstractCriteriaBuilder, ObjectTypeCriteria> {

    @Override
    public final void process(final AbstractCriteriaBuilder builder, final ObjectTypeCriteria source) {
        StringJoiner joiner = new StringJoiner(" ");
        joiner.add("1");
        joiner.add("=");
        joiner.add("?");
        // The bound 1 fills the single "?" in "1 = ?", adding one entry to the builder's parameter
        // list.
        builder.addParameter(Integer.valueOf(1));
        builder.clause = joiner.toString();
    }

}
