package com.security;

import java.util.StringJoiner;

/**
 * Builds a clause that always holds ("1 = ?" with the parameter 1).
 */
public class AlwaysTrueCriteriaHandler extends CriteriaHandler {

    /**
     * Sets a clause that is always true; the 1 is bound as a parameter, not written into the SQL.
     */
    @Override
    public final void build(Object builder, Object source) {
        AbstractCriteriaBuilder theBuilder = (AbstractCriteriaBuilder) builder;
        StringJoiner joiner = new StringJoiner(" ");
        joiner.add("1");
        joiner.add("=");
        joiner.add("?");
        theBuilder.addParameter(Integer.valueOf(1));
        theBuilder.clause = joiner.toString();
    }

}
