package com.security;

import com.ads.businessglossary.helper.views.criteria.unaries.NegationCriteria;

/**
 * Builds the clause of the wrapped criteria while the builder is switched to negated mode.
 */
public class NegationCriteriaHandler extends TypedCriteriaHandler<AbstractCriteriaBuilder, NegationCriteria> {

    /**
     * Negation is carried as builder state for the child to read. The flag is reset to false
     * afterwards rather than restored, so nested negations do not stack.
     */
    @Override
    public final void process(final AbstractCriteriaBuilder builder, final NegationCriteria source) {
        builder.negated = true;
        source.getChild().accept(builder);
        builder.negated = false;
    }

}
