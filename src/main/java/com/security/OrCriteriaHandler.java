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

    /**
     * Same child-skipping rules as the AND handler, joined with " OR ". When one side is skipped,
     * the other stands alone.
     */
    @Override
    public final void process(final AbstractCriteriaBuilder builder, final OrCriteria source) {
        AbstractCriteriaBuilder theBuilder = builder;
        OrCriteria theSource = source;
        // An object-type filter paired with a missing or disabled role group makes the whole OR
        // clause empty.
        if ("ObjectTypeCriteria".equalsIgnoreCase(theSource.getLeftChild().getType()) && "DynamicRolesCriteria".equalsIgnoreCase(theSource.getRightChild().getType()) && !DatabaseUtilDAO.isRoleGroupExistsAndEnabled(theSource.getRightChild().toJson().get("value").getAsString().split("`")[0])) {
            theBuilder.clause = "";
        } else if ("ObjectTypeCriteria".equalsIgnoreCase(theSource.getLeftChild().getType()) && "NegationCriteria".equalsIgnoreCase(theSource.getRightChild().getType()) && "DynamicRolesCriteria".equalsIgnoreCase(((NegationCriteria) theSource.getRightChild()).getChild().getType()) && !DatabaseUtilDAO.isRoleGroupExistsAndEnabled(((NegationCriteria) theSource.getRightChild()).getChild().toJson().get("value").getAsString().split("`")[0])) {
            theBuilder.clause = "";
        } else {
            String lft;
            if ("DynamicRolesCriteria".equalsIgnoreCase(theSource.getLeftChild().getType()) && !DatabaseUtilDAO.isRoleGroupExistsAndEnabled(theSource.getLeftChild().toJson().get("value").getAsString().split("`")[0])) {
                lft = "";
            } else if ("NegationCriteria".equalsIgnoreCase(theSource.getLeftChild().getType()) && "DynamicRolesCriteria".equalsIgnoreCase(((NegationCriteria) theSource.getLeftChild()).getChild().getType()) && !DatabaseUtilDAO.isRoleGroupExistsAndEnabled(((NegationCriteria) theSource.getLeftChild()).getChild().toJson().get("value").getAsString().split("`")[0])) {
                lft = "";
            } else {
                theSource.getLeftChild().accept(theBuilder);
                lft = theBuilder.clause;
            }
            String rgt;
            if ("DynamicRolesCriteria".equalsIgnoreCase(theSource.getRightChild().getType()) && !DatabaseUtilDAO.isRoleGroupExistsAndEnabled(theSource.getRightChild().toJson().get("value").getAsString().split("`")[0])) {
                rgt = "";
            } else if ("NegationCriteria".equalsIgnoreCase(theSource.getRightChild().getType()) && "DynamicRolesCriteria".equalsIgnoreCase(((NegationCriteria) theSource.getRightChild()).getChild().getType()) && !DatabaseUtilDAO.isRoleGroupExistsAndEnabled(((NegationCriteria) theSource.getRightChild()).getChild().toJson().get("value").getAsString().split("`")[0])) {
                rgt = "";
            } else {
                theSource.getRightChild().accept(theBuilder);
                rgt = theBuilder.clause;
            }
            // Empty sides are not joined, so "" never produces a stray " OR ".
            StringJoiner joiner = new StringJoiner(" OR ");
            if (!lft.isEmpty()) {
                joiner.add(lft);
            }
            if (!rgt.isEmpty()) {
                joiner.add(rgt);
            }
            theBuilder.clause = joiner.toString();
        }
    }

}
