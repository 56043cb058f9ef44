/*
 * Combines two child criteria into one AND clause. A child is dropped when it is a role-group
 * criteria, bare or negated, and DatabaseUtilDAO does not report its group as existing and
 * enabled. Each surviving child is visited with the shared builder, which leaves its text in
 * builder.clause. That text is read straight after each visit, before the next visit overwrites
 * it. Parameters collect in the builder in left-then-right order, matching the order of the
 * placeholders in the joined text.
 */
package com.security;

import com.ads.businessglossary.helper.views.criteria.binaries.AndCriteria;
import com.ads.businessglossary.helper.views.criteria.unaries.NegationCriteria;
import com.brivonix.util.DatabaseUtilDAO;

import java.util.StringJoiner;

/**
 * Builds the SQL clause joining the two child criterias with "and" logic; a child referring to a role group
 * that does not exist or is disabled is left out.
 */
public class AndCriteriaHandler extends TypedCriteriaHandler<AbstractCriteriaBuilder, AndCriteria> {

    @Override
    public final void process(final AbstractCriteriaBuilder builder, final AndCriteria source) {
        // When the left side is an object-type criteria and the right side's role group is missing
        // or disabled, the whole AND yields an empty clause, so the object-type part is dropped as
        // well. The group name is the text before the first backtick of the value:
        // "Stewards`42,Stewards`43" checks "Stewards".
        if ("ObjectTypeCriteria".equalsIgnoreCase(source.getLeftChild().getType()) && "DynamicRolesCriteria".equalsIgnoreCase(source.getRightChild().getType()) && !DatabaseUtilDAO.isRoleGroupExistsAndEnabled(source.getRightChild().toJson().get("value").getAsString().split("`")[0])) {
            builder.clause = "";
        } else if ("ObjectTypeCriteria".equalsIgnoreCase(source.getLeftChild().getType()) && "NegationCriteria".equalsIgnoreCase(source.getRightChild().getType()) && "DynamicRolesCriteria".equalsIgnoreCase(((NegationCriteria) source.getRightChild()).getChild().getType()) && !DatabaseUtilDAO.isRoleGroupExistsAndEnabled(((NegationCriteria) source.getRightChild()).getChild().toJson().get("value").getAsString().split("`")[0])) {
            builder.clause = "";
        } else {
            String lft;
            // A dropped child contributes an empty string and is never visited, so it adds no
            // parameters.
            if ("DynamicRolesCriteria".equalsIgnoreCase(source.getLeftChild().getType()) && !DatabaseUtilDAO.isRoleGroupExistsAndEnabled(source.getLeftChild().toJson().get("value").getAsString().split("`")[0])) {
                lft = "";
            } else if ("NegationCriteria".equalsIgnoreCase(source.getLeftChild().getType()) && "DynamicRolesCriteria".equalsIgnoreCase(((NegationCriteria) source.getLeftChild()).getChild().getType()) && !DatabaseUtilDAO.isRoleGroupExistsAndEnabled(((NegationCriteria) source.getLeftChild()).getChild().toJson().get("value").getAsString().split("`")[0])) {
                lft = "";
            } else {
                // Visiting writes into builder.clause, so the text must be copied here before the
                // right child's visit replaces it.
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

            // Only non-empty sides are joined. One survivor appears alone without AND, two empty
            // sides give "", and no parentheses are added around either side.
            StringJoiner joiner = new StringJoiner(" AND ");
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
