/*
 * Combines two child criteria into one OR clause, visiting each surviving child with the shared
 * builder and capturing builder.clause after each visit. Role-group children, bare or wrapped in a
 * negation, are skipped when DatabaseUtilDAO reports the group as absent or disabled. Skipped
 * children add neither text nor parameters, so the parameter order still matches the
 * left-then-right placeholder order.
 */
package com.security;

import com.ads.businessglossary.helper.views.criteria.binaries.OrCriteria;
import com.ads.businessglossary.helper.views.criteria.unaries.NegationCriteria;
import com.brivonix.util.DatabaseUtilDAO;

import java.util.StringJoiner;

/**
 * Builds the SQL clause joining the two child criterias with "or" logic; a child referring to a role group
 * that does not exist or is disabled is left out.
 */
public class OrCriteriaHandler extends TypedCriteriaHandler<AbstractCriteriaBuilder, OrCriteria> {

    @Override
    public final void process(final AbstractCriteriaBuilder builder, final OrCriteria source) {
        // An object-type left side paired with an unusable role group on the right empties the
        // whole OR, not just the right side. The group name is taken from before the first
        // backtick, so "Owners`7" checks "Owners".
        if ("ObjectTypeCriteria".equalsIgnoreCase(source.getLeftChild().getType()) && "DynamicRolesCriteria".equalsIgnoreCase(source.getRightChild().getType()) && !DatabaseUtilDAO.isRoleGroupExistsAndEnabled(source.getRightChild().toJson().get("value").getAsString().split("`")[0])) {
            builder.clause = "";
        } else if ("ObjectTypeCriteria".equalsIgnoreCase(source.getLeftChild().getType()) && "NegationCriteria".equalsIgnoreCase(source.getRightChild().getType()) && "DynamicRolesCriteria".equalsIgnoreCase(((NegationCriteria) source.getRightChild()).getChild().getType()) && !DatabaseUtilDAO.isRoleGroupExistsAndEnabled(((NegationCriteria) source.getRightChild()).getChild().toJson().get("value").getAsString().split("`")[0])) {
            builder.clause = "";
        } else {
            String lft;
            // The same test, applied on its own to each side, lets one side be skipped while the
            // other is still built.
            if ("DynamicRolesCriteria".equalsIgnoreCase(source.getLeftChild().getType()) && !DatabaseUtilDAO.isRoleGroupExistsAndEnabled(source.getLeftChild().toJson().get("value").getAsString().split("`")[0])) {
                lft = "";
            } else if ("NegationCriteria".equalsIgnoreCase(source.getLeftChild().getType()) && "DynamicRolesCriteria".equalsIgnoreCase(((NegationCriteria) source.getLeftChild()).getChild().getType()) && !DatabaseUtilDAO.isRoleGroupExistsAndEnabled(((NegationCriteria) source.getLeftChild()).getChild().toJson().get("value").getAsString().split("`")[0])) {
                lft = "";
            } else {
                // The left text is saved now, because visiting the right child overwrites
                // builder.clause.
                source.getLeftChild().accept(builder);
                lft = builder.clause;
            }
            String rgt;
            if ("DynamicRolesCriteria".equalsIgnoreCase(source.getRightChild().getType()) && !DatabaseUtilDAO.isRoleGroupExistsAndEnabled(source.getRightChild().toJson().get("value").getAsString().split("`")[0])) {
                rgt = "";
            } else if ("NegationCriteria".equalsIgnoreCase(source.getRightChild().getType()) && "DynamicRolesCriteria".equalsIgnoreCase(((NegationCriteria) source.getRightChild()).getChild().getType()) && !DatabaseUtilDAO.isRoleGroupExistsAndEnabled(((NegationCriteria) source.getRightChild()).getChild().toJson().get("value").getAsString().split("`")[0])) {
                rgt = "";
            } else {
                source.getRightChild().accept(builder);
                rgt = builder.clause;
            }
            // Empty sides are left out: "name = ?" with "" gives "name = ?", and two empty sides
            // give "". Neither side is wrapped in parentheses.
            StringJoiner joiner = new StringJoiner(" OR ");
            if (!lft.isEmpty()) {
                joiner.add(lft);
            }
            if (!rgt.isEmpty()) {
                joiner.add(rgt);
            }
            builder.clause = joiner.toString();
        }
    }

}
